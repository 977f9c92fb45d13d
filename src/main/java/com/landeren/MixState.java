package com.landeren;

// SKELETON
public class MixState {
public boolean flush;
public void update() {}
public void focusAt(com.jme3.math.Vector3f v) {}
}
