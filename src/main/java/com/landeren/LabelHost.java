package com.landeren;

// SKELETON
public class LabelHost extends com.jme3.scene.Node {
public float labelX;
public LabelHost(int w, int h) {}
static float getLeftOffset(LabelHost h) { return h.labelX; }
public void showHold() {}
public void update() {}
public void showMode(String s) {}
public void showRate(double r) {}
public void setTime(long t) {}
public void updateRates(long a, long b) {}
}
