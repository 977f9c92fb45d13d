package com.landeren;

/**
 * A selectable scene object that the menu can show. Nothing in the
 * program creates one yet.
 */
public class Trainer extends BaseNode {

    public Trainer(String name) {
        super(name, ColorTheme.tealGreen);
    }

    public void select() {
        hovered = true;
    }
}
