package com.landeren;

import com.jme3.app.state.AbstractAppState;
import com.jme3.input.InputManager;
import com.jme3.input.KeyInput;
import com.jme3.input.event.InputEvent;
import com.jme3.input.event.KeyInputEvent;
import com.jme3.input.event.MouseButtonEvent;
import com.jme3.input.event.MouseMotionEvent;
import com.jme3.math.Vector3f;
import com.jme3.system.AppSettings;
import com.jme3.system.JmeContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/**
 * The real program, started once per test run without a window (as startApp
 * starts it, but headless and without the settings dialog), with helpers to
 * act on the render thread, play record lines and read the output.
 */
class Scene {

    static LandeRen app;
    static File home;
    static volatile long frameCount = 0;
    private static final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private static long base = System.currentTimeMillis() - 60000;

    static synchronized LandeRen start() throws Exception {
        if (app != null) {
            return app;
        }
        PrintStream console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            public void write(int b) {
                console.write(b);
                synchronized (out) {
                    out.write(b);
                }
            }
        }, true));
        System.setProperty("landeren.news", "http://127.0.0.1:9/news.txt");
        home = Files.createTempDirectory("shell3d").toFile();
        System.setProperty("user.home", home.getPath());
        new File(home, ".landeren").mkdirs();
        Files.write(new File(home, ".landeren/shell3d.properties").toPath(),
                Arrays.asList("pruneBuffer=150", "route.4.length=1500", "route.2.length=abc", "joystick=true"));

        Method axes = LandeRen.class.getDeclaredMethod("initAxes");
        axes.setAccessible(true);
        axes.invoke(null);
        LandeRen.axisVectors[0] = new Vector3f(0, 0, 1);
        LandeRen.axisVectors[1] = new Vector3f(1, 0, 0);
        LandeRen.axisVectors[2] = new Vector3f(0, 1, 0);
        LandeRen.launchArgs = new String[0];
        app = new LandeRen(LandeRen.launchArgs);
        LandeRen.instance = app;
        AppSettings settings = new AppSettings(true);
        settings.setResolution(1280, 1024);
        settings.setFrameRate(60);
        app.setSettings(settings);
        app.setShowSettings(false);
        app.getStateManager().attach(new AbstractAppState() {
            public void update(float tpf) {
                frameCount++;
            }
        });
        app.start(JmeContext.Type.Headless);
        waitFor(() -> app.statusNode != null && app.trailNode != null && app.debugNode != null);
        frames(3);
        return app;
    }

    // runs a job on the render thread and waits for it (its result must not be null)
    static <T> T call(Callable<T> job) throws Exception {
        return app.enqueue(job).get(20, TimeUnit.SECONDS);
    }

    static void run(Runnable job) throws Exception {
        call(() -> {
            job.run();
            return Boolean.TRUE;
        });
    }

    // waits until n more frames have been drawn
    static void frames(int n) throws Exception {
        long target = frameCount + n + 1;
        waitFor(() -> frameCount >= target);
    }

    static void waitFor(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    // the full reset of the console's "reset all", then an empty scene
    static void clear() throws Exception {
        if (app.cinematicMode) {
            tap(KeyInput.KEY_TAB);
        }
        run(() -> app.pendingAction = 2);
        waitFor(() -> app.pendingAction == 0 && !app.ticker.resetRequested);
        frames(2);
    }

    // a plain record line at t ms after the test's base time
    static String record(long t, String left, String right, long bytes, String tags, long id) {
        return (base + t) + "\t" + left + "\t" + right + "\t" + bytes + "|0.5\t" + tags + "\t" + id;
    }

    // plays the lines from a file, as a file given to the program
    static File play(String... lines) throws Exception {
        File file = File.createTempFile("records", ".txt", home);
        Files.write(file.toPath(), Arrays.asList(lines));
        run(() -> {
            try {
                LandeRen.openFiles(app, new File[]{file});
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        return file;
    }

    // raises an input event as the input devices do, to be handled at the next frame
    static void raise(InputEvent event) throws Exception {
        Field permitted = InputManager.class.getDeclaredField("eventsPermitted");
        permitted.setAccessible(true);
        run(() -> {
            InputManager input = app.getInputManager();
            try {
                permitted.setBoolean(input, true);
                if (event instanceof KeyInputEvent) {
                    input.onKeyEvent((KeyInputEvent) event);
                } else if (event instanceof MouseMotionEvent) {
                    input.onMouseMotionEvent((MouseMotionEvent) event);
                } else {
                    input.onMouseButtonEvent((MouseButtonEvent) event);
                }
                permitted.setBoolean(input, false);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        });
    }

    // holds a key down for some frames, through the program's own input mappings
    static void hold(int key, int n) throws Exception {
        raise(new KeyInputEvent(key, '\0', true, false));
        frames(n);
        raise(new KeyInputEvent(key, '\0', false, false));
        frames(2);
    }

    static void tap(int key) throws Exception {
        hold(key, 1);
    }

    static String output() {
        synchronized (out) {
            return out.toString();
        }
    }

    // the texts shown under a node, one per line
    static String text(com.jme3.scene.Node node) {
        StringBuilder text = new StringBuilder();
        node.depthFirstTraversal(s -> {
            if (s instanceof com.jme3.font.BitmapText) {
                text.append(((com.jme3.font.BitmapText) s).getText()).append('\n');
            }
        });
        return text.toString();
    }

    // the text lines of the console
    static String screen() {
        return text(app.hudNode);
    }

    // the node at a path ("a", "a|b", ...) of the current tree, or null
    static TreeNode node(String path) {
        String[] parts = path.split("\\|");
        TreeNode node = app.currentLevel;
        String key = parts[0];
        for (int i = 0; i < parts.length && node != null; i++) {
            if (i > 0) {
                key += "|" + parts[i];
            }
            node = node.children.get(key);
        }
        return node;
    }
}
