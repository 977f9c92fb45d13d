package com;
// SKELETON
public class RotationState extends com.jme3.app.state.BaseAppState {
  private RotationControl control = new RotationControl();
  public RotationControl getControl() { return control; }
  protected void initialize(com.jme3.app.Application app) {}
  protected void cleanup(com.jme3.app.Application app) {}
  protected void onEnable() {}
  protected void onDisable() {}
}
