package com.landeren;

// SKELETON
public class IntroNode extends com.jme3.scene.Node {
public IntroNode(String a, String b) {}
public void reset() {}
}
