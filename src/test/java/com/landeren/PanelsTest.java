package com.landeren;

import com.jme3.input.KeyInput;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;

import static com.landeren.Scene.*;
import static org.junit.Assert.*;

public class PanelsTest {

    @Before
    public void setUp() throws Exception {
        start();
        clear();
    }

    // the panel of a type on a node, or null
    private static <T extends Spatial> T panel(Node on, Class<T> type) {
        for (Spatial child : on.getChildren()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
        }
        return null;
    }

    @Test
    public void showsTheIntroAgainForTheTwoHeldKeys() throws Exception {
        assertNull(panel(app.leftNode, IntroNode.class));
        run(() -> {
            app.setKeyHeld("shell|3d", true);
            app.setKeyHeld("landeren|shell", true);
        });
        frames(2);
        assertTrue(text(panel(app.leftNode, IntroNode.class)).contains("LandeRen Shell 3D demo version"));
        run(() -> app.setKeyHeld("shell|3d", false));
        waitFor(() -> panel(app.leftNode, IntroNode.class) == null);
    }

    @Test
    public void waitsForDataThenShowsTheDemoNoticeAndRefusesTheSettings() throws Exception {
        LoadingNode loading = panel(app.leftNode, LoadingNode.class);
        assertTrue(text(loading).contains("Waiting for data"));
        tap(KeyInput.KEY_O);
        assertTrue(text(loading).contains("Settings can be changed in the licensed version only"));

        // the notice comes once in a run: as at the program's start, it has not come yet
        Field shownAt = LandeRen.class.getDeclaredField("loadingTimestamp");
        shownAt.setAccessible(true);
        run(() -> {
            try {
                shownAt.setLong(app, 0);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        });
        play(record(0, "a|b|c|d", "e|f|g|h", 10, "", 1));
        waitFor(() -> app.playing);
        frames(3);
        assertTrue(text(loading).contains("Demo version: enter a licence key in the launcher"));
    }

    @Test
    public void theStatusStripShowsTheModeRateAndRecordsPerSecond() throws Exception {
        tap(KeyInput.KEY_M);
        tap(KeyInput.KEY_T);
        frames(2);
        String strip = text(app.statusNode);
        assertTrue(strip, strip.contains("step 1"));
        assertTrue(strip, strip.contains("x2.0"));
        tap(KeyInput.KEY_G);
        tap(KeyInput.KEY_M);
        tap(KeyInput.KEY_M);

        // the rates are taken every two seconds of arriving records
        play(record(0, "a|b|c|d", "e|f|g|h", 10, "", 1), record(1, "a|b|c|d", "e|f|g|i", 10, "", 2));
        Thread.sleep(2100);
        play(record(2, "a|b|c|d", "e|f|g|j", 10, "", 3));
        waitFor(() -> text(app.statusNode).matches("(?s).*[1-9][0-9]* records/s.*"));
    }

    @Test
    public void theInfoPanelComesAndGoesWithItsKey() throws Exception {
        tap(KeyInput.KEY_I);
        assertTrue(text(panel(app.leftNode, InfoPanel.class)).contains("Lane info"));
        tap(KeyInput.KEY_I);
        assertNull(panel(app.leftNode, InfoPanel.class));
    }

    @Test
    public void theStatusPanelShowsLiveValuesAndLeavesWithAFullReset() throws Exception {
        tap(KeyInput.KEY_H);
        StatusPanel status = panel(app.leftNode, StatusPanel.class);
        assertNull(panel(app.leftNode, LoadingNode.class));
        hold(KeyInput.KEY_W, 3);
        tap(KeyInput.KEY_T);
        frames(2);
        String rows = text(status);
        assertTrue(rows, rows.contains("Key: Faster"));
        assertTrue(rows, rows.contains("Speed: 4"));
        assertTrue(rows, rows.contains("Depth: "));
        tap(KeyInput.KEY_G);

        tap(KeyInput.KEY_L);
        frames(2);
        assertNull(panel(app.leftNode, StatusPanel.class));
        assertNotNull(panel(app.leftNode, LoadingNode.class));
    }

    @Test
    public void theAboutPanelNamesItsKeys() throws Exception {
        tap(KeyInput.KEY_ESCAPE);
        String about = text(panel(app.leftNode, AboutPanel.class));
        assertTrue(about.contains("Esc   close this panel"));
        assertTrue(about.contains("O     quit"));
        tap(KeyInput.KEY_ESCAPE);
    }

    @Test
    public void theSequenceAndSummaryViewsShowAndTheBaseViewClosesThem() throws Exception {
        String[] lines = new String[60];
        for (int i = 0; i < lines.length; i++) {
            lines[i] = record(i, "a|b|c|d", "e|f|g|" + i, 10, "", i);
        }
        play(lines);
        waitFor(() -> node("e|f|g|59") != null);
        run(() -> app.selectLevel(node("a|b|c|d")));
        String rows = text(app.overlayNode);
        assertTrue(rows.contains("more entries in the licensed version"));
        assertEquals(620f, app.overlayNode.getLocalTranslation().z, 0);
        tap(KeyInput.KEY_B);
        assertNull(app.overlayNode);

        run(() -> app.showEndNode());
        frames(2);
        assertTrue(text(app.endNode).contains("records played: "));
        tap(KeyInput.KEY_B);
        assertNull(app.endNode);
        assertEquals(LandeRen.cameraPositions[0], app.worldNode.getLocalTranslation());
    }

    @Test
    public void theDemoPanelClosesTheFilesAtTheMemoryCap() throws Exception {
        assertTrue(text(app.debugNode).contains("Demo version"));
        play(record(0, "a|b|c|d", "e|f|g|h", 10, "", 1));
        waitFor(() -> app.playing);
        run(() -> app.debugNode.closeFiles());
        frames(2);
        assertFalse(app.fileReady);
        assertTrue(text(app.debugNode).contains("Memory limit of the demo version reached"));
    }
}
