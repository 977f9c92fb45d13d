package com.landeren;

// SKELETON
public class InfoPanel extends com.jme3.scene.Node {
public InfoPanel(int w, int h) {}
public void show(Lane lane) {}
}
