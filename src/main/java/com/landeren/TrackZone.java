package com.landeren;

import com.jme3.font.BitmapText;
import com.jme3.material.Material;
import com.jme3.material.RenderState.BlendMode;
import com.jme3.math.ColorRGBA;
import com.jme3.math.FastMath;
import com.jme3.math.Vector3f;
import com.jme3.renderer.queue.RenderQueue.Bucket;
import com.jme3.scene.Mesh;
import com.jme3.scene.shape.Torus;
import com.jme3.util.TangentBinormalGenerator;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map.Entry;

public class TrackZone extends BaseNode {

    /**
     * Name of the zone.
     */
    public String name;
    
    /**
     * Raw pattern string for this zone.
     */
    public String pattern;
    
    /**
     * Pattern parts used for matching; parts 0-3 describe one side, parts 4-7 the other.
     */
    public String[] parts;
    
    /**
     * Geometry representing the zone shape, currently a torus ring.
     */
    private TaggedGeometry ring;
    
    /**
     * Mesh for the ring geometry.
     */
    private Mesh ringMesh;
    
    /**
     * Material applied to the ring for rendering.
     */
    private Material ringMaterial;
    
    /**
     * Text label displaying the zone name and patterns/tags.
     */
    private BitmapText label;
    
    /**
     * True if the label is currently attached to this node.
     */
    private boolean labelAttached = false;
    
    // the lanes in this zone
    private HashMap<Lane, Marker> entries = new HashMap<Lane, Marker>();

    // tags that must all be present in a record's tag
    public HashSet<String> tags = new HashSet<String>();
    
    /**
    * Raw tag filter string; each of its comma-separated labels is added to {@link #tags}.
    * @see #setFilter(String)
    * @see #tags
    */
    public String filter = null;
    
    // direction in radians
    public double angle = 0.0;
    public float dirX = 0.0f, dirY = 0.0f;
    private boolean hasDirection = false;
    
    private boolean built = false;
    
    // switches the ring and markers to the flagged state
    public boolean flagged = false;
    
    // current indicator colors
    private ColorRGBA frameColor, labelColor;
    
    // current marker layer, used to detect changes
    private int layer = 1;
    
    // true if we're a placeholder zone
    public boolean placeholder = false;
    
    // fraction of the level thickness used as the distance from the center
    public float radius = 0.67f;
    
    // text appended to the label once it is built
    public String pendingText = null;
    
    // inverts the match result
    public boolean inverted = false;
    
    public boolean locked = false;
    
    public boolean highlight = false;
    
    // true while this zone is attached to the scene
    public boolean attached = false;
    
    // label text without the appended extra text
    public String baseText;
    
    public TreeNode board = null;

    // the tree node this zone controls (controller zones only)
    public TreeNode node = null;
    
    // highlights lanes as they are added
    public boolean sticky = false;
    
    // set for zones created from options; keeps the zone visible while empty
    public boolean custom = false;
    
    /**
    * Indicates whether this zone is in simple mode.
    * <p>When {@code true}, lanes are matched with the left, right and extra regular expressions.</p>
    * <p>When {@code false}, the pattern must have exactly 8 parts, which are compared to the lane parts.</p>
    * @see #leftPattern
    * @see #rightPattern
    * @see #extraPattern
    */
    public boolean simple = false;
    
    /**
    * Regular expression for the left side in simple mode.
    * @see #simple
    */
    public String leftPattern = null;
    
    /**
    * Regular expression for the right side in simple mode.
    * @see #simple
    */
    public String rightPattern = null;
    
    /**
    * Optional regular expression for the record's tag in simple mode.
    * @see #simple
    */
    public String extraPattern = null;
    
    // replaces the generated label text when set
    private String customName = null;
    
    /**
    * When true, lanes are matched by their track pattern.
    * @see #matchesSpec(Lane)
    */
    public boolean strict = false;
    /**
    * Raw mode: lanes are only matched by the dirty flag of their records,
    * the pattern is not used.
    */
    public boolean rawMode = false;
    
    public TrackZone(String[] parts) {
        super(parts[0], ColorTheme.softLavender);
        name = parts[0];
        pattern = parts[2];
        this.parts = pattern.split(strings[0]);
        
        // tag filter
        if (parts.length > 3) {
            setFilter(parts[3]);
        }
    }
    
    
    public TrackZone(String type, String name, String left, String right, String extra, boolean simpleMode) throws Exception {
        super(name, ColorTheme.softLavender);
        this.init(type, name, left, right, extra, simpleMode);
    }
    
    /**
     * Also takes a custom label text and the strict flag.
     */
    public TrackZone(String type, String name, String left, String right, String extra, boolean simpleMode, String customLabel, boolean strictMatch) throws Exception {
        super(name, ColorTheme.softLavender);
        customName = customLabel;
        strict = strictMatch;
        this.init(type, name, left, right, extra, simpleMode);
    }
    
    
    public void setDirection(Vector3f direction) {
		hasDirection = true;
		dirX = direction.x;
		dirY = direction.y;
		
		if (dirY < 0 && dirX > 0)
			angle = -1 * Math.atan(dirY / dirX);
		else if (dirY < 0 && dirX < 0)
			angle = Math.PI / 2 + Math.atan(dirX / dirY);
		else if (dirY > 0 && dirX < 0)
			angle = -1 * Math.atan(dirY / dirX) + Math.PI;
		else if (dirY > 0 && dirX > 0)
			angle = 4.71238898038469 + Math.atan(dirX / dirY);
		else
			angle = 0.0;
    }
    
    
    private void init(String type, String name, String left, String right, String extra, boolean simpleMode) throws Exception {
        this.name = name;
        simple = simpleMode;
        custom = true;
        if (simpleMode) {
            leftPattern = left;
            rightPattern = right;
            extraPattern = extra;
            // compile the expressions once so that invalid ones throw here
            String empty = "";
            empty.matches(leftPattern);
            empty.matches(rightPattern);
            if (extraPattern != null) {
                empty.matches(extraPattern);
            }
        } else {
            if (left.equals(strings[29])) {
                rawMode = true;
                System.out.println(strings[28]);
            } else {
                pattern = left + '|' + right;
                parts = pattern.split(strings[21]);
                if (parts.length != 8) {
                    throw new Exception(strings[25] + pattern + strings[24]);
                }
                this.setFilter(extra);
            }
        }
        if (type.equals(strings[27])) {
            inverted = true;
        } else if (type.equals(strings[22])) {
            highlight = true;
        }
        if (!type.equals(strings[30]) && !type.equals(strings[26])) {
            placeholder = true;
        }
        if (type.equals(strings[23])) {
            sticky = true;
        }
    }
    
    
    // describes the options we have set for this zone
    public String describe() {
        StringBuilder description = new StringBuilder();
        if (highlight) {
            description.append(strings[17]);
        } else if (inverted) {
            description.append(strings[19]);
        } else {
            description.append(strings[20]);
        }
        if (simple) {
            description.append(strings[15]);
            description.append(leftPattern);
            description.append(strings[14]);
            description.append(rightPattern);
            if (extraPattern != null) {
                description.append(strings[18]);
                description.append(extraPattern);
            }
        } else if (rawMode) {
            description.append(strings[35]);
        } else {
            description.append(strings[12]);
            description.append(this.joinParts(0, 3));
            description.append(strings[13]);
            description.append(this.joinParts(4, 7));
            if (filter != null) {
                description.append(strings[16]);
                description.append(filter.replace(',', ' '));
            }
        }
        return description.toString();
    }
    
    private String joinParts(int from, int to) {
        StringBuilder stb = new StringBuilder();
        int n = from;
        while (n <= to) {
            if (n > from) {
                stb.append('|');
            }
            stb.append(this.parts[n]);
            ++n;
        }
        return stb.toString();
    }
    
    
    // stores the tag filter and adds each of its comma-separated labels to the tags
    private void setFilter(String filterText) {
        if (filterText == null || filterText.length() <= 0) {
            return;
        }
        filter = filterText;
        String[] labels = filterText.split(",");
        int count = labels.length;
        int index = 0;
        while (index < count) {
            String tag = labels[index];
            tags.add(tag);
            ++index;
        }
    }
    
    public void createVisuals() {
        
        built = true;
        
        // create a new ring
        this.ringMesh = new Torus(34, 46, 0.6f, 0.8f);
        this.ring = new TaggedGeometry(pattern, ringMesh, this);
        
        // set up the material
        ringMaterial = new Material(LandeRen.instance.getAssetManager(), strings[2]);
        ringMaterial.setBoolean(strings[5], true);
        ringMaterial.setFloat(strings[6], 1.0f);
        
        TangentBinormalGenerator.generate(ring);
        ringMaterial.setTexture(strings[1], LandeRen.instance.getAssetManager().loadTexture(strings[3]));
        
        // add the ring to the tree
        this.ring.setMaterial(ringMaterial);
        ringMaterial.getAdditionalRenderState().setBlendMode(BlendMode.Alpha);
        this.ring.setQueueBucket(Bucket.Transparent);
        this.attachChild(ring);
        
        // rotate it a quarter turn around x
        this.ring.rotate(FastMath.PI / 2, 0, 0);
        
        // create the label
        label = new BitmapText(LandeRen.instance.getGuiFont(), false);
        label.setSize(0.96f);
        
        // name and pattern
        StringBuilder nameBuffer;
        if (customName != null) {
            nameBuffer = new StringBuilder(customName);
        } else if (rawMode) {
            nameBuffer = new StringBuilder(strings[35]);
        } else if (simple) {
            nameBuffer = new StringBuilder(leftPattern);
            nameBuffer.append(strings[4]);
            nameBuffer.append(rightPattern);
            if (extraPattern != null) {
                nameBuffer.append(strings[9]);
                nameBuffer.append(extraPattern);
            }
        } else {
            String[] parts = pattern.split(strings[8]);
            nameBuffer = new StringBuilder(parts[0]);
            for (int i = 1; i <= 3; ++i) {
                nameBuffer.append(' ');
                nameBuffer.append(parts[i]);
            }
            nameBuffer.append('\n');
            nameBuffer.append(parts[4]);
            for (int i = 5; i <= 7; ++i) {
                nameBuffer.append(' ');
                nameBuffer.append(parts[i]);
            }
            boolean tagsStarted = false;
            for (String tag : tags) {
                if (!tagsStarted) {
                   nameBuffer.append('\n');
                   tagsStarted = true;
                } else {
                   nameBuffer.append(',');
                }
                nameBuffer.append(tag.replace(strings[7], ""));
            }
        }
        this.baseText = nameBuffer.toString();
        
        if (pendingText != null) nameBuffer.append(pendingText);
        
        label.setText(nameBuffer.toString());
        
        label.setQueueBucket(Bucket.Transparent); 
    }
    
    
    
    public void setName(String text) {
        label.setText(text);
    }
    
    
    
    // remove this zone
    public void remove() {
        LandeRen.instance.animator.detachChild(this);
        this.clearEntries();
    }
    
    
    // removes all the entries from the zone
    public void clearEntries() {
        for (Marker marker : entries.values()) {
            this.setEntryVisible(marker, false);
        }
        entries.clear();
    }
    
    
    // re-evaluate the lanes of the second-to-last level
    // looking for those matching the zone
    public void refreshEntries() {
        for (TreeNode treeNode : LandeRen.instance.currentLevel.levels.get(LandeRen.instance.currentLevel.levels.size() - 2).nodes.values()) {
             for (Lane lane : treeNode.segments) this.addTarget(lane);
             if (treeNode.continuation == null) continue;
             for (Lane lane : treeNode.continuation.segments) this.addTarget(lane);
        }
    }
    
    
    /**
     * evaluate the lane and add a marker for it to the zone if it matches
     * */
    public void addTarget(Lane lane) {
        if (rawMode) {
            // raw mode ignores the rules
            // and only adds lanes that have a dirty record
            if (!hasActiveFlag(lane)) return;
            this.addEntry(lane);
            return;
        }
        // normal filter
        if (!strict && this.shouldShow(lane, false) || strict && this.matchesSpec(lane)) this.addEntry(lane);
    }
    public void addEntry(Lane lane) {
        if (entries.containsKey(lane)) return;
        
        // new lane, needs a marker
        Marker marker = new Marker(lane);
        this.configureEntry(layer, lane, marker);
        entries.put(lane, marker);
        
        // sticky activation
        if (this.sticky) lane.setHighlight(true);
    }
    
    
    // updates the entries, position, label and colors of this zone
    public void update() {
        if (LandeRen.instance.layoutRequested) {
             this.clearEntries();
             this.refreshEntries();
        }
        
        // the z position to move to (100000 while nothing is tracked)
        float targetZ = 100000;
        
        boolean laneFinished = false;
        
        // first pass, turn off and collect finished entries
        LinkedList<Lane> toRemove = new LinkedList<Lane>();
        for (Entry<Lane, Marker> entry : entries.entrySet()) {
            laneFinished = entry.getKey().finished;
            if (laneFinished || entry.getKey().generation != entry.getValue().lastGeneration) {
                
                // the lane has finished or changed generation, so turn it off
                this.setEntryVisible(entry.getValue(), false);
                toRemove.add(entry.getKey());
            } else if (entry.getKey().rightScore > 0 || entry.getKey().leftScore > 0) {
                // check for the z target
                if (entry.getKey().getWorldTranslation().z < targetZ) targetZ = entry.getKey().getWorldTranslation().z;
            }
        }
        
        // remove finished entries
        for (Lane lane : toRemove) {
            entries.remove(lane);
        }
        
        // update positions of markers
        Vector3f position = this.computePosition(targetZ);
        
        for (Marker marker : entries.values()) {
            marker.moveTo(position);
        }
        
        // attach for in-world shape
        if (LandeRen.instance.cameraMode == 0 || LandeRen.instance.cameraMode != 1 && strict || entries.size() < 1 && !placeholder && !custom) {
            // remove
            if (attached) {
                LandeRen.instance.animator.detachChild(this);
                attached = false;
            }
        } else {
            // attach
            if (!attached) {
                LandeRen.instance.animator.attachChild(this);
                attached = true;
            }
        }
        
        // label for overlay
        float labelSize = TreeNode.labelSize(this.getWorldTranslation());
        if (labelSize <= 0) {
            // labels have gone to zero size, hide it
            if (labelAttached) {
                this.detachChild(label);
                labelAttached = false;
            }
        } else {
            label.setSize(labelSize);
            if (!labelAttached) {
                this.attachChild(label);
                labelAttached = true;
            }
        }
        
        Vector3f depthFix = label.getWorldBound().getCenter();
        Vector3f textXY = label.getWorldTranslation();
        label.setLocalTranslation(new Vector3f((depthFix.x - textXY.x) * -1, (depthFix.y - textXY.y) * -1, -4));
        label.lookAt(LandeRen.instance.worldNode.getWorldTranslation(), TreeNode.UP_AXIS);
        
        // update color and layer
        if (strict && LandeRen.instance.cameraMode == 1 || !strict && flagged && LandeRen.instance.cameraMode > 0) {
            // move the markers to the upper layer
            this.setLayer(2);
        } else {
            // markers on the lower layer
            this.setLayer(1);
        }
        
        // set the color flag
        if (rawMode) {
            frameColor = ColorTheme.darkGray40;
            labelColor = ColorTheme.salmon;
        } else if (strict) {
            frameColor = ColorTheme.paleGray;
            labelColor = ColorTheme.honeyGold;
        } else if (flagged) {
            frameColor = placeholder ? ColorTheme.olive : ColorTheme.periwinkle;
            labelColor = ColorTheme.brightSky;
        } else {
            frameColor = placeholder ? ColorTheme.olive : ColorTheme.softLavender;
            labelColor = ColorTheme.skyBlue;
        }
        ringMaterial.setColor(strings[40], frameColor);
        ringMaterial.setColor(strings[41], frameColor);
        ringMaterial.setColor(strings[42], frameColor);
        label.setColor(labelColor);
    }
    
    
    private Vector3f computePosition(float targetZ) {
        if (!built) this.createVisuals();

        // move to the closest target z
        float setZ = this.getLocalTranslation().z;
        if (targetZ == 100000) {
            // nothing tracked, move to the depth of the third-to-last level
            setZ = LandeRen.instance.currentLevel.levels.get(LandeRen.instance.currentLevel.levels.size() - 3).depth;
        } else {
            if (targetZ > setZ) {
                setZ = targetZ;
            } else {
                setZ += (targetZ - setZ) * 0.7f;
            }
        }
        
        // fixed direction, set XY coordinates
        if (hasDirection) {
            this.setLocalTranslation(new Vector3f(dirX, dirY, setZ));
            return this.getWorldTranslation();
        }
        
        // place on the ring around the center
        float distance = LandeRen.instance.currentLevel.thickness * radius;
        float dirX = distance * (float) Math.cos(angle);
        float dirY = -1 * distance * (float) Math.sin(angle);
        
        this.setLocalTranslation(new Vector3f(dirX, dirY, setZ));
        
        return this.getWorldTranslation();
    }
    
    
    // turns the given marker on or off
    private void setEntryVisible(Marker marker, boolean visible) {
        if (visible && !marker.attached) {
            marker.attached = true;
        } else if (!visible && marker.attached) {
            LandeRen.instance.animator.detachChild(marker);
            marker.attached = false;
            marker.fullyShown = false;
        }
    }
    
    
    
    // moves all markers to the given layer
    private void setLayer(int newLayer) {
        if (newLayer == layer) return;
        for (Entry<Lane, Marker> entry : entries.entrySet()) {
            this.configureEntry(newLayer, entry.getKey(), entry.getValue());
        }
        layer = newLayer;
    }
    
    
    // highlights all lanes in the zone
    public void activateAll() {
        for (Lane lane : entries.keySet()) {
            lane.setHighlight(true);
        }
    }
    
    // hides all markers and shows the empty text
    public void showEmpty() {
        // message to display
        String showText = strings[11];
        if (inverted) showText = strings[10];
        
        for (Marker marker : entries.values()) {
            this.setEntryVisible(marker, false);
        }
        this.setLabelText(showText);
        placeholder = true;
    }
    
    // refreshes the entries and clears the empty text
    public void reset() {
        this.refreshEntries();
        this.setLabelText("");
        placeholder = false;
    }
    
    
    // summarizes the matching options of this zone
    public String summarize() {
        if (rawMode) return strings[35];
        if (!simple) {
            StringBuffer stb = new StringBuffer(strings[33]);
            int i = 0;
            int n = 4;
            while (i < n) {
                stb.append(parts[i]);
                int lastLeft = 3;
                if (i < lastLeft) {
                    stb.append(' ');
                }
                ++i;
            }
            stb.append(strings[36]);
            i = 4;
            n = 7;
            while (i <= n) {
                stb.append(parts[i]);
                int lastRight = 7;
                if (i < lastRight) {
                    stb.append(' ');
                }
                stb.append("");
                ++i;
            }
            if (tags.size() > 0) {
                stb.append(strings[34]);
                boolean tagsStarted = false;
                for (String tag : tags) {
                    if (tagsStarted) {
                        stb.append(' ');
                    } else {
                        tagsStarted = true;
                    }
                    stb.append(tag.replace(strings[37], ""));
                }
                stb.append('}');
            }
            return stb.toString();
        }
        StringBuilder summary = new StringBuilder(leftPattern);
        summary.append(strings[38]);
        summary.append(rightPattern);
        if (extraPattern != null) {
            summary.append(strings[39]);
            summary.append(extraPattern);
        }
        return summary.toString();
    }
    
    
    
    /**
     * Sets the text appended to the base label text, or keeps it until the label is built.
     * @param text Text to display after base label.
     */
    private void setLabelText(String text) {
        if (this.label != null) {
            this.label.setText(this.baseText + text);
        } else {
            this.pendingText = text;
        }
    }
    
    
    private void configureEntry(int targetLayer, Lane lane, Marker marker) {
        
        // layer 1 hides the markers
        if (targetLayer == 1) {
            this.setEntryVisible(marker, false);
            marker.color = ColorTheme.mintFrost;
            return;
        }
        
        // hide empty markers
        if (lane.rightScore > 0 || lane.leftScore > 0) {
            this.setEntryVisible(marker, true);
        } else {
            this.setEntryVisible(marker, false);
        }
        
        marker.color = ColorTheme.lilacMist;
    }
    

    /**
     * Matches a lane side against the pattern.
     * In simple mode, joins up to four lane parts with '|' and matches them against
     * leftPattern (side 0) or rightPattern (side 4).
     * In advanced mode, compares the lane parts with the pattern parts of that side;
     * "*" pattern parts match anything.
     * 
     * @param parts the lane parts.
     * @param side start index for the side (0 = left, 4 = right).
     * @return true if the lane side matches the pattern for that side.
     */
    public boolean matches(String[] parts, int side) {
        if (simple) {
            // Simple mode: build full joined lane and match side patterns directly
            StringBuilder sb = new StringBuilder(parts[0]);
            for (int i = 1; i < 4; i++) {
                if (i >= parts.length) break;  // stop at the end of the lane parts
                sb.append('|').append(parts[i]);
            }
            String joined = sb.toString();
           
            if (side == 0) {
                return joined.matches(leftPattern);
            } else if (side == 4) {
                return joined.matches(rightPattern);
            }
            return false;
        }
        
        // Advanced mode: segment-based logic
        for (int i = 0; i < 4; i++) {
            if (i >= parts.length) {
                break;
            }
            // "*" pattern parts match anything
            if (this.parts[i + side].equals("*")) continue;
            
            //the input matches perfectly
            if (this.parts[i + side].equals(parts[i])) continue;
            
            // No match, the side doesn't match this spec
            return false;
        }
        return true;
    }
    

    /**
     * Checks if the lane has any record with a dirty flag.
     * <p>Iterates through all entries in the lane and returns true if any has dirty==true.
     * <p>Used in raw mode to filter lanes.
     * 
     * @param lane the lane object.
     * @return true if any entry is dirty, false otherwise.
     */
    public boolean hasActiveFlag(Lane lane) {
        for (DataRecord entry : lane.entries) {
            if (entry.dirty) {
                return true;
            }
        }
        return false;
    }
    
    
    /**
    * Checks if the lane's track pattern matches the pattern parts.
    * <p>"*" pattern parts match anything; strings[31] also matches an empty part.
    * <p>In simple mode the track path is matched with the left expression.
    * 
    * @param lane the lane object.
    * @return true if the track pattern matches.
    */
    public boolean matchesSpec(Lane lane) {
        String[] parts;
        
        parts = lane.track.path.split(strings[32]);
        if (simple) return matches(parts, 0);
        
        // compare each part
        for (int i = 0; i < parts.length && i < this.parts.length; i++) {
            if (this.parts[i].equals("*")) continue;
            if (!this.parts[i].equals(parts[i]) && !(this.parts[i].equals(strings[31]) && parts[i].equals(""))) {
                return false;
            }
        }
        
        return true;
    }
    
    /**
    * Checks if any entry in the lane should show in the zone.
    * <p>Iterates entries, skipping hidden ones unless includeHidden is true,
    * then uses matchesRule for pattern/filter matching.
    * <p>Returns true if any entry matches.
    * 
    * @param lane the lane object.
    * @param includeHidden whether to include hidden entries.
    * @return true if any entry matches the rules and filters.
    */
    //Diagram:
    ///- For each entry in lane:\n  - If hidden && !includeHidden: skip.\n  - If matchesRule(entry): return true.\n- Return false.
    public boolean shouldShow(Lane lane, boolean includeHidden) {
        for (DataRecord entry : lane.entries) {
            if (includeHidden || !((ListNode)entry.userData).hidden) {
                if (!this.matchesRule(entry)) continue;
                return true;
            }
        }
         return false;
    }
    
    /**
    * Matches a DataRecord against zone rules (patterns and optional filter).
    * <p>In raw mode: returns entry.dirty (ignores other rules).
    * <p>Otherwise: matches left/right patterns on record parts in either order, then the filter.
    * 
    * @param entry the DataRecord to match.
    * @return true if it matches the rules.
    */
    public boolean matchesRule(DataRecord entry) {
        if (rawMode) {
            // Raw mode: only care about active flags
            return entry.dirty;
        }
        // pattern matching, checks left and right halves
        if (!(matches(entry.parts[0], 0) && matches(entry.parts[1], 4)) && 
            !(matches(entry.parts[0], 4) && matches(entry.parts[1], 0))
        ) {
            return false;
        }
        
        // filter matching, checks all the tags
        if (!matchesFilter(entry.tag)) {
            return false;
        }
        return true;
    }
    
    
    /**
    * Matches a tag against the zone's filter (extra pattern or tags).
    * <p>Advanced mode: Splits tag at commas, checks if all zone tags are present.
    * <p>Simple mode: Regex match on extraPattern.
    * 
    * @param tag the tag string (comma-separated labels).
    * @return true if it matches the filter.
    */
    public boolean matchesFilter(String tag) {
        if (simple) {
            if (tag == null || tag.length() < 1) {
                // tag is empty, only matches without a pattern
                if (this.extraPattern == null) return true;
                return false;
            }
            // if there is no pattern then it matches any record
            if (extraPattern == null) return true;
            // regular pattern matching
            return tag.matches(extraPattern);
        }
        // if there's no tag then anything goes
        if (tags.size() == 0) return true;
        if (tag == null || tag.length() < 1) {
            // no filter tags and none requested, OK
            if (tags.size() == 0) return true;
            // we have filter tags to match, but this is empty
            return false;
        }
        
        // check each label in the filter against the input values
        
        HashSet<String> recordTags = new HashSet<String>();
        
        // add all the tags to it
        for (String recordTag : tag.split(",")) {
            recordTags.add(recordTag);
        }
        
        // now make sure they all match
        // the requested tags and the input tags
        for (String requiredTag : tags) {
            if (recordTags.contains(requiredTag)) continue;
            return false;
        }
        
        return true;
    }
    
    
    /**
    * Checks the inversion condition to see if a record that matches should be displayed.
    * <p>Normally, this just aliases the matchesRule() method, but in the case of inverted
    * zones a record that does not match is displayed.
    */
    public boolean isEnabled(DataRecord record) {
        boolean enabled = this.matchesRule(record);
        if (inverted) {
            enabled = !enabled;
        }
        return enabled;
    }
    
    
    private static final String[] strings = new String[] {
        decode("88"),
        decode(" -]dg\u0017!vcb"),
        decode("'+Vo}\nkvcf !]q=(-\\jfK\bRez\u0010-Ue<\u000ewVf"),
        decode("0!Cvg\u0016!H-p\b%Ui<\u0014*\\"),
        decode("Dx\u0005\""),
        decode("17^Os\u0010!Iks\b\u0007Tn}\u00167"),
        decode("7,Rl{\n!Hq"),
        decode("\r*\u0001"),
        decode("88"),
        decode("D0ZeaD"),
        decode("nlTl~\u001ddOjw\u0017!\u001bc`\u0001dHj}\u0013*\u0012"),
        decode("nlSkv\u0000!U+"),
        decode(""),
        decode("D"),
        decode("D"),
        decode("\u0016!\u001b"),
        decode("D"),
        decode("\u0017,Tu2"),
        decode("D"),
        decode("\u000f!^r2"),
        decode("\f-_g2"),
        decode("88"),
        decode("\u0017,Tu"),
        decode("\t%Ii"),
        decode("D*^gv\u0017d\u000f\"~\u00012^naD+U\"w\u0005'S\"a\r ^"),
        decode("&%_\"h\u000b*^\"b\u00050Og`\nd"),
        decode("\u0013%Oaz"),
        decode("\u000f!^r"),
        decode("6%L\"h\u000b*^82\r0\u001bes\u0010,^paD0Sg2\b%UgaD+]\"`\u0001'Tpv\u0017dLj}\u0017!\u001bls\t!H\"e\u00016^\"~\u000b+PgvD1K"),
        decode("\u0016%L"),
        decode("\u00106Zay"),
        decode("I"),
        decode("88"),
        decode(""),
        decode("D?"),
        decode("\u0016%L"),
        decode("Dk\u001b"),
        decode("\r*\u0001"),
        decode("Dk\u001b"),
        decode("D?"),
        decode("%)Ykw\n0"),
        decode(" -]dg\u0017!"),
        decode("74^ag\b%I")
    };


    // reverses the XOR applied to the string table
    private static String decode(String encoded) {
        char[] cArray = encoded.toCharArray();
        for (int i = 0; i < cArray.length; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 100;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 59;
                    break;
                case 3:
                    key = 2;
                    break;
                default:
                    key = 18;
                    break;
            }
            cArray[i] = (char) (cArray[i] ^ key);
        }
        return new String(cArray).intern();
    }
}
