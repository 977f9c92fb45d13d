package com.landeren;

import com.jme3.math.ColorRGBA;
import com.jme3.math.FastMath;
import com.jme3.math.Quaternion;
import com.jme3.scene.Node;

import java.text.SimpleDateFormat;

/**
 * Status strip in the top right corner of the HUD: the playback clock,
 * the playback rate, the records per second, the step size and the hold
 * state. Its rows end at labelX.
 *
 * Values may come from other threads; the rows change only in update(),
 * showMode() and showRate(), which run on the render thread.
 */
public class LabelHost extends Node {

    private static final float SIZE = 0.2f;
    private static final float SPACING = 0.26f;

    // right end of the rows
    public float labelX;

    private final float top;
    private final Quaternion rotation = new Quaternion().fromAngles(0, FastMath.PI, 0);
    private final SimpleDateFormat clockFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private FloatingLabel clockRow;
    private FloatingLabel rateRow;
    private FloatingLabel extraRow;

    private String mode = "";
    private double rate;
    private long time = 0;
    private volatile long linesPerSecond = 0;
    private volatile long recordsPerSecond = 0;
    private volatile boolean held = false;

    public LabelHost(int w, int h) {
        super("status strip");
        Node host = LandeRen.instance.leftNode;
        labelX = Hud.rightX(host, 0.3f);
        top = Hud.topY(host, 0.25f);
        rate = LandeRen.instance.playbackRate;
        redraw();
    }

    // the clock is held by a remote hold event (called from the reader's thread)
    public void showHold() {
        held = true;
    }

    // per frame while playing
    public void update() {
        if (held && !LandeRen.instance.mouseHeld) {
            held = false;
        }
        redraw();
    }

    // the name of the step size
    public void showMode(String s) {
        mode = s;
        redraw();
    }

    public void showRate(double r) {
        rate = r;
        redraw();
    }

    // a timer reading in ms, shown when not zero
    public void setTime(long t) {
        time = t;
    }

    // lines read and records played per second (called from the ticker's thread)
    public void updateRates(long processed, long records) {
        linesPerSecond = processed;
        recordsPerSecond = records;
    }

    private void redraw() {
        String clock = "";
        if (LandeRen.instance.playing) {
            clock = clockFormat.format(LandeRen.instance.playbackTime);
        }
        clockRow = setRow(clockRow, clock, top, ColorTheme.offWhite);

        StringBuilder figures = new StringBuilder();
        figures.append(rate == 0 ? "paused" : "x" + rate);
        if (LandeRen.instance.playing) {
            figures.append("   ").append(recordsPerSecond).append(" records/s (")
                    .append(linesPerSecond).append(" lines/s)");
        }
        figures.append("   ").append(mode);
        rateRow = setRow(rateRow, figures.toString(), top - SPACING, ColorTheme.gray67);

        String extra = "";
        if (held) {
            extra = "clock held by the data source";
        } else if (time != 0) {
            extra = "timer " + (time / 1000.0) + " s";
        }
        extraRow = setRow(extraRow, extra, top - 2 * SPACING, ColorTheme.gray67);
    }

    // replaces a row when its text changed
    private FloatingLabel setRow(FloatingLabel old, String s, float y, ColorRGBA color) {
        if (old != null) {
            if (old.content.equals(s)) {
                return old;
            }
            detachChild(old.text);
        }
        FloatingLabel row = new FloatingLabel(this, s, y, rotation, SIZE, color);
        attachChild(row.text);
        return row;
    }
}
