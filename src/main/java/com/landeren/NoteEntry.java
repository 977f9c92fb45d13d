package com.landeren;

import com.jme3.font.BitmapText;
import com.jme3.material.Material;
import com.jme3.renderer.queue.RenderQueue.Bucket;
import com.jme3.scene.Node;
import com.jme3.scene.shape.Box;

import java.util.HashMap;
import java.util.Map;

/**
 * A note from a node setting record (TYPE note): each node it applies to
 * gets a small spinning cube with the note's KEY: VALUE beside it.
 */
public class NoteEntry extends BaseNode implements Behavior {

    public String key;
    public String value;

    private Material material;
    private HashMap<TreeNode, Node> marks = new HashMap<TreeNode, Node>();

    public NoteEntry(int level, String key, String value) {
        super(key, ColorTheme.butterYellow);
        this.key = key;
        this.value = value;
    }

    public void apply(TreeNode node) {
        if (marks.containsKey(node)) {
            return;
        }
        if (material == null) {
            material = new Material(LandeRen.instance.getAssetManager(), "Common/MatDefs/Misc/Unshaded.j3md");
            material.setColor("Color", baseColor());
        }
        Node mark = new Node(key);
        TaggedGeometry cube = new TaggedGeometry(key, new Box(0.15f, 0.15f, 0.15f), this);
        cube.setMaterial(material);
        mark.attachChild(cube);
        BitmapText text = new BitmapText(LandeRen.instance.getGuiFont(), false);
        text.setSize(0.4f);
        text.setText(key + ": " + value);
        text.setColor(baseColor());
        text.setQueueBucket(Bucket.Transparent);
        text.setLocalTranslation(0.3f, 0.6f, 0);
        mark.attachChild(text);
        node.attachChild(mark);
        marks.put(node, mark);
    }

    // keeps each mark at its node's sphere, facing the camera, its cube turning
    public void refresh() {
        for (Map.Entry<TreeNode, Node> e : marks.entrySet()) {
            Node mark = e.getValue();
            mark.setLocalTranslation(0, 0.8f, e.getKey().length * -0.5f);
            mark.lookAt(LandeRen.instance.worldNode.getWorldTranslation(), TreeNode.UP_AXIS);
            mark.getChild(0).rotate(0, LandeRen.instance.tpf, 0);
        }
    }
}
