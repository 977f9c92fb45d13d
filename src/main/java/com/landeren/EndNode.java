package com.landeren;

// SKELETON
public class EndNode extends com.jme3.scene.Node {
public void update() {}
}
