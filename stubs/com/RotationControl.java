// Stand-in for the head-mounted display's head rotation control.
package com;

import com.jme3.math.Quaternion;
import com.jme3.math.Vector3f;
import com.jme3.renderer.Camera;
import com.jme3.renderer.RenderManager;
import com.jme3.renderer.ViewPort;
import com.jme3.scene.control.AbstractControl;

/**
 * Places the two eye cameras at the spatial it controls, half the eye
 * distance to each side; the head rotation is always the identity, as no
 * headset moves it.
 */
public class RotationControl extends AbstractControl {

    // half of a headset's 6.5 cm between the eyes, a unit taken as a metre
    private static final float HALF_EYE_DISTANCE = 0.0325f;

    private Camera left = null;
    private Camera right = null;

    public void setCameras(Camera left, Camera right) {
        this.left = left;
        this.right = right;
    }

    public Quaternion getRotation() {
        return new Quaternion();
    }

    protected void controlUpdate(float tpf) {
        if (left == null) {
            return;
        }
        Quaternion turn = spatial.getWorldRotation();
        Vector3f side = turn.mult(Vector3f.UNIT_X).multLocal(HALF_EYE_DISTANCE);
        left.setFrame(spatial.getWorldTranslation().add(side), turn);
        right.setFrame(spatial.getWorldTranslation().subtract(side), turn);
    }

    protected void controlRender(RenderManager rm, ViewPort vp) {
    }
}
