/*
 * Ties the app's shutdown to engine cleanup. Enabling and updating are overridden to do nothing.
 */
package com.landeren;

import com.jme3.app.Application;
import com.jme3.app.SimpleApplication;
import com.jme3.app.state.AbstractAppState;
import com.jme3.app.state.AppStateManager;

public class ShellAppState extends AbstractAppState
{
  private SimpleApplication app;
  
  public ShellAppState() {}
  
  public void initialize(AppStateManager stateManager, Application application)
  {
    super.initialize(stateManager, application);
    // Kept from initialize, the only place it is set.
    app = ((SimpleApplication)application);
  }
  public void cleanup() {
    super.cleanup();
    

    // Runs after the base cleanup, so shutdown happens whenever the state manager cleans up this
    // state.
    LandeRen.instance.shutdown();
  }
  




  /**
   * Empty override, so the inherited enabled flag is never changed through this call.
   */
  public void setEnabled(boolean value) {}
  



  public void update(float tpf) {}
}
