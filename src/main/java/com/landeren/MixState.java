package com.landeren;

import com.jme3.light.PointLight;
import com.jme3.math.Vector3f;

/**
 * A light that follows the selected lane. The lane reports its place each
 * frame through focusAt(); without a report the light goes out.
 */
public class MixState {

    // set while a lane reported its place this frame
    public boolean flush;

    private PointLight light = null;
    private boolean lit = false;

    public void focusAt(Vector3f position) {
        if (light == null) {
            light = new PointLight();
            light.setColor(ColorTheme.paleGold.mult(1.5f));
            light.setRadius(30f);
        }
        light.setPosition(position);
        flush = true;
    }

    public void update() {
        if (flush && !lit) {
            LandeRen.instance.getRootNode().addLight(light);
            lit = true;
        } else if (!flush && lit) {
            LandeRen.instance.getRootNode().removeLight(light);
            lit = false;
        }
    }
}
