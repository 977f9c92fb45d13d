/*
 * Listens to raw engine input but acts only on key presses. Each press goes to the app as a
 * character plus key code; every other event is accepted and ignored.
 */
package com.landeren;

import com.jme3.input.KeyInput;
import com.jme3.input.RawInputListener;
import com.jme3.input.event.JoyAxisEvent;
import com.jme3.input.event.JoyButtonEvent;
import com.jme3.input.event.KeyInputEvent;
import com.jme3.input.event.MouseButtonEvent;
import com.jme3.input.event.MouseMotionEvent;
import com.jme3.input.event.TouchEvent;

public class ShellInputListener implements RawInputListener
{
  public ShellInputListener() {}
  
  public void beginInput() {}
  
  public void endInput() {}
  
  public void onJoyAxisEvent(JoyAxisEvent evt) {}
  
  public void onJoyButtonEvent(JoyButtonEvent evt) {}
  
  public void onMouseMotionEvent(MouseMotionEvent evt) {}
  
  public void onMouseButtonEvent(MouseButtonEvent evt) {}
  
  public void onKeyEvent(KeyInputEvent evt) {
    // Releases are not forwarded.
    if (evt.isPressed())
    {
      // some backends send no char for Enter and Backspace
      char c = evt.getKeyChar();
      // Enter and Backspace always carry these control characters, whatever character the event
      // reported, so the app can rely on them.
      if (evt.getKeyCode() == KeyInput.KEY_RETURN) c = '\r';
      if (evt.getKeyCode() == KeyInput.KEY_BACK) c = '\b';
      LandeRen.instance.onKeyTyped(c, evt.getKeyCode());
    }
  }
  
  public void onTouchEvent(TouchEvent evt) {}
}
