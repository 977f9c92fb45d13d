package com.landeren;

import org.junit.Before;
import org.junit.Test;

import static com.landeren.Scene.*;
import static org.junit.Assert.*;

public class PlaybackTest {

    @Before
    public void setUp() throws Exception {
        start();
        clear();
    }

    @Test
    public void startsAndRunsFramesWithoutError() throws Exception {
        long frame = app.getTimer().getTime();
        frames(30);
        assertTrue(app.getTimer().getTime() > frame);
        assertNotNull(app.hudNode);
        assertNotNull(app.currentLevel.levels);
        assertEquals(5, app.currentLevel.levels.size());
        assertFalse(output().contains("Frame error"));
        // the settings file in the test's home
        assertEquals(150, ShellSettings.pruneBuffer);
        assertEquals(1500, app.currentLevel.levels.get(4).timing.length);
        assertEquals(8000, app.currentLevel.levels.get(2).timing.length);
    }

    @Test
    public void playsRecordsIntoTheTreeAndItsLanes() throws Exception {
        play(record(0, "internal|lan|10.0.0.1|tcp.443", "external|wan|10.10.0.2|tcp.80", 1200, "ev:scan", 1),
             record(100, "internal|lan|10.0.0.1|tcp.443", "external|wan|10.10.0.3|udp.53", 800, "", 2),
             record(200, "|x|10.20.3.4|tcp.443", "external|wan|10.10.0.3|udp.53", 10, "", 3));
        waitFor(() -> node("10|10.20|10.20.3.4|tcp.443") != null);

        TreeNode leaf = node("internal|lan|10.0.0.1|tcp.443");
        assertNotNull(node("internal"));
        assertNotNull(node("internal|lan"));
        assertNotNull(node("internal|lan|10.0.0.1"));
        assertNotNull(leaf);
        assertNotNull(node("external|wan|10.10.0.2|tcp.80"));
        assertSame(leaf, app.currentLevel.levels.get(3).nodes.get(leaf.path));
        assertNotNull(leaf.continuation);
        Lane lane = leaf.continuation.segments.get(0);
        assertEquals(2, lane.entries.size());
        assertEquals(2000, lane.leftScore);
    }

    @Test
    public void gathersChildrenPastTheLimitIntoOneMarkedBucket() throws Exception {
        String[] lines = new String[8];
        for (int i = 0; i < 8; i++) {
            lines[i] = record(i * 10, "group" + i + "|lan|10.0.0.1|tcp.443", "external|wan|10.10.0.2|tcp.80", 100, "", i);
        }
        play(lines);
        waitFor(() -> node(SizeLimitFilter.BUCKET) != null);
        frames(3);

        TreeNode bucket = node(SizeLimitFilter.BUCKET);
        assertTrue(bucket.marked);
        assertSame(bucket.torusGeom, bucket.selector);
        assertEquals(7, app.currentLevel.children.size());
        assertNull(node("group7"));
    }

    @Test
    public void reportsAMalformedLineAndPlaysTheRest() throws Exception {
        play(record(0, "a|b|c|d", "e|f|g|h", 10, "", 1),
             "this is not a record",
             record(20, "a|b|c|x", "e|f|g|h", 10, "", 2));
        waitFor(() -> node("a|b|c|x") != null);
        assertTrue(output().contains("Malformed record, skipped: this is not a record"));
    }

    @Test
    public void appliesTheOtherKindsOfRecordsInTheStream() throws Exception {
        app.mouseHeld = true;
        play("text\tHello from the stream",
             "look\tev:red\t1,0,0\tbox\t-",
             "look\tev:blue\t0,0,1\tcone\t",
             "node\t3\t10.0.0.9\towner\tbob\tnote",
             "journey\t30\tThe host ring",
             "event\tresume",
             record(0, "internal|lan|10.0.0.9|tcp.22", "external|wan|10.10.0.2|tcp.80", 500, "ev:red", 1));
        waitFor(() -> node("internal|lan|10.0.0.9|tcp.22") != null);
        frames(5);

        assertFalse(app.mouseHeld);
        assertTrue(call(() -> screen().contains("Hello from the stream")));
        Lane lane = node("internal|lan|10.0.0.9|tcp.22").continuation.segments.get(0);
        ItemNode marker = lane.leftMarkers.get("ev:red");
        assertEquals("box", marker.info.shape);
        assertEquals(1f, marker.color.r, 0f);
        assertEquals(0f, marker.color.g, 0f);
        assertEquals("cone", ItemInfo.lookup("ev:blue").shape);
        assertNotNull(node("internal|lan|10.0.0.9").getChild("owner"));
        assertNotNull(app.menuState.route);
        assertTrue(app.worldNode.getLocalTranslation().z > -160f);
        run(() -> app.menuState.route.clear());
    }

    @Test
    public void refusesTheHoldEventWithoutALicence() throws Exception {
        play("event\thold", record(0, "a|b|c|d", "e|f|g|h", 10, "", 1));
        waitFor(() -> node("a|b|c|d") != null);
        assertFalse(app.mouseHeld);
    }
}
