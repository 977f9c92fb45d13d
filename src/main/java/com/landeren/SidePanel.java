package com.landeren;

import com.jme3.font.BitmapText;
import com.jme3.scene.Node;

/**
 * Demo-mode panel on the right side of the view (only in the unlicensed
 * program): the limits of the demo version, and the notice when its
 * memory limit closes the files.
 */
public class SidePanel extends Node {

    private static final String LIMITS = "Demo version"
            + "\nspeeds up to 4x"
            + "\n50 records per sequence view"
            + "\nno settings"
            + "\nno data server";

    private final BitmapText text;
    private final float x;
    private final float y;

    // set by closeFiles(), which may run off the render thread
    private volatile boolean limitReached = false;
    private boolean limitShown = false;

    public SidePanel(int w, int h) {
        super("demo panel");
        Node host = LandeRen.instance.rightCamNode;
        x = Hud.rightX(host, 0.3f);
        y = -Hud.topY(host, 0.25f) + 1.6f;
        text = Hud.text(LIMITS, 0.2f, ColorTheme.paleGold);
        Hud.alignRight(text, x, y);
        attachChild(text);
    }

    // the memory cap was hit: say so and close the files
    public void closeFiles() {
        limitReached = true;
        LandeRen.instance.closeFiles();
    }

    @Override
    public void updateLogicalState(float tpf) {
        if (limitReached && !limitShown) {
            limitShown = true;
            text.setText(LIMITS + "\n\nMemory limit of the demo version reached:"
                    + "\nno more records are read");
            text.setColor(ColorTheme.salmon);
            Hud.alignRight(text, x, y + 0.6f);
        }
        super.updateLogicalState(tpf);
    }
}
