package com.landeren;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

/**
 * Fetches the news text (from the launcher's news address) once and shows
 * its first lines in the status panel as "News 1", "News 2", ...
 */
public class NewsFetcher implements Runnable {

    private static final int MAX_LINES = 8;

    private volatile boolean stopped = false;

    public void run() {
        try {
            URLConnection connection = new URL(MainWindow.newsUrl()).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (BufferedReader in = new BufferedReader(
                    new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                int n = 0;
                String line;
                while (!stopped && n < MAX_LINES && (line = in.readLine()) != null) {
                    if (line.trim().isEmpty()) {
                        continue;
                    }
                    n++;
                    show("News " + n, line.trim());
                }
            }
        } catch (Exception e) {
            System.out.println("Cannot fetch the news: " + e);
        }
    }

    // sets a status row on the render thread
    private void show(final String key, final String value) {
        LandeRen.instance.enqueue(new Runnable() {
            public void run() {
                if (!stopped) {
                    LandeRen.instance.setStatusValue(key, value);
                }
            }
        });
    }

    public void shutdown() {
        stopped = true;
    }
}
