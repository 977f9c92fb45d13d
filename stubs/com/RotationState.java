// Stand-in for the head-mounted display's app state (the head tracker).
package com;

import com.jme3.app.Application;
import com.jme3.app.SimpleApplication;
import com.jme3.app.state.AppStateManager;
import com.jme3.app.state.BaseAppState;
import com.jme3.math.FastMath;
import com.jme3.renderer.Camera;
import com.jme3.renderer.ViewPort;

/**
 * Sets up the stereo view as a headset would: the left eye on the left half
 * of the window, the right eye on the right half; the rotation control
 * places both eyes.
 */
public class RotationState extends BaseAppState {

    private final RotationControl control = new RotationControl();
    private ViewPort rightView;

    public RotationControl getControl() {
        return control;
    }

    // the eye views are set up as soon as the headset is attached, so that
    // the HUD panels built after that fit in one eye's view
    public void stateAttached(AppStateManager stateManager) {
        Application app = stateManager.getApplication();
        Camera left = app.getCamera();
        float fov = 2f * FastMath.atan(left.getFrustumTop() / left.getFrustumNear()) * FastMath.RAD_TO_DEG;
        float aspect = 0.5f * left.getWidth() / left.getHeight();
        left.setFrustumPerspective(fov, aspect, left.getFrustumNear(), left.getFrustumFar());
        Camera right = left.clone();
        left.setViewPort(0f, 0.5f, 0f, 1f);
        right.setViewPort(0.5f, 1f, 0f, 1f);
        rightView = app.getRenderManager().createMainView("right eye", right);
        rightView.setClearFlags(true, true, true);
        rightView.attachScene(((SimpleApplication) app).getRootNode());
        control.setCameras(left, right);
    }

    protected void initialize(Application app) {
    }

    protected void cleanup(Application app) {
        app.getRenderManager().removeMainView(rightView);
    }

    protected void onEnable() {
    }

    protected void onDisable() {
    }
}
