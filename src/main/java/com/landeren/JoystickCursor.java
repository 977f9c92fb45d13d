package com.landeren;

import com.jme3.collision.Collidable;
import com.jme3.collision.CollisionResults;
import com.jme3.material.Material;
import com.jme3.math.Quaternion;
import com.jme3.scene.Geometry;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;
import com.jme3.scene.shape.Sphere;

/**
 * The pointer used with a joystick, on the camera node: a small sphere
 * 20 units ahead, turned by the stick. Its world position is the point
 * the hover pick aims at.
 */
public class JoystickCursor extends Node {

    // the sphere; its world translation is the pick point
    public Spatial tip;

    public JoystickCursor() {
        super("joystick cursor");
        Geometry dot = new Tip();
        Material m = new Material(LandeRen.instance.getAssetManager(), "Common/MatDefs/Misc/Unshaded.j3md");
        m.setColor("Color", ColorTheme.offWhite);
        dot.setMaterial(m);
        dot.setLocalTranslation(0, 0, 20);
        attachChild(dot);
        tip = dot;
    }

    // turns the cursor: yaw about the camera's up axis, pitch about its left axis
    public void setAngles(float yaw, float pitch) {
        setLocalRotation(new Quaternion().fromAngles(pitch, yaw, 0));
    }

    // the sphere lies on the pick ray, so it must not be hit by it
    private static class Tip extends Geometry {
        Tip() {
            super("cursor tip", new Sphere(10, 10, 0.12f));
        }

        @Override
        public int collideWith(Collidable other, CollisionResults results) {
            return 0;
        }
    }
}
