package com.landeren;

import com.jme3.font.BitmapText;
import com.jme3.math.ColorRGBA;
import com.jme3.math.Quaternion;
import com.jme3.math.Vector3f;
import com.jme3.renderer.queue.RenderQueue;

class FloatingLabel2 {
    public FloatingLabel2(LabelHost parent, String content, float y, Quaternion rot, float sz, ColorRGBA col) {
        owner = parent;
        label = new BitmapText(LandeRen.instance.getGuiFont(), false);
        label.setLocalRotation(rot);
        label.setSize(sz);
        text = content;
        label.setText(text);
        label.setColor(col);
        label.setQueueBucket(RenderQueue.Bucket.Transparent);
        label.updateLogicalState(1);
        yOffset = y;
        updatePosition();
    }

    // place the label at the host's offset, shifted back by twice its center offset
    public void updatePosition() {
        Vector3f center = label.getWorldBound().getCenter();
        Vector3f worldTranslation = label.getWorldTranslation();
        float x = LabelHost.getLeftOffset(owner) + -2 * (center.x - worldTranslation.x);
        label.setLocalTranslation(x, yOffset, -0.2f);
    }

    private float yOffset;
    public BitmapText label;
    public String text;
    final LabelHost owner;
}
