package com.landeren;

import com.jme3.font.BitmapText;
import com.jme3.math.ColorRGBA;
import com.jme3.scene.Node;

/**
 * The waiting screen shown before data plays: how to open a file and how
 * to type commands. It can show a notice instead (the demo notice, the
 * refused settings).
 */
public class LoadingNode extends Node {

    private static final String WAITING = "Waiting for data"
            + "\n\nP   open a data file (or give one on the command line)"
            + "\nC   type commands in the console (Tab shows or hides it)"
            + "\nH   status panel      Esc   about";

    private final BitmapText text;

    public LoadingNode() {
        super("loading");
        text = Hud.text("", 0.26f, ColorTheme.gray67);
        attachChild(text);
        reset();
    }

    // shows a notice in place of the waiting text
    public void show(String s, ColorRGBA style) {
        put(s, style);
    }

    // back to the waiting text
    public void reset() {
        put(WAITING, ColorTheme.gray67);
    }

    private void put(String s, ColorRGBA color) {
        text.setText(s);
        text.setColor(color);
        Hud.center(text, LandeRen.instance.leftNode, 1.0f);
    }
}
