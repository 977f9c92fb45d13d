package com.landeren;

import com.jme3.font.BitmapText;
import com.jme3.input.KeyInput;
import com.jme3.input.MouseInput;
import com.jme3.input.event.MouseButtonEvent;
import com.jme3.input.event.MouseMotionEvent;
import com.jme3.math.Quaternion;
import com.jme3.math.Vector3f;
import org.junit.Before;
import org.junit.Test;

import static com.landeren.Scene.*;
import static org.junit.Assert.*;

public class ControlsTest {

    @Before
    public void setUp() throws Exception {
        start();
        clear();
        if (app.menuActive) {
            tap(KeyInput.KEY_RETURN);
        }
    }

    @Test
    public void movesAndTurnsTheViewAndGoesBackToTheBaseView() throws Exception {
        Vector3f base = app.worldNode.getLocalTranslation().clone();
        Quaternion facing = app.worldNode.getLocalRotation().clone();
        hold(KeyInput.KEY_W, 10);
        assertTrue(app.worldNode.getLocalTranslation().z > base.z);
        hold(KeyInput.KEY_UP, 10);
        assertNotEquals(facing, app.worldNode.getLocalRotation());

        tap(KeyInput.KEY_B);
        assertEquals(LandeRen.cameraPositions[0], app.worldNode.getLocalTranslation());
        assertTrue(facing.isSimilar(app.worldNode.getLocalRotation(), 0.0001f));
    }

    @Test
    public void picksWhatTheMouseRestsOnAndStepsToTheNextItem() throws Exception {
        play(record(0, "a|b|c|d", "e|f|g|h", 10, "", 1), record(10, "a|b|c|x", "e|f|g|h", 10, "", 2));
        waitFor(() -> node("a|b|c|x") != null && app.currentLevel.visibleCount == 3);
        frames(5);

        TreeNode leaf = node("a|b|c|d");
        Vector3f onScreen = call(() -> app.getCamera().getScreenCoordinates(leaf.continuation.sphereGeom.getWorldTranslation()));
        raise(new MouseMotionEvent((int) onScreen.x, (int) onScreen.y, 1, 1, 0, 0));
        frames(3);
        Lane lane = (Lane) app.hoveredItem;
        assertSame(leaf.continuation, lane.track);
        assertSame(lane, app.currentLevel.currentSegment);
        assertTrue(call(() -> lane.containsEntry(lane.entries.get(0))));
        play(record(20, "a|b|c|d", "e|f|g|h", 10, "", 3));
        waitFor(() -> lane.entries.size() == 2);
        assertTrue(call(() -> lane.containsEntry(lane.entries.get(1))));
        assertTrue(call(() -> text(app.scoreNode)).contains(leaf.path));

        raise(new MouseButtonEvent(MouseInput.BUTTON_LEFT, true, (int) onScreen.x, (int) onScreen.y));
        frames(2);
        TreeNode picked = app.currentLevel.current;
        assertEquals(3, picked.level.index);
        tap(KeyInput.KEY_RBRACKET);
        assertNotSame(picked, app.currentLevel.current);
        tap(KeyInput.KEY_DOWN);
        assertEquals("records", highlighted());
        tap(KeyInput.KEY_UP);
    }

    @Test
    public void togglesTheMenuAndStepsItsRowsWithTheArrows() throws Exception {
        tap(KeyInput.KEY_RETURN);
        assertTrue(app.menuActive);
        assertSame(app.leftNode, app.trailNode.getParent());
        Quaternion facing = app.worldNode.getLocalRotation().clone();
        tap(KeyInput.KEY_DOWN);
        assertEquals(facing, app.worldNode.getLocalRotation());
        assertNotEquals("close", highlighted());
        tap(KeyInput.KEY_UP);
        assertEquals("close", highlighted());

        tap(KeyInput.KEY_RETURN);
        assertFalse(app.menuActive);
        assertNull(app.trailNode.getParent());
    }

    // the menu row that Enter would run
    private static String highlighted() throws Exception {
        return call(() -> {
            StringBuilder row = new StringBuilder();
            app.trailNode.depthFirstTraversal(s -> {
                if (s instanceof BitmapText && ((BitmapText) s).getColor().equals(ColorTheme.offWhite)) {
                    row.append(((BitmapText) s).getText());
                }
            });
            return row.toString();
        });
    }

    @Test
    public void changesTheSpeedWithinTheUnlicensedRangeAndPauses() throws Exception {
        for (int i = 0; i < 4; i++) {
            tap(KeyInput.KEY_T);
        }
        assertEquals(4.0, app.playbackRate, 0);
        tap(KeyInput.KEY_G);
        assertEquals(2.0, app.playbackRate, 0);
        tap(KeyInput.KEY_SPACE);
        assertEquals(0.0, app.playbackRate, 0);
        tap(KeyInput.KEY_SPACE);
        assertEquals(1.0, app.playbackRate, 0);
    }

    @Test
    public void switchesTheLabelAndCameraModes() throws Exception {
        int labels = app.viewMode;
        int camera = app.cameraMode;
        tap(KeyInput.KEY_V);
        assertNotEquals(labels, app.viewMode);
        tap(KeyInput.KEY_HOME);
        assertNotEquals(camera, app.cameraMode);
        tap(KeyInput.KEY_V);
        tap(KeyInput.KEY_V);
        tap(KeyInput.KEY_HOME);
        tap(KeyInput.KEY_HOME);
    }

    @Test
    public void keepsTheMouseWhenNoJoystickIsAttachedAndTheHatFindsNoNodeInAnEmptyScene() throws Exception {
        assertTrue(output().contains("No joystick found"));
        assertTrue(app.getInputManager().hasMapping("MouseLeft"));
        run(() -> {
            app.playing = true;
            app.onAction("JoyNeg_pov_y", true, 0);
        });
    }
}
