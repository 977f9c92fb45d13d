package com.landeren;

import com.jme3.font.BitmapText;
import com.jme3.math.Quaternion;
import com.jme3.scene.Node;

import java.text.SimpleDateFormat;

/**
 * Summary view, placed in the world at z = 1020 and seen from camera
 * slot 2: the records played, the playback clock and the total travel
 * time of a record through the rings.
 */
public class EndNode extends Node {

    private final BitmapText text;
    private final SimpleDateFormat clockFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public EndNode() {
        super("summary");
        // a panel square to the view of camera slot 2, around its centre
        Node panel = new Node("summary panel");
        panel.setLocalRotation(new Quaternion().fromAngles(Hud.VIEW_TILT, 0, 0));
        panel.setLocalTranslation(0, 2.5f, 0);
        attachChild(panel);

        BitmapText title = Hud.text("Summary", 0.4f, ColorTheme.skyBlue);
        title.setLocalTranslation(title.getLineWidth() / 2, 1.2f, 0);
        panel.attachChild(title);
        text = Hud.text("", 0.22f, ColorTheme.gray67);
        panel.attachChild(text);
        update();
    }

    // per frame while playing
    public void update() {
        String total = LandeRen.instance.totalTimeText;
        String s = "records played: " + LandeRen.instance.ticker.eventCount
                + "\nplayback clock: " + clockFormat.format(LandeRen.instance.playbackTime)
                + "\ntotal travel time: " + (total == null ? "not known yet" : total)
                + "\n\nB goes back to the base view";
        if (!s.equals(text.getText())) {
            text.setText(s);
            text.setLocalTranslation(text.getLineWidth() / 2, 0.6f, 0);
        }
    }
}
