package com.landeren;

// SKELETON
public class SidePanel extends com.jme3.scene.Node {
public SidePanel(int w, int h) {}
public void closeFiles() {}
}
