package com.landeren;

import com.jme3.material.Material;
import com.jme3.math.Vector3f;
import com.jme3.scene.Geometry;
import com.jme3.scene.shape.Sphere;

/**
 * A small light that runs from a lane to the selected lane while the two
 * share records. It lives in the scene root, so a reset removes it.
 */
public class Pulse extends TransientNode {

    private Lane lane;
    private float phase = 0;

    public Pulse(Lane lane) {
        super("pulse");
        this.lane = lane;
        Geometry ball = new Geometry("pulse", new Sphere(9, 9, 0.12f));
        Material material = new Material(LandeRen.instance.getAssetManager(), "Common/MatDefs/Misc/Unshaded.j3md");
        material.setColor("Color", ColorTheme.hotPink);
        ball.setMaterial(material);
        attachChild(ball);
    }

    public void reset() {
        removeFromParent();
        phase = 0;
    }

    // moves the light one step from the lane towards the target
    public void attachController(Vector3f target) {
        if (getParent() == null) {
            LandeRen.instance.getRootNode().attachChild(this);
        }
        phase += 0.8f * LandeRen.instance.tpf;
        if (phase > 1f) {
            phase = 0;
        }
        setLocalTranslation(lane.getWorldTranslation().clone().interpolateLocal(target, phase));
    }
}
