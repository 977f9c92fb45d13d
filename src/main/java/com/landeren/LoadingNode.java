package com.landeren;

// SKELETON
public class LoadingNode extends com.jme3.scene.Node {
public void show(String s, com.jme3.math.ColorRGBA style) {}
public void reset() {}
}
