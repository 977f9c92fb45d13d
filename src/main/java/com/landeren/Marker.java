package com.landeren;

import com.jme3.material.Material;
import com.jme3.math.ColorRGBA;
import com.jme3.math.Vector3f;
import com.jme3.scene.Geometry;
import com.jme3.scene.Node;
import com.jme3.scene.shape.Line;

/**
 * A line from a lane to the zone or pillar that gathers it. It grows from
 * the lane over a few frames and then follows both ends.
 */
public class Marker extends Node {

    // the generation of the lane when the marker was made
    public long lastGeneration;

    // set by the zone while the marker should be drawn
    public boolean attached = false;

    // the line has grown to its full length
    public boolean fullyShown = false;

    public ColorRGBA color = ColorTheme.lilacMist;
    public boolean useCustomColor = false;
    public ColorRGBA customColor = null;

    private Lane lane;
    private Line line;
    private Material material;
    private float grown = 0;

    public Marker(Lane lane) {
        super("marker");
        this.lane = lane;
        lastGeneration = lane.generation;
        line = new Line(Vector3f.ZERO, Vector3f.UNIT_Z);
        Geometry geometry = new Geometry("marker line", line);
        material = new Material(LandeRen.instance.getAssetManager(), "Common/MatDefs/Misc/Unshaded.j3md");
        geometry.setMaterial(material);
        attachChild(geometry);
    }

    // draws the line to a zone; only while the zone wants it shown
    public void moveTo(Vector3f target) {
        if (!attached) {
            grown = 0;
            return;
        }
        if (getParent() == null) {
            LandeRen.instance.animator.attachChild(this);
        }
        draw(target);
    }

    // draws the line to a pillar
    public void setAnchor(Vector3f target) {
        if (getParent() == null) {
            LandeRen.instance.effectsNode.attachChild(this);
        }
        draw(target);
    }

    private void draw(Vector3f target) {
        if (!fullyShown) {
            grown = Math.min(1f, grown + 2f * LandeRen.instance.tpf);
            fullyShown = grown >= 1f;
        }
        Vector3f start = lane.getWorldTranslation();
        line.updatePoints(start, start.clone().interpolateLocal(target, fullyShown ? 1f : grown));
        material.setColor("Color", useCustomColor ? customColor : color);
    }
}
