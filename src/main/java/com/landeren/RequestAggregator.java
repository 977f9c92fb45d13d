package com.landeren;

import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The writer: moves records from one queue to the other in place of the
 * reader, merging consecutive plain records between the same two sides
 * that fall within 100 ms of the first one into one record (bytes summed).
 * Other records pass unchanged. Runs until its thread is interrupted.
 */
public class RequestAggregator implements Runnable {

    private final LinkedBlockingQueue<DataRecord> in;
    private final LinkedBlockingQueue<DataRecord> out;

    // the plain record that later ones are merged into
    private DataRecord pending = null;

    public RequestAggregator(LinkedBlockingQueue<DataRecord> in, LinkedBlockingQueue<DataRecord> out) {
        this.in = in;
        this.out = out;
    }

    public void run() {
        try {
            while (true) {
                DataRecord r = in.poll(50, TimeUnit.MILLISECONDS);
                if (r == null) {
                    flush();
                } else if (!r.plain) {
                    flush();
                    out.offer(r);
                } else if (pending != null && sameSides(pending, r) && Math.abs(r.time - pending.time) <= 100) {
                    pending.bytes += r.bytes;
                } else {
                    flush();
                    pending = r;
                }
            }
        } catch (InterruptedException e) {
            flush();
        }
    }

    private void flush() {
        if (pending != null) {
            out.offer(pending);
            pending = null;
        }
    }

    private static boolean sameSides(DataRecord a, DataRecord b) {
        return Arrays.equals(a.parts[0], b.parts[0]) && Arrays.equals(a.parts[1], b.parts[1]);
    }
}
