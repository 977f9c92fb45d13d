package com.landeren;

// SKELETON
public class RequestAggregator implements Runnable {
public RequestAggregator(java.util.concurrent.LinkedBlockingQueue<DataRecord> in, java.util.concurrent.LinkedBlockingQueue<DataRecord> out) {}
public void run() {}
}
