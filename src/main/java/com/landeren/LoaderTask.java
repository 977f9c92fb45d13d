package com.landeren;

import java.io.IOException;

/**
 * Runs the synthetic traffic source until it is cancelled or closed.
 */
public class LoaderTask implements Runnable {

    public volatile boolean cancelled = false;

    private TrafficSimulator simulator;

    public void prepare() {
        simulator = new TrafficSimulator(LandeRen.instance);
    }

    public void run() {
        simulator.start();
        try {
            while (!cancelled && !simulator.stopped) {
                Thread.sleep(200);
            }
        } catch (InterruptedException e) {
            // cancelled
        }
        simulator.stop();
    }

    public void close() throws IOException {
        simulator.stop();
    }
}
