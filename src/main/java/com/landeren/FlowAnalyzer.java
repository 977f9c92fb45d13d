package com.landeren;

/**
 * A batch of the relay flows between two level-2 names (dormant: the reader
 * batches only when MessageWorker.batching is set, and nothing sets it; no
 * code reads a batch). addFlow(null) is the flush tick.
 */
public class FlowAnalyzer {

    public FlowAnalyzer(StringInterner names, MessageWorker worker) {
    }

    // the key of the two sides' level-2 names, or null when a side has none
    public static String flowKey(FlowRecord f) {
        if (f.ids[0].length < 3 || f.ids[1].length < 3) {
            return null;
        }
        return f.ids[0][2] + ">" + f.ids[1][2];
    }

    public void addFlow(FlowRecord f) {
    }
}
