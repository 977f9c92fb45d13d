package com.landeren;

// SKELETON
public class EffectsNode extends com.jme3.scene.Node {
public void update() {}
public void showLabels(String attacker, String labels, Lane lane) {}
}
