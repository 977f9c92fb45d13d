/*
 * Builds a gray text label for a ShellMenu, placed from the menu's left offset and the label's own
 * measured bounds; the color can then switch between highlighted, normal and reset shades.
 */
package com.landeren;

import com.jme3.font.BitmapText;
import com.jme3.math.Quaternion;
import com.jme3.math.Vector3f;

class HighlightLabel {
    public HighlightLabel(ShellMenu parent, String txt, float y, Quaternion rot, float sz) {
        owner = parent;
        label = new BitmapText(LandeRen.instance.getGuiFont(), false);
        label.setLocalRotation(rot);
        label.setSize(sz);
        text = txt;
        label.setText(text);
        label.setColor(ColorTheme.gray67);
        // Updates the world bound so the center read next matches the new text and size.
        label.updateLogicalState(1);
        Vector3f center = label.getWorldBound().getCenter();
        // Subtracts twice the bound's center x from the owner's left offset: an offset of 100 and
        // a center of 20 give x = 60.
        x = ShellMenu.getLeftOffset(owner) + -2 * center.x;
        // Measured before the translation below moves the label.
        position = (center.x - label.getWorldTranslation().x);
        label.setLocalTranslation(x, y, Hud.TEXT_Z);
    }

    public void setHighlighted(boolean highlighted) {
        if (highlighted) {
            label.setColor(ColorTheme.offWhite);
        } else {
            label.setColor(ColorTheme.gray65);
        }

    }

    public void resetColor() {
        label.setColor(ColorTheme.skyBlue);
    }

    public BitmapText label;
    public String text;
    public float x;
    public float position;
    final ShellMenu owner;
}
