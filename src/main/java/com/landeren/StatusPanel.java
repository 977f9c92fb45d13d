package com.landeren;

// SKELETON
public class StatusPanel extends com.jme3.scene.Node {
public StatusPanel() {}
public void setValue(String k, String v) {}
}
