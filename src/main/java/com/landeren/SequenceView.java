package com.landeren;

import com.jme3.font.BitmapText;
import com.jme3.math.ColorRGBA;
import com.jme3.math.FastMath;
import com.jme3.math.Quaternion;
import com.jme3.scene.Node;

import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.TreeMap;

/**
 * Time-ordered list of the records of a lane or a node, placed in the
 * world at z = 620 and seen from camera slot 1. A title line, then one
 * row per record: time, the levels of both sides, bytes, tags and id.
 * Each column is one text, so the rows line up.
 */
public class SequenceView extends Node {

    private static final String[] HEADERS = {"time", "side 0", "side 1", "bytes", "tags", "id"};

    // widest the list may be, in world units (the view is about 6.4 wide at 4:3)
    private static final float MAX_WIDTH = 5f;

    public SequenceView(TreeMap<Long, DataRecord> sequence, String title, Lane track) {
        super("sequence view");
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS");

        StringBuilder[] columns = new StringBuilder[HEADERS.length];
        for (int c = 0; c < columns.length; c++) {
            columns[c] = new StringBuilder(HEADERS[c]);
        }
        for (Map.Entry<Long, DataRecord> entry : sequence.entrySet()) {
            DataRecord r = entry.getValue();
            columns[0].append('\n').append(timeFormat.format(r.time));
            columns[1].append('\n').append(String.join(" ", r.parts[0]));
            columns[2].append('\n').append(String.join(" ", r.parts[1]));
            columns[3].append('\n').append(r.bytes);
            columns[4].append('\n').append(r.tag == null ? "" : r.tag.replace(',', ' '));
            columns[5].append('\n').append(r.description == null ? "" : r.description);
        }

        // text size so that the rows fill the view; longer lists run below it
        float size = Math.max(0.08f, Math.min(0.12f, 3.2f / (sequence.size() + 3.5f)));
        float gap = size * 3;

        String heading = title.replace('|', ' ');
        if (track != null) {
            heading += "   from " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(track.startTime);
        }
        heading += "   (" + sequence.size() + " records)";
        BitmapText titleText = Hud.text(heading, size * 1.4f, ColorTheme.skyBlue);

        BitmapText[] texts = new BitmapText[columns.length];
        float width = -gap;
        for (int c = 0; c < columns.length; c++) {
            ColorRGBA color = c == 0 ? ColorTheme.paleGold : ColorTheme.gray67;
            texts[c] = Hud.text(columns[c].toString(), size, color);
            width += texts[c].getLineWidth() + gap;
        }
        width = Math.max(width, titleText.getLineWidth());

        // a panel square to the view of camera slot 1, its top below the HUD's top rows
        // (the view's centre is 2.5 above this node, its top 2.4 further up the panel)
        Node panel = new Node("sequence panel");
        panel.setLocalRotation(new Quaternion().fromAngles(Hud.VIEW_TILT, 0, 0));
        panel.setLocalTranslation(0, 2.5f + 1.7f * FastMath.cos(Hud.VIEW_TILT), 1.7f * FastMath.sin(Hud.VIEW_TILT));
        if (width > MAX_WIDTH) {
            panel.setLocalScale(MAX_WIDTH / width);
        }
        attachChild(panel);

        // text runs toward -x, so the left edge is at +width/2
        float x = width / 2;
        titleText.setLocalTranslation(x, 0, 0);
        panel.attachChild(titleText);
        for (BitmapText t : texts) {
            t.setLocalTranslation(x, -size * 2.2f, 0);
            panel.attachChild(t);
            x -= t.getLineWidth() + gap;
        }
    }
}
