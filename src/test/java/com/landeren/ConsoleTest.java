package com.landeren;

import com.jme3.input.KeyInput;
import com.jme3.input.event.KeyInputEvent;
import com.jme3.math.Vector3f;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.landeren.Scene.*;
import static org.junit.Assert.*;

public class ConsoleTest {

    @Before
    public void setUp() throws Exception {
        start();
        clear();
    }

    // a console command, as Enter runs it
    static void exec(String command) throws Exception {
        run(() -> {
            try {
                app.hudNode.execute(command);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        frames(2);
    }

    // the name of the zone made last, as the console said it
    private static String newestZone() {
        Matcher m = Pattern.compile("Zone (z\\d+):").matcher(screen());
        assertTrue(m.find());
        return m.group(1);
    }

    private static void type(char c, int key) throws Exception {
        raise(new KeyInputEvent(key, c, true, false));
        frames(1);
    }

    @Test
    public void typesEditsRunsAndScrollsLinesAndHidesTheConsole() throws Exception {
        tap(KeyInput.KEY_C);
        assertTrue(app.cinematicMode);
        for (char c : "helpx".toCharArray()) {
            type(c, KeyInput.KEY_UNKNOWN);
        }
        assertTrue(screen().contains("helpx"));
        type('\0', KeyInput.KEY_BACK);
        type('\0', KeyInput.KEY_RETURN);
        frames(3);
        assertTrue(screen().contains("dump FILE writes the visible records to FILE"));
        assertFalse(screen().contains("helpx"));

        String shown = screen();
        for (int i = 0; i < 6; i++) {
            exec("slots");
        }
        String bottom = screen();
        tap(KeyInput.KEY_PGUP);
        assertNotEquals(bottom, screen());
        tap(KeyInput.KEY_PGDN);
        assertEquals(bottom, screen());
        assertNotEquals(shown, bottom);

        tap(KeyInput.KEY_TAB);
        assertFalse(app.cinematicMode);
        assertNull(app.hudNode.getParent());
    }

    @Test
    public void clearsTheScreenAndResetsTheScene() throws Exception {
        exec("help");
        frames(5);
        exec("clear");
        assertEquals("", screen().trim());

        play(record(0, "a|b|c|d", "e|f|g|h", 10, "", 1));
        waitFor(() -> node("a|b|c|d") != null);
        exec("reset");
        frames(2);
        assertNull(node("a|b|c|d"));
        assertTrue(app.fileReady);
        exec("reset all");
        waitFor(() -> !app.ticker.resetRequested && !app.playing);
        assertFalse(app.fileReady);
    }

    @Test
    public void setsAndRemovesAnAliasShownOnItsNode() throws Exception {
        play(record(0, "a|b|c|d", "e|f|g|h", 10, "", 1));
        waitFor(() -> node("a|b|c") != null);
        exec("alias a|b|c web-server");
        run(() -> app.worldNode.setLocalTranslation(node("a|b|c").position.add(0, 0, -10)));
        frames(3);
        assertTrue(text(node("a|b|c")).contains("web-server"));
        exec("alias a|b|c");
        assertTrue(screen().contains("Removed the alias web-server."));
        exec("alias a|b|c");
        assertTrue(screen().contains("No such alias"));
    }

    @Test
    public void keepsAndListsQuickSlots() throws Exception {
        run(() -> app.worldNode.setLocalTranslation(5, 6, 7));
        exec("slot 7");
        run(() -> app.worldNode.setLocalTranslation(0, 0, 0));
        tap(KeyInput.KEY_7);
        assertEquals(new Vector3f(5, 6, 7), app.worldNode.getLocalTranslation());
        exec("slots");
        assertTrue(screen().contains("Slot 7: at 5.0 6.0 7.0"));
        assertTrue(screen().contains("Slot 9: empty"));
        exec("slot 12");
        assertTrue(screen().contains("Use slot N"));
    }

    @Test
    public void hidesShowsAndMarksRecordsWithZones() throws Exception {
        play(record(0, "s|t|u|v", "e|f|g|h", 1, "", 1));
        waitFor(() -> app.playing);
        exec("hide a|*|*|*");
        String hide = newestZone();
        exec("show a|b|*|x");
        exec("mark e|f|g|h");
        String mark = newestZone();
        play(record(10, "a|b|c|d", "e|f|g|h", 10, "", 2),
             record(15, "a|b|c|x", "e|f|g|h", 20, "", 3),
             record(20, "k|l|m|n", "e|f|g|h", 40, "", 4));
        waitFor(() -> node("k|l|m|n") != null);
        frames(3);

        Lane lane = node("e|f|g|h").continuation.segments.get(0);
        assertEquals(4, lane.entries.size());
        assertEquals(61, lane.rightScore);
        assertTrue(lane.highlightUpper);
        exec("zones");
        assertTrue(screen().contains("hide a|*|*|* *|*|*|*"));
        assertTrue(screen().contains(mark + ": e f g h / * * * *"));

        exec("unzone " + hide);
        waitFor(() -> lane.rightScore == 71);
        exec("unzone z9");
        assertTrue(screen().contains("No zone z9"));
        exec("unzone");
    }

    @Test
    public void takesRecordsOutWhenPlayingBackwardsCountingOnlyTheShownOnes() throws Exception {
        play(record(0, "s|t|u|v", "e|f|g|h", 1, "", 1));
        waitFor(() -> app.playing);
        exec("hide a|*|*|*");
        play(record(10, "k|l|m|n", "e|f|g|h", 40, "", 2), record(300, "a|b|c|d", "e|f|g|h", 10, "", 3));
        waitFor(() -> node("e|f|g|h").continuation.segments.get(0).entries.size() == 3);
        frames(3);
        Lane lane = node("e|f|g|h").continuation.segments.get(0);
        assertEquals(41, lane.rightScore);
        while (app.playbackRate > -1) tap(KeyInput.KEY_G);
        waitFor(() -> lane.entries.size() < 3);
        long shown = 0;
        for (DataRecord entry : lane.entries) {
            shown += ((ListNode) entry.userData).hidden ? 0 : entry.bytes;
        }
        assertEquals(shown, lane.rightScore);
        while (app.playbackRate < 1) tap(KeyInput.KEY_T);
        exec("unzone");
    }

    @Test
    public void dropsHiddenRecordsOnArrivalWithPreloadOn() throws Exception {
        play(record(0, "s|t|u|v", "e|f|g|h", 1, "", 1));
        waitFor(() -> app.playing);
        exec("preload on");
        assertTrue(screen().contains("Preload on"));
        exec("hide a|*|*|*");
        frames(2);
        play(record(10, "a|b|c|d", "e|f|g|h", 10, "", 2), record(15, "k|l|m|n", "e|f|g|h", 40, "", 3));
        waitFor(() -> node("k|l|m|n") != null);
        assertNull(node("a"));
        exec("preload off");
        assertTrue(screen().contains("Preload off"));
        exec("unzone");
    }

    @Test
    public void dumpsTheVisibleRecordsInAFileThatPlaysBack() throws Exception {
        play(record(0, "a|b|c|d", "e|f|g|h", 10, "", 1), record(5, "a|b|c|x", "e|f|g|h", 20, "ev:x", 2));
        waitFor(() -> node("a|b|c|x") != null);
        File dump = new File(home, "dump.txt");
        exec("dump " + dump.getPath());
        List<String> lines = Files.readAllLines(dump.toPath());
        assertTrue(screen().contains("Wrote " + lines.size() + " records to " + dump.getPath()));
        DataRecord back = new DataRecord(lines.get(0));
        assertArrayEquals(new String[]{"a", "b", "c", "x"}, back.parts[0]);
        assertEquals("ev:x", back.tag);
        assertEquals("2", back.description);

        clear();
        run(() -> {
            try {
                LandeRen.openFiles(app, new File[]{dump});
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        waitFor(() -> node("a|b|c|x") != null);
    }

    @Test
    public void keepsRecordsFlowingInWriterMode() throws Exception {
        exec("writer");
        waitFor(() -> app.pendingAction == 0 && app.writer != null);
        play(record(0, "a|b|c|d", "e|f|g|h", 10, "", 1), record(500, "k|l|m|n", "e|f|g|h", 40, "", 2));
        waitFor(() -> node("k|l|m|n") != null);
        assertTrue(app.reader.stopped);
    }

    @Test
    public void runsOtherLinesInTheSystemShellAndInterruptsThem() throws Exception {
        exec("echo shell-says-hi");
        waitFor(() -> screen().contains("shell-says-hi"));
        exec("sleep 1; echo woke-up");
        exec("ctrl-c");
        exec("echo after-interrupt");
        waitFor(() -> screen().contains("after-interrupt"));
        Thread.sleep(1500);
        assertFalse(screen().contains("woke-up"));
    }

    @Test
    public void answersTheLicensedListingsWithTheirUnlicensedMessages() throws Exception {
        exec("clear");
        for (String listing : new String[]{"ids", "visible", "selected"}) {
            exec(listing);
        }
        String shown = screen();
        assertFalse(shown.contains("error:"));
        assertEquals(3, shown.split("licence", -1).length - 1);
    }
}
