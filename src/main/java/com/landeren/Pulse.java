package com.landeren;

// SKELETON
public class Pulse extends TransientNode {
public Pulse(Lane lane) { super(""); }
public void reset() {}
public void attachController(com.jme3.math.Vector3f v) {}
}
