package com.landeren;

// SKELETON
public class JoystickCursor extends com.jme3.scene.Node {
public com.jme3.scene.Spatial tip = this;
public void setAngles(float yaw, float pitch) {}
}
