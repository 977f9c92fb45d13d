package com.landeren;

import com.jme3.font.BitmapText;
import com.jme3.material.Material;
import com.jme3.material.RenderState;
import com.jme3.math.ColorRGBA;
import com.jme3.math.Vector3f;
import com.jme3.renderer.queue.RenderQueue;
import com.jme3.scene.Mesh;
import com.jme3.scene.shape.Cylinder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class PillarNode extends BaseNode {
    private TaggedGeometry body;
    private Mesh mesh;
    private Material material;
    private BitmapText label;
    public HashMap<Lane, Marker> entries = new HashMap<>();
    private boolean built = false;
    public boolean attached = false;
    private ColorRGBA fadeColor;
    private ColorRGBA labelColor;
    public String name;

    private TreeNode owner;

    public PillarNode(String s, TreeNode parent) {
        super(s, ColorTheme.paleViolet);
        this.name = s;
        this.owner = parent;
    }

    public void build() {
        built = true;

        mesh = new Cylinder(11, 23, 0.34f, 1.9f, true);
        body = new TaggedGeometry(this.name, mesh, this);
        material = new Material(LandeRen.instance.getAssetManager(), lookupStrings[1]);
        material.setBoolean(lookupStrings[0], true);
        material.setFloat(lookupStrings[2], 1.0f);
        body.setMaterial(material);
        material.getAdditionalRenderState().setBlendMode(RenderState.BlendMode.Alpha);
        body.setQueueBucket(RenderQueue.Bucket.Transparent);
        attachChild(body);

        label = new BitmapText(LandeRen.instance.getGuiFont(), false);
        label.setSize(0.86f);
        label.setText(this.name);
        label.setQueueBucket(RenderQueue.Bucket.Transparent);
        attachChild(label);
    }

    private void setAttached(boolean attach) {
        if(attach && !attached) {
            LandeRen.instance.effectsNode.attachChild(this);
            attached = true;
        }
        if(!attach && attached) {
            LandeRen.instance.effectsNode.detachChild(this);
            attached = false;
        }
    }

    public void addEntry(Lane lane) {
        if(entries.containsKey(lane))
            return;

        Marker marker = new Marker(lane);
        marker.useCustomColor = true;
        marker.customColor = ColorTheme.paleViolet;

        entries.put(lane, marker);
    }

    private Vector3f computeAnchor(float a, float b) {
        if(!built)
            build();

        float angle = this.owner.owner.angleOffset + 0.1f;
        if(angle > Math.PI * 2)
            angle = (float) (angle - Math.PI * 2);

        float fc = a + (b - a)/2f;
        float dist = LandeRen.instance.currentLevel.levels.get(LandeRen.instance.currentLevel.levels.size()-2).radius * 0.92f;

        float ax = dist * (float)Math.cos(angle);
        float y = -1f * dist * (float)Math.sin(angle);

        setLocalTranslation(new Vector3f(ax, y, fc));
        return getWorldTranslation();
    }

    public Vector3f layoutEntries () {
        int buildFast = LandeRen.buildFast;

        float min = 100000;
        float max = -100000;

        boolean finished = false;
        LinkedList<Lane> finishedLanes = new LinkedList<>();
        for(Iterator<Map.Entry<Lane, Marker>> it = entries.entrySet().iterator(); it.hasNext();) {
            Map.Entry<Lane, Marker> kv = it.next();

            Lane lane = kv.getKey();
            finished = lane.finished;
            if(buildFast != 0)
                break;

            if (finished) {
                LandeRen.instance.effectsNode.detachChild(kv.getValue());
                finishedLanes.add(lane);
                continue;
            }
            Vector3f position = lane.getWorldTranslation();
            if (position.z < min)
                min = position.z;
            if (position.z > max)
                max = position.z;
        }

        // finished lanes are dropped after the pass so the map is not changed while iterating
        for(Iterator<Lane> it = finishedLanes.iterator(); it.hasNext();) {
            Lane lane = it.next();
            entries.remove(lane);
        }

        if(entries.size() == 0) {
            setAttached(false);
            return null;
        }
        setAttached(true);

        Vector3f anchor = computeAnchor(min, max);
        for(Iterator<Marker> markerIterator = entries.values().iterator(); markerIterator.hasNext();) {
            markerIterator.next().setAnchor(anchor);
            if(buildFast != 0)
                break;
        }

        Vector3f c = label.getWorldBound().getCenter();
        Vector3f t = label.getWorldTranslation();
        label.setLocalTranslation(new Vector3f((c.x - t.x) * -1, (c.y - t.y) * -1, -4f));
        label.lookAt(LandeRen.instance.worldNode.getWorldTranslation(), TreeNode.UP_AXIS);

        fadeColor = ColorTheme.paleViolet;
        labelColor = ColorTheme.mistBlue;
        material.setColor(lookupStrings[6], fadeColor);
        material.setColor(lookupStrings[5], fadeColor);
        material.setColor(lookupStrings[3], fadeColor);
        label.setColor(labelColor);

        if(anchor == null)
            System.out.println(lookupStrings[4]);
        return anchor;
    }

    private static final String[] lookupStrings;

    static {
        String[] encryptedStrings = new String[7];

        setStringsFromId(encryptedStrings, 0, "Xk&lYy}1HYa[,MW\u007fk");
        setStringsFromId(encryptedStrings, 1, "Nw.LWc7\u000e@LI}%R\u0017Aq$IL\"T*FPyq-F\u0016g+.E");
        setStringsFromId(encryptedStrings, 2, "^p*OQc}0R");
        setStringsFromId(encryptedStrings, 3, "Lu!H]cl");
        setStringsFromId(encryptedStrings, 4, "]q/MY\u007f84HLew6U\u0018lvc@Vnp,S");
        setStringsFromId(encryptedStrings, 5, "Iq%GM~}");
        setStringsFromId(encryptedStrings, 6, "^h&BMay1");

        lookupStrings = encryptedStrings;
    }

    // decodes one entry of the XOR-encoded string table
    private static void setStringsFromId(String[] dest, int id, String rawString) {
        char[] charArray = rawString.toCharArray();
        for (int idx = 0; idx < charArray.length; ++idx) {
            char c = charArray[idx];

            switch (idx % 5) {
                case 0: c ^= (char)13; break;
                case 1: c ^= (char)24; break;
                case 2: c ^= (char)67; break;
                case 3: c ^= (char)33; break;
                default: c ^= (char)56; break;
            }

            charArray[idx] = c;
        }

        dest[id] = new String(charArray).intern();
    }
}
