/*
 * Declares one accessor that exposes a blocking queue of DataRecord items.
 */
package com.landeren;

import java.util.concurrent.LinkedBlockingQueue;

public interface TaskSource {
   LinkedBlockingQueue<DataRecord> queue();
}
