// Stand-in for the head-mounted display's app state (the head tracker).
package com;

import com.jme3.app.Application;
import com.jme3.app.state.BaseAppState;

/**
 * Holds the head rotation control and gives it the camera.
 */
public class RotationState extends BaseAppState {

    private final RotationControl control = new RotationControl();

    public RotationControl getControl() {
        return control;
    }

    protected void initialize(Application app) {
        control.setCamera(app.getCamera());
    }

    protected void cleanup(Application app) {
    }

    protected void onEnable() {
    }

    protected void onDisable() {
    }
}
