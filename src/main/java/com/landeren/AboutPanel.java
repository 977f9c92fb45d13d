package com.landeren;

// SKELETON
public class AboutPanel extends com.jme3.scene.Node {
public AboutPanel() {}
}
