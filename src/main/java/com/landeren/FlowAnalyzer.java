package com.landeren;

/**
 * Batches the relay flows between two level-2 names (dormant: the reader
 * batches only when MessageWorker.batching is set, and nothing sets it).
 * addFlow(null) is the flush tick: it turns the flows gathered since the
 * last tick into a rate.
 */
public class FlowAnalyzer {

    private final StringInterner names;
    private final MessageWorker worker;

    // totals since the batch began
    public long flows = 0;
    public long bytes = 0;

    // bytes per second over the last tick's window
    public double rate = 0;

    // the two level-2 names of the batch
    private String from = null;
    private String to = null;

    private long windowBytes = 0;
    private long windowStart = 0;

    public FlowAnalyzer(StringInterner names, MessageWorker worker) {
        this.names = names;
        this.worker = worker;
    }

    // the key of the two sides' level-2 names, or null when a side has none
    public static String flowKey(FlowRecord f) {
        if (f.ids[0].length < 3 || f.ids[1].length < 3) {
            return null;
        }
        return f.ids[0][2] + ">" + f.ids[1][2];
    }

    public void addFlow(FlowRecord f) {
        if (f == null) {
            long span = worker.latestTime - windowStart;
            if (windowStart > 0 && span > 0) {
                rate = windowBytes * 1000.0 / span;
            }
            windowBytes = 0;
            windowStart = worker.latestTime;
            return;
        }
        if (from == null) {
            from = names.name(f.ids[0][2]);
            to = names.name(f.ids[1][2]);
            windowStart = f.time;
        }
        flows++;
        bytes += f.bytes;
        windowBytes += f.bytes;
    }

    public String toString() {
        return from + " > " + to + ": " + flows + " flows, " + bytes + " bytes, " + (long) rate + " bytes/s";
    }
}
