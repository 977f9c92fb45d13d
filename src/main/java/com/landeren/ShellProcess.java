package com.landeren;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Reader;

/**
 * A child system shell for the console. Lines printed to input go to the
 * shell; its output and errors come back char by char to the listener,
 * on the render thread.
 * The char 3 (Ctrl-C) ends the running command line: the shell and its child
 * processes are ended, and the shell is started anew.
 * A shell that has exited is started anew on the next input.
 */
public class ShellProcess {

    public PrintStream input;

    private final CharListener listener;
    private Process shell;

    public ShellProcess(CharListener listener) throws IOException {
        this.listener = listener;
        start();
        input = new PrintStream(new OutputStream() {
            public void write(int b) throws IOException {
                if (b == 3) {
                    interrupt();
                } else {
                    stdin().write(b);
                }
            }

            public void flush() throws IOException {
                stdin().flush();
            }
        });
    }

    private synchronized void start() throws IOException {
        boolean windows = System.getProperty("os.name").toLowerCase().startsWith("windows");
        shell = new ProcessBuilder(windows ? "cmd.exe" : "/bin/sh").redirectErrorStream(true).start();
        final InputStream out = shell.getInputStream();
        Thread pump = new Thread(new Runnable() {
            public void run() {
                try (Reader r = new InputStreamReader(out)) {
                    char[] buffer = new char[512];
                    int n;
                    while ((n = r.read(buffer)) != -1) {
                        final String chunk = new String(buffer, 0, n);
                        // the console's text changes on the render thread
                        LandeRen.instance.enqueue(() -> {
                            for (char c : chunk.toCharArray()) {
                                listener.onChar(c);
                            }
                        });
                    }
                } catch (IOException e) {
                    // the shell has gone
                }
            }
        });
        pump.setDaemon(true);
        pump.start();
    }

    private synchronized OutputStream stdin() throws IOException {
        if (!shell.isAlive()) {
            start();
        }
        return shell.getOutputStream();
    }

    private synchronized void interrupt() throws IOException {
        for (ProcessHandle p : shell.descendants().toList()) {
            p.destroy();
        }
        shell.destroy();
        start();
    }
}
