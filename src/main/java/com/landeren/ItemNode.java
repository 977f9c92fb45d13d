package com.landeren;

import com.jme3.font.BitmapText;
import com.jme3.material.Material;
import com.jme3.math.ColorRGBA;
import com.jme3.math.Vector3f;
import com.jme3.renderer.queue.RenderQueue;
import com.jme3.scene.Mesh;
import com.jme3.scene.shape.Box;
import com.jme3.scene.shape.Cylinder;
import com.jme3.scene.shape.Sphere;
import com.jme3.scene.shape.Torus;

public class ItemNode extends BaseNode {
    public float weight = 0;
    public String name;
    public ItemInfo info = null;
    public ColorRGBA color;

    public Mesh mesh = null;
    public BitmapText label = null;
    public BitmapText mirrorLabel = null;
    public TaggedGeometry geometry;
    public Material material;

    private boolean spinning = false;
    private boolean pulsing = false;
    private float pulsePhase = 0.2f;
    private float pulseDirection = 1f;

    private boolean flagT = false;

    private boolean labelAttached = false;

    public ItemNode(String s, float weight) {
        super(s, ColorTheme.deepViolet);

        this.weight = weight;
        this.name = s;
        this.info = ItemInfo.lookup(this.name);

        this.color = new ColorRGBA(this.info.red, this.info.green, this.info.blue, 1f);
        applyColor(this.color);
    }

    public void absorb(ItemNode other) {
        this.weight += other.weight;
    }

    public void build() {
        int buildFast = LandeRen.buildFast;

        if(this.mesh != null || this.label != null)
            return;

        if(this.info.shape.equals(lookupStrings[6])) {
            this.mesh = new Sphere(17, 23, 0.1f);
        }
        else if(this.info.shape.equals(lookupStrings[3])) {
            this.mesh = new Torus(34, 46, 0.024f, 0.09f);
        }
        else if(this.info.shape.equals(lookupStrings[13])) {
            this.mesh = new Box(0.055f, 0.055f, 0.055f);
        }
        else if(this.info.shape.equals(lookupStrings[9])) {
            this.mesh = new Cylinder(23, 23, 0.001f, 0.1f, 0.1f, true, false);
        }
        else if(this.info.shape.equals(lookupStrings[5])) {
            this.label = new BitmapText(LandeRen.instance.getGuiFont(), false);
            this.mirrorLabel = new BitmapText(LandeRen.instance.getGuiFont(), false);
        }

        setup:
        {
            if(this.info.effects != null) {
                for(String token : this.info.effects.split("")) {
                    boolean spinEnabled = token.equalsIgnoreCase(lookupStrings[11]);
                    if(buildFast != 0)
                        break setup;
                    if(spinEnabled)
                        spinning = true;

                    if(token.equalsIgnoreCase(lookupStrings[12]))
                        pulsing = true;
                }
            }

            if(this.mesh != null) {
                this.geometry = new TaggedGeometry(this.name, this.mesh, this);
                this.material = new Material(LandeRen.instance.getAssetManager(), lookupStrings[10]);
                this.material.setBoolean(lookupStrings[4], true);
                this.material.setFloat(lookupStrings[0], 1f);

                this.material.setColor(lookupStrings[8], this.color);
                this.material.setColor(lookupStrings[2], this.color);
                this.material.setColor(lookupStrings[1], this.color);

                this.geometry.setMaterial(this.material);
                attachChild(this.geometry);
            }
        }

        if(this.label == null)
            return;

        String text = this.name;
        if(this.name.length() > 60)
            text = this.name.substring(0, 60) + lookupStrings[7] + this.name.length();

        this.label.setSize(0.56f);
        this.label.setText(text);
        this.label.setColor(this.color);
        this.label.setQueueBucket(RenderQueue.Bucket.Transparent);

        this.mirrorLabel.setSize(0.56f);
        this.mirrorLabel.setText(text);
        this.mirrorLabel.setColor(this.color);
        this.mirrorLabel.setQueueBucket(RenderQueue.Bucket.Transparent);
        this.mirrorLabel.rotate(0, (float)Math.PI, 0);
    }

    public void update() {
        int buildFast = LandeRen.buildFast;

        if(spinning)
            this.rotate(0, 0.85f * LandeRen.instance.tpf, 0);

        if(pulsing) {
            pulsePhase += 0.4f * LandeRen.instance.tpf * pulseDirection;
            if(pulsePhase >= 1.5f)
                pulseDirection = -1f;
            if(pulsePhase <= 0.2f) {
                pulseDirection = 1f;
                pulsePhase = 0.2f;
            }

            float r = this.color.r * pulsePhase;
            if(r > 1f)
                r = 1f;

            float g = this.color.g * pulsePhase;
            if(g > 1f)
                g = 1f;

            float b = this.color.b * pulsePhase;
            if(b > 1f)
                b = 1f;

            ColorRGBA color = new ColorRGBA(r, g, b, 1f);
            if(this.mesh != null) {
                this.material.setColor(lookupStrings[14], color);
                this.material.setColor(lookupStrings[15], color);
                this.material.setColor(lookupStrings[16], color);
            }
            if(this.label != null) {
                this.label.setColor(color);
                if(spinning)
                    this.mirrorLabel.setColor(color);
            }
        }

        if(this.label==null)
            return;
        
        float fontScale = TreeNode.labelSize(getWorldTranslation());
        if(fontScale > 0 && LandeRen.instance.viewMode == 2){
            if(!labelAttached) {
                this.attachChild(label);
                if(spinning)
                    this.attachChild(mirrorLabel);
                labelAttached = true;
            }

            this.label.setSize(fontScale);
            Vector3f c = this.label.getWorldBound().getCenter();
            Vector3f t = this.label.getWorldTranslation();
            float cx = c.x - t.x;
            this.label.setLocalTranslation(1 * cx, 0, 0);

            if(!spinning) {
                this.lookAt(LandeRen.instance.worldNode.getWorldTranslation(), TreeNode.UP_AXIS);
                if(buildFast != 0) {
                    this.mirrorLabel.setSize(fontScale);
                    this.mirrorLabel.setLocalTranslation(-1 * cx, 0, 0);
                }
            }
            else{
                this.mirrorLabel.setSize(fontScale);
                this.mirrorLabel.setLocalTranslation(-1 * cx, 0, 0);
            }
            if(buildFast == 0)
                return;
        }

        if(labelAttached) {
            this.detachChild(label);
            if(spinning)
                this.detachChild(mirrorLabel);
            labelAttached = false;
        }
    }

    private static final String[] lookupStrings;

    static {
        String[] encryptedStrings = new String[17];

        setStringsFromId(encryptedStrings, 0, "B!Pa\u0014\u007f,J|");
        setStringsFromId(encryptedStrings, 1, "B9\\l\b}(K");
        setStringsFromId(encryptedStrings, 2, "U _i\bb,");
        setStringsFromId(encryptedStrings, 3, "e&Kz\u000e");
        setStringsFromId(encryptedStrings, 4, "D:\\B\u001ce,Kf\u001c}\nVc\u0012c:");
        setStringsFromId(encryptedStrings, 5, "e,A{");
        setStringsFromId(encryptedStrings, 6, "b9Qj\u000ft");
        setStringsFromId(encryptedStrings, 7, "?g\u0017");
        setStringsFromId(encryptedStrings, 8, "P$[f\u0018\u007f=");
        setStringsFromId(encryptedStrings, 9, "r&Wj");
        setStringsFromId(encryptedStrings, 10, "R&Tb\u0012\u007fftn\tU,_|R] ^g\t>\u0005Ph\u0015e WhS{zTk");
        setStringsFromId(encryptedStrings, 11, "b");
        setStringsFromId(encryptedStrings, 12, "a");
        setStringsFromId(encryptedStrings, 13, "s&A");
        setStringsFromId(encryptedStrings, 14, "P$[f\u0018\u007f=");
        setStringsFromId(encryptedStrings, 15, "U _i\bb,");
        setStringsFromId(encryptedStrings, 16, "B9\\l\b}(K");

        lookupStrings = encryptedStrings;
    }

    // decodes one entry of the XOR-encoded string table
    private static void setStringsFromId(String[] dest, int id, String rawString) {
        char[] charArray = rawString.toCharArray();
        for (int idx = 0; idx < charArray.length; ++idx) {
            char c = charArray[idx];

            switch (idx % 5) {
                case 0: c ^= (char)17; break;
                case 1: c ^= (char)73; break;
                case 2: c ^= (char)57; break;
                case 3: c ^= (char)15; break;
                default: c ^= (char)125; break;
            }

            charArray[idx] = c;
        }

        dest[id] = new String(charArray).intern();
    }
}
