package com.landeren;

import com.jme3.material.Material;
import com.jme3.math.Vector3f;
import com.jme3.scene.shape.Box;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A guided flight along the tree's axis. Each journey record
 * (journey TAB DEPTH TAB CAPTION) adds a stop: a caption lying at that
 * depth. While stops remain, the camera flies to each one in turn and
 * rests there three seconds, looking down at the caption.
 */
public class Journey extends BaseNode {

    // the stops still ahead; null when the journey is not running
    public ConcurrentLinkedQueue<String[]> route = null;

    private ArrayList<TextLabel> labels = new ArrayList<TextLabel>();
    private ArrayList<String[]> stops = new ArrayList<String[]>();
    private Material material;
    private long restUntil = 0;

    public Journey() {
        super("journey", ColorTheme.skyBlue);
    }

    // called on the ticker thread
    public synchronized void acceptRecord(DataRecord record) {
        String[] stop = record.path.split("\t", 2);
        try {
            Float.parseFloat(stop[0]);
            stop[1].length();
        } catch (Exception e) {
            System.out.println("Bad journey record (DEPTH CAPTION): " + record.path);
            return;
        }
        stops.add(stop);
        if (route == null) {
            route = new ConcurrentLinkedQueue<String[]>();
        }
        route.add(stop);
    }

    // one frame of the flight
    public synchronized void advance() {
        if (getParent() == null) {
            LandeRen.instance.getRootNode().attachChild(this);
        }
        while (labels.size() < stops.size()) {
            addLabel(stops.get(labels.size()));
        }
        String[] stop = route.peek();
        if (stop == null) {
            route = null;
            return;
        }
        // a caption reads from above and beyond it (TextLabel tilts it to +z)
        float depth = Float.parseFloat(stop[0]);
        Vector3f at = LandeRen.instance.worldNode.getLocalTranslation();
        if (Math.abs(at.z - depth - 7f) > 0.5f) {
            float step = (depth + 7f - at.z) * Math.min(1f, 2f * LandeRen.instance.tpf);
            LandeRen.instance.worldNode.setLocalTranslation(0, 5f, at.z + step);
            LandeRen.instance.worldNode.lookAt(new Vector3f(0, 0, depth), TreeNode.UP_AXIS);
            restUntil = 0;
            return;
        }
        if (restUntil == 0) {
            restUntil = System.currentTimeMillis() + 3000;
        }
        if (System.currentTimeMillis() > restUntil) {
            route.poll();
            restUntil = 0;
        }
    }

    // starts the flight again from the first stop
    public synchronized void select() {
        route = new ConcurrentLinkedQueue<String[]>(stops);
        restUntil = 0;
    }

    private void addLabel(String[] stop) {
        float depth = Float.parseFloat(stop[0]);
        TextLabel label = new TextLabel(this, stop[1], depth, 1.2f, ColorTheme.skyBlue);
        attachChild(label.label);
        labels.add(label);
        if (material == null) {
            material = new Material(LandeRen.instance.getAssetManager(), "Common/MatDefs/Misc/Unshaded.j3md");
            material.setColor("Color", baseColor());
        }
        TaggedGeometry sign = new TaggedGeometry("stop", new Box(0.6f, 0.05f, 0.6f), this);
        sign.setMaterial(material);
        sign.setLocalTranslation(0, 0, depth);
        attachChild(sign);
    }
}
