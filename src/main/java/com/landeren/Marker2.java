package com.landeren;

// SKELETON
public class Marker2 extends com.jme3.scene.Node {
public long lastGeneration;
public boolean attached, fullyShown, useCustomColor;
public com.jme3.math.ColorRGBA color, customColor;
public Marker2(Lane lane) { lastGeneration = lane.generation; }
public void moveTo(com.jme3.math.Vector3f v) {}
public void setAnchor(com.jme3.math.Vector3f v) {}
}
