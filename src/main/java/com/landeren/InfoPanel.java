package com.landeren;

import com.jme3.font.BitmapText;
import com.jme3.scene.Node;

import java.text.SimpleDateFormat;

/**
 * Lane info panel in the top left corner of the HUD (I shows and hides it):
 * the figures of the lane selected last.
 */
public class InfoPanel extends Node {

    private final BitmapText text;
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    public InfoPanel(int w, int h) {
        super("lane info");
        Node host = LandeRen.instance.leftNode;
        text = Hud.text("Lane info: select a lane to see its figures", 0.2f, ColorTheme.gray67);
        text.setLocalTranslation(Hud.leftX(host, 0.3f), Hud.topY(host, 0.25f), Hud.TEXT_Z);
        attachChild(text);
    }

    // shows the figures of a lane (render thread)
    public void show(Lane lane) {
        text.setText("Lane: " + lane.track.path
                + "\nstart: " + timeFormat.format(lane.startTime)
                + "\nduration: " + (lane.getDuration() / 1000.0) + " s"
                + "\nrecords: " + lane.getCount()
                + "\nright side: " + lane.getRightScore() + " bytes"
                + "\nleft side: " + lane.getLeftScore() + " bytes");
    }
}
