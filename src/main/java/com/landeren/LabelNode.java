/*
 * Keeps one text label attached to this node's scene graph and refreshed. The constructor creates
 * the label at a fixed size and colour. Each updateLabel call derives a scale from the node's
 * world position. When that scale is positive and view mode is 2, it attaches the label, sets the
 * text and offsets, and turns the node toward the world node. Otherwise it detaches the label.
 */
package com.landeren;

import com.jme3.font.BitmapText;
import com.jme3.math.ColorRGBA;
import com.jme3.math.Vector3f;
import com.jme3.renderer.queue.RenderQueue;
import com.jme3.scene.Mesh;

public class LabelNode extends BaseNode {
    public String text;
    public ColorRGBA color = ColorTheme.tealGreen;
    public Mesh mesh = null;
    public BitmapText label = null;

    private boolean hidden = false;
    /**
     * Tracks whether the label is currently a child, so attachChild and detachChild each run only
     * once per state change.
     */
    private boolean attached = false;

    public LabelNode(String s) {
        super(s, ColorTheme.deepViolet);

        this.text = s;

        this.label = new BitmapText(LandeRen.instance.getGuiFont(), false);
        this.label.setSize(0.56f);
        this.label.setText(s);
        this.label.setColor(this.color);
        this.label.setQueueBucket(RenderQueue.Bucket.Transparent);
    }

    public void updateLabel(String s, float lagOffset) {
        float fontScale = TreeNode.labelSize(getWorldTranslation());
        if(fontScale > 0 && LandeRen.instance.viewMode == 2){
            if(!attached) {
                this.attachChild(label);
                attached = true;
            }

            this.text = s;
            this.label.setText(s);
            this.label.setSize(fontScale);
            Vector3f c = this.label.getWorldBound().getCenter();
            Vector3f t = this.label.getWorldTranslation();
            // cx is the label bound's centre measured from the label's origin along x, and it is
            // used as the horizontal offset.
            float cx = c.x - t.x;
            // The label sits below the node by lagOffset plus 0.03; for example, a lagOffset of
            // 0.1 gives y = -0.13.
            this.label.setLocalTranslation(1 * cx, -1 * (lagOffset + 0.03f), 0);
            this.lookAt(LandeRen.instance.worldNode.getWorldTranslation(), TreeNode.UP_AXIS);
            if(LandeRen.buildFast == 0)
                return;
        }

        if(attached) {
            this.detachChild(label);
            attached = false;
        }
    }
}
