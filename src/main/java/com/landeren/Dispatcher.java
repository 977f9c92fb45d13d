package com.landeren;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The file manager: reads record files into the event queue, resolves the
 * first two levels of unresolved names, and writes the id reports to a
 * file beside the first loaded file (FILE.ids, one line per report).
 */
public class Dispatcher {

    // the reader waits while the queue holds more records than this
    private static final int QUEUE_LIMIT = 20000;

    private volatile boolean stopped = false;
    private Thread reader = null;
    private File reportFile = null;

    public Dispatcher() {
    }

    // reads the files, one after the other, on a thread of their own
    public void load(final File[] files) throws IOException {
        for (File file : files) {
            if (!file.canRead()) {
                throw new FileNotFoundException(file.getPath());
            }
        }
        if (reportFile == null && files.length > 0) {
            reportFile = new File(files[0].getPath() + ".ids");
        }
        stopped = false;
        reader = new Thread(new Runnable() {
            public void run() {
                readFiles(files);
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    private void readFiles(File[] files) {
        LinkedBlockingQueue<DataRecord> queue = LandeRen.instance.queue();
        for (File file : files) {
            long count = 0;
            try (BufferedReader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                String line;
                while (!stopped && (line = in.readLine()) != null) {
                    if (line.trim().isEmpty()) {
                        continue;
                    }
                    while (queue.size() > QUEUE_LIMIT && !stopped) {
                        Thread.sleep(50);
                    }
                    DataRecord record = new DataRecord(line);
                    if (record.dirty) {
                        LandeRen.instance.fixTrackNames(record);
                    }
                    queue.offer(record);
                    count++;
                }
                System.out.println("Read " + count + " lines from " + file);
            } catch (InterruptedException e) {
                return;
            } catch (IOException e) {
                System.out.println("Cannot read " + file + ": " + e);
            }
            if (stopped) {
                return;
            }
        }
    }

    // stops reading
    public void close() {
        stopped = true;
        if (reader != null) {
            reader.interrupt();
        }
    }

    // the level-0 and level-1 names for a level-2 name: "10.1.2.3" gives
    // {"10", "10.1"}; a name without dots gives {name, "*"}
    public String[] lookup(String key) {
        int first = key.indexOf('.');
        if (first <= 0) {
            return new String[]{key, "*"};
        }
        int second = key.indexOf('.', first + 1);
        return new String[]{key.substring(0, first), second < 0 ? key : key.substring(0, second)};
    }

    // appends the comma-joined ids as one line to the report file
    public void submit(String ids) throws IOException {
        if (reportFile == null) {
            throw new IOException("no record file loaded");
        }
        try (PrintWriter out = new PrintWriter(new FileWriter(reportFile, true))) {
            out.println(ids);
        }
        System.out.println("Ids written to " + reportFile);
    }
}
