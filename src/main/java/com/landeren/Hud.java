package com.landeren;

import com.jme3.font.BitmapText;
import com.jme3.math.ColorRGBA;
import com.jme3.math.FastMath;
import com.jme3.math.Quaternion;
import com.jme3.renderer.Camera;
import com.jme3.renderer.queue.RenderQueue.Bucket;
import com.jme3.scene.Node;

/**
 * Shared look of the HUD panels: the notice colour, the text rows and
 * where the edges of the view fall on a HUD node in front of the camera.
 *
 * HUD text lies at z = -0.2 in its node and is turned half a turn about Y,
 * so it runs from its x toward -x, which is left to right on the screen.
 */
public class Hud {

    // colour of the notices on the loading screen
    public static ColorRGBA messageStyle = ColorTheme.butterYellow;

    static final float TEXT_Z = -0.2f;

    // the sequence and summary views are seen from 3 units above and 5 before
    static final float VIEW_TILT = FastMath.atan2(3f, 5f);

    private static final Quaternion FACING = new Quaternion().fromAngles(0, FastMath.PI, 0);

    // a text facing the camera, drawn after the scene
    static BitmapText text(String s, float size, ColorRGBA color) {
        BitmapText t = new BitmapText(LandeRen.instance.getGuiFont(), false);
        t.setSize(size);
        t.setColor(color);
        t.setText(s);
        t.setQueueBucket(Bucket.Transparent);
        t.setLocalRotation(FACING);
        return t;
    }

    // half the width of the view on the text plane of a HUD node
    private static float halfWidth(Node host) {
        Camera cam = LandeRen.instance.getCamera();
        return (host.getLocalTranslation().z + TEXT_Z) * cam.getFrustumRight() / cam.getFrustumNear();
    }

    // half the height of the view on the text plane of a HUD node
    private static float halfHeight(Node host) {
        Camera cam = LandeRen.instance.getCamera();
        return (host.getLocalTranslation().z + TEXT_Z) * cam.getFrustumTop() / cam.getFrustumNear();
    }

    // x of the left edge of the view in the node, less a margin
    static float leftX(Node host, float margin) {
        return halfWidth(host) - host.getLocalTranslation().x - margin;
    }

    // x of the right edge of the view in the node, less a margin
    static float rightX(Node host, float margin) {
        return -halfWidth(host) - host.getLocalTranslation().x + margin;
    }

    // y of the top edge of the view in the node, less a margin
    static float topY(Node host, float margin) {
        return halfHeight(host) - host.getLocalTranslation().y - margin;
    }

    // places a text so that its widest line is centred in the view
    static void center(BitmapText t, Node host, float y) {
        t.setLocalTranslation(t.getLineWidth() / 2 - host.getLocalTranslation().x, y, TEXT_Z);
    }

    // places a text so that its widest line ends at x
    static void alignRight(BitmapText t, float x, float y) {
        t.setLocalTranslation(x + t.getLineWidth(), y, TEXT_Z);
    }
}
