package com.landeren;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A synthetic traffic source. PeriodicPinger threads pick pairs of hosts
 * from two groups (inside and outside addresses) and exchange records,
 * stamped with the current time, which go into a TaskSource's queue.
 * A side is LEVEL0|LEVEL1|ADDRESS plus a port as the fourth level.
 */
public class TrafficSimulator {

    public static int FIRST_GROUP = 0, SECOND_GROUP = 1;

    // ends the pingers
    public volatile boolean stopped = false;

    private static final String[] SERVICES = {"80", "443", "53", "22", "25", "123"};

    private final LinkedBlockingQueue<DataRecord> queue;
    private final String[][] groups = new String[2][12];
    private final Random random = new Random();
    private final AtomicLong nextId = new AtomicLong(1);
    private final ArrayList<Thread> threads = new ArrayList<Thread>();

    public TrafficSimulator(TaskSource source) {
        queue = source.queue();
        for (int i = 0; i < 12; i++) {
            groups[0][i] = side("10.1." + (i / 4 + 1) + "." + (10 + i * 7));
        }
        String[] outside = {"192.0.2.", "198.51.100.", "203.0.113."};
        for (int i = 0; i < 12; i++) {
            groups[1][i] = side(outside[i % 3] + (20 + i * 11));
        }
    }

    // the first three levels of a dotted address: "10.1.2.3" gives 10|10.1|10.1.2.3
    private static String side(String address) {
        int first = address.indexOf('.');
        int second = address.indexOf('.', first + 1);
        return address.substring(0, first) + "|" + address.substring(0, second) + "|" + address;
    }

    // starts the pingers: request sizes, reply sizes, interval and jitter in ms
    public void start() {
        stopped = false;
        PeriodicPinger[] pingers = {
            new PeriodicPinger(this, 6000, 2000, 4000, 3000),
            new PeriodicPinger(this, 1500, 500, 2000, 2000),
            new PeriodicPinger(this, 300, 100, 1000, 1500)
        };
        for (PeriodicPinger pinger : pingers) {
            Thread t = new Thread(pinger);
            t.setDaemon(true);
            threads.add(t);
            t.start();
        }
    }

    public void stop() {
        stopped = true;
        for (Thread t : threads) {
            t.interrupt();
        }
        threads.clear();
    }

    public String pickHost(int group) {
        String[] hosts = groups[group];
        return hosts[random.nextInt(hosts.length)];
    }

    // an ephemeral client port
    public String sourceSuffix() {
        return String.valueOf(49152 + random.nextInt(16384));
    }

    // a service port
    public String targetSuffix() {
        return SERVICES[random.nextInt(SERVICES.length)];
    }

    // queues one plain record from one side to the other, of a + up to b bytes
    public void sendPing(String from, String to, int a, int b) {
        long bytes = a + random.nextInt(Math.max(1, b));
        float weight = Math.min(1f, bytes / (float) Math.max(1, a + b));
        String line = System.currentTimeMillis() + "\t" + from + "\t" + to + "\t" + bytes + "|" + weight
                + "\tsim\t" + nextId.getAndIncrement();
        queue.offer(new DataRecord(line));
    }
}
