/*
 * Turns a press into one trigger: only the first press after a release calls into the app, and the
 * mode picks the call.
 */
package com.landeren;

import com.jme3.input.controls.ActionListener;

public class ActionBinding implements ActionListener
{
  private int mode = 0;
  private boolean held = false;
  
  public ActionBinding(int value) {
    mode = value;
  }
  

  public void onAction(String name, boolean press, float tpf)
  {
    // Repeat press events while held are ignored. Mode 0 refreshes the selection and mode 1
    // handles cursor movement. Any other mode only sets held.
    if ((press) && (!held)) {
      held = true;
      
      if (mode == 0)
      {
        LandeRen.instance.refreshSelection();
        return;
      }
      
      if (mode == 1)
      {
        LandeRen.instance.onCursorMoved();
        return;
      }
    }
    
    // Release clears held for every mode, which arms the next press.
    if (!press) held = false;
  }
}
