package com.landeren;

import com.jme3.font.BitmapText;
import com.jme3.scene.Node;

/**
 * The intro shown for two seconds at start: the program title and the
 * two licence lines, fading in.
 */
public class IntroNode extends Node {

    private static final float FADE_SECONDS = 0.6f;

    private final BitmapText title;
    private final BitmapText lines;
    private float elapsed = 0;

    public IntroNode(String msg1, String msg2) {
        super("intro");
        Node host = LandeRen.instance.leftNode;
        title = Hud.text("LandeRen Shell 3D", 0.6f, ColorTheme.skyBlue);
        Hud.center(title, host, 1.2f);
        attachChild(title);
        lines = Hud.text(msg1 + "\n" + msg2, 0.26f, ColorTheme.gray67);
        Hud.center(lines, host, 0.2f);
        attachChild(lines);
        reset();
    }

    // starts the fade-in again
    public void reset() {
        elapsed = 0;
        title.setAlpha(0);
        lines.setAlpha(0);
    }

    @Override
    public void updateLogicalState(float tpf) {
        if (elapsed < FADE_SECONDS) {
            elapsed += tpf;
            float a = Math.min(1f, elapsed / FADE_SECONDS);
            title.setAlpha(a);
            lines.setAlpha(a);
        }
        super.updateLogicalState(tpf);
    }
}
