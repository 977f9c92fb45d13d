// Stand-in for the outside display device that the relay feeds.
package com.landeren;

/**
 * The relay's consumer, standing for the outside display device: it counts
 * the flows sketched on it that are committed and the ones cancelled.
 */
public class OutputBuffer {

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
    }

    public synchronized void cancelSketch() {
        if (pending != null) {
            cancelled++;
            pending = null;
        }
    }

    public synchronized long committedCount() {
        return committed;
    }

    public synchronized long cancelledCount() {
        return cancelled;
    }
}
