package com.landeren;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The relay's consumer, standing for the outside display device: it keeps
 * the last flows sketched on it and counts the ones committed.
 */
public class OutputBuffer {

    // how many sketched flows are kept
    public static final int KEPT = 100;

    private final LinkedList<FlowRecord> sketched = new LinkedList<FlowRecord>();
    private FlowRecord pending = null;
    private long committed = 0;
    private long cancelled = 0;

    // commits the flow sketched last
    public synchronized void choose() {
        if (pending != null) {
            committed++;
            pending = null;
        }
    }

    public synchronized void sketch(FlowRecord f) {
        pending = f;
        sketched.addLast(f);
        if (sketched.size() > KEPT) {
            sketched.removeFirst();
        }
    }

    public synchronized void cancelSketch() {
        if (pending != null) {
            cancelled++;
            pending = null;
        }
    }

    public synchronized List<FlowRecord> recent() {
        return new ArrayList<FlowRecord>(sketched);
    }

    public synchronized long committedCount() {
        return committed;
    }

    public synchronized long cancelledCount() {
        return cancelled;
    }
}
