package com;
// SKELETON
public class RotationControl extends com.jme3.scene.control.AbstractControl {
  public com.jme3.math.Quaternion getRotation() { return new com.jme3.math.Quaternion(); }
  protected void controlUpdate(float tpf) {}
  protected void controlRender(com.jme3.renderer.RenderManager rm, com.jme3.renderer.ViewPort vp) {}
}
