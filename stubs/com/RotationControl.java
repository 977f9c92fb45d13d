// Stand-in for the head-mounted display's head rotation control.
package com;

import com.jme3.math.Quaternion;
import com.jme3.renderer.Camera;
import com.jme3.renderer.RenderManager;
import com.jme3.renderer.ViewPort;
import com.jme3.scene.control.AbstractControl;

/**
 * Makes the camera follow the spatial it controls; the head rotation is
 * always the identity, as no headset moves it.
 */
public class RotationControl extends AbstractControl {

    private Camera camera = null;

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    public Quaternion getRotation() {
        return new Quaternion();
    }

    protected void controlUpdate(float tpf) {
        if (camera != null) {
            camera.setLocation(spatial.getWorldTranslation());
            camera.setRotation(spatial.getWorldRotation());
        }
    }

    protected void controlRender(RenderManager rm, ViewPort vp) {
    }
}
