package com.landeren;

import com.jme3.font.BitmapText;
import com.jme3.scene.Node;

/**
 * About panel, opened by Esc: the program's name and the keys that work
 * while it is open.
 */
public class AboutPanel extends Node {

    public AboutPanel() {
        super("about panel");
        Node host = LandeRen.instance.leftNode;
        BitmapText title = Hud.text("LandeRen Shell 3D", 0.45f, ColorTheme.skyBlue);
        Hud.center(title, host, 1.6f);
        attachChild(title);
        BitmapText keys = Hud.text("records and their paths, seen in 3D"
                + "\n\nEsc   close this panel"
                + "\nP     open the web page and quit"
                + "\nO     quit", 0.24f, ColorTheme.gray67);
        Hud.center(keys, host, 0.9f);
        attachChild(keys);
    }
}
