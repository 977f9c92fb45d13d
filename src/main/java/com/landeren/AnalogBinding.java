/*
 * Forwards every analog event to the app with this binding's axis index, after reporting the
 * action name as a status value under a fixed prefix.
 */
package com.landeren;

import com.jme3.input.controls.AnalogListener;

public class AnalogBinding implements AnalogListener
{
  private int axis = 0;
  private String actionName = null;
  
  public AnalogBinding(int axisIndex, String name) {
    axis = axisIndex;
    actionName = name;
  }
  
  public void onAnalog(String name, float value, float tpf)
  {
    // Runs on every event, before the input is handled.
    LandeRen.instance.setStatusValue(mappingPrefix, actionName);
    LandeRen.instance.onMouseInput(axis, value, tpf);
  }
  
  private static final String mappingPrefix= "Key";
}
