package com.landeren;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The relay sender: takes the flows the reader sends and delivers them to
 * the OutputBuffer as state commands: sketch each flow, then commit it, or
 * cancel it when a side's names were never resolved.
 */
public class EventDispatcher implements Runnable {

    private final StringInterner names;
    private final LinkedBlockingQueue<FlowRecord> queue = new LinkedBlockingQueue<FlowRecord>(10000);
    private final ArrayList<StateCommand> commands = new ArrayList<StateCommand>();

    // the relay's consumer
    public final OutputBuffer output = new OutputBuffer();

    public EventDispatcher(StringInterner names) {
        this.names = names;
    }

    // called on the reader thread; a flow is dropped when the queue is full
    public void send(FlowRecord f) {
        queue.offer(f);
    }

    public void run() {
        try {
            while (true) {
                FlowRecord f = queue.take();
                commands.add(new StateCommand(3, output, f));
                commands.add(new StateCommand(resolved(f) ? 2 : 4, output, f));
                for (StateCommand command : commands) {
                    command.execute();
                }
                commands.clear();
            }
        } catch (InterruptedException e) {
            System.out.println("Relay stopped");
        }
    }

    // an empty first level marks a name that was not looked up
    private boolean resolved(FlowRecord f) {
        return !names.name(f.ids[0][0]).isEmpty() && !names.name(f.ids[1][0]).isEmpty();
    }
}
