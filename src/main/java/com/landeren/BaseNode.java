package com.landeren;

import com.jme3.math.ColorRGBA;
import com.jme3.scene.Node;

/**
 * Common base of the scene objects that can be hovered and selected:
 * tree nodes, lanes, zones, markers, labels and pillars.
 */
public class BaseNode extends Node {

    public static int counter;

    // set while the mouse rests on this object
    public boolean hovered = false;

    // default colour of the object
    private ColorRGBA base;

    public BaseNode(String name, ColorRGBA color) {
        super(name);
        base = color;
    }

    public ColorRGBA baseColor() {
        return base;
    }

    public void applyColor(ColorRGBA color) {
        base = color;
    }

    // drops the hover state once the object leaves the scene
    public void disposeBase() {
        hovered = false;
        if (LandeRen.instance.hoveredItem == this) {
            LandeRen.instance.hoveredItem = null;
        }
    }
}
