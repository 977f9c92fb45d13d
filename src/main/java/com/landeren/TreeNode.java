package com.landeren;

import com.jme3.effect.ParticleEmitter;
import com.jme3.effect.ParticleMesh;
import com.jme3.font.BitmapText;
import com.jme3.material.Material;
import com.jme3.material.RenderState;
import com.jme3.math.ColorRGBA;
import com.jme3.math.FastMath;
import com.jme3.math.LineSegment;
import com.jme3.math.Vector3f;
import com.jme3.renderer.queue.RenderQueue;
import com.jme3.scene.Node;
import com.jme3.scene.shape.Cylinder;
import com.jme3.scene.shape.Sphere;
import com.jme3.scene.shape.Torus;
import com.jme3.util.TangentBinormalGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.TreeMap;

/**
 * Scene-graph node representing a single value at one level of the hierarchy.
 *
 * Nodes are laid out on a ring per level and connected to their parent by a
 * stick geometry. Segments (lanes) attached to a node carry the records that
 * pass through it.
 */
public class TreeNode extends BaseNode {

    public static final Vector3f UP_AXIS = new Vector3f(0, 1, 0);
    public static final Vector3f FAR_POINT = new Vector3f(0, 0, -100000);

    public TreeMap<String, TreeNode> children = new TreeMap<>();
    public HashMap<String, TreeNode> links = null;
    public ArrayList<Lane> segments = new ArrayList<>();
    public TreeNode continuation = null;
    public TreeNode owner = null;
    public int visibleCount = 0;
    public long totalLength = 0;
    public long totalSpan = 0;
    public boolean highlighted = false;
    public boolean dimmed = false;
    public boolean dirty = false;
    public boolean hidden = false;
    public TreeNode current = null;
    public TreeNode lastCurrent = null;
    public boolean flagged = false;
    public Lane currentSegment = null;
    public int refCount = 0;
    public double angle = 0;
    private int lastFrame = 0;
    private boolean detailAttached = false;
    private boolean ringAttached = false;

    public long createdAt;
    public TreeNode parent;
    private TreeNode root;
    public TreeNode successor = null;
    public boolean marked = false;
    public LaneLevel level;
    public String displayName, name, path, shortName;
    public DataRecord event;
    public Vector3f startPos, position;
    public float length;
    private Cylinder stickMesh = null;
    private Sphere ballMesh = null;
    private Sphere highlightMesh = null;
    private Torus ringMesh = null;
    private BitmapText nameText = null;
    private boolean nameAttached = false;
    private BitmapText valueText = null;
    private boolean valueAttached = false;
    private BitmapText tagText = null;
    private Material stickMaterial, sphereMaterial, glowMaterial;
    private TaggedGeometry stickGeom;
    public TaggedGeometry selector, sphereGeom, torusGeom;
    private TaggedGeometry glowGeom;
    private float radius;
    private Node labelRoot = null;
    private Node labelPivot = null;
    private Node labelOffset = null;
    private boolean spare = false;
    public ArrayList<LaneLevel> levels = null;
    private TreeMap<String, Annotation> annotations = new TreeMap<>();
    public NameIndex tagSet = null;
    public float spacing;
    public boolean loaded = false;

    public static String rootName;
    private static LinkedList<TreeNode> pruneQueue = new LinkedList<>();
    private static HashSet<String> pruneNames = new HashSet<>();

    public float angleOffset = 0;
    public int depth = -1;
    public long startTime;
    public float thickness;
    public float alpha = 0.0f;
    public boolean active = false;
    public boolean ancestorActive = false;
    public boolean textured = false;
    private float pulsePhase = 0.2f;
    private float pulseDir = 1.0f;
    public boolean stalled = false;
    private ParticleEmitter emitter = null;
    private boolean emitting = false;
    private boolean ringShown = false;
    private long lastTick = 0;
    private boolean lastStalled = false;
    public ListNode cursor = LandeRen.instance.recordList;
    public ListNode previousCursor = null;
    public int openChildren = 0;
    public boolean pinned = false;
    public boolean locked = false;
    public boolean chosen = false;
    private boolean fresh = true;
    private boolean blink = false;
    public boolean flashing = false;

    public static boolean layoutDirty = false;
    public static boolean labelsDirty = false;
    private int topVisibleCount = 0;

    private float scale = 0.5f;
    public TrackZone controller = null;
    public Lane lastSegment = null;

    public TreeNode(String name) {
        this(name, null, null, null, null, 0, null);
        active = true;
    }

    /**
     * Creates a node for one label of a record's path. The node for the last
     * label also gets a continuation node on the outer level.
     */
    public TreeNode(String name, TreeNode parentNode, TreeNode rootNode,
                    DataRecord rec, String[] labels, int labelIndex, String shortName) {
        super(name, ColorTheme.umberBrown);
        int flowFlag = LandeRen.flowFlag;
        this.createdAt = System.currentTimeMillis();
        this.name = name;
        if (parentNode != null && parentNode != rootNode) {
            this.displayName = parentNode.name + '_' + name;
            if (flowFlag != 0) displayName = name;
        } else {
            displayName = name;
        }
        this.parent = parentNode;
        if (name.startsWith("")) {
            propagateActive();
        }
        this.event = rec;
        if (parentNode != null) {
            this.depth = parentNode.depth + 1;
            this.level = rootNode.levels.get(depth);
            if (flowFlag != 0) {
                initLevels();
            }
        } else {
            initLevels();
        }
        this.startTime = System.currentTimeMillis();
        this.shortName = shortName;
        if (parentNode != null) {
            this.root = rootNode;
            if (labels != null) {
                this.path = shortName;
                if (flowFlag != 0) {
                    this.path = parentNode.path;
                }
            } else {
                this.path = parentNode.path;
            }
            if ((labels == null || labelIndex != labels.length - 1) && (labels != null || this.depth != 3)) {
                return;
            }
            this.continuation = new TreeNode(name, this, rootNode, rec, this.path, Route.columns.size() - 1, this, null);
            if (flowFlag == 0) return;
        }
        this.root = this;
    }

    public TreeNode(String name, TreeNode parentNode, TreeNode rootNode,
                    DataRecord rec, String path, int depth, TreeNode owner, String tag) {
        super(parentNode.displayName, ColorTheme.umberBrown);
        this.displayName = parentNode.displayName;
        this.parent = parentNode;
        this.event = rec;
        this.owner = owner;
        owner.openChildren = 1;
        this.shortName = parentNode.path;
        this.path = path;
        this.root = rootNode;
        this.depth = depth;
        this.level = rootNode.levels.get(depth);
    }

    private void propagateActive() {
        active = true;
        ancestorActive = true;

        if (active) {
            TreeNode node = parent;
            while (node != null) {
                node.active = true;
                node = node.parent;
                if (LandeRen.flowFlag != 0) return;
            }
        }
    }

    public void update() {
        int flowFlag = LandeRen.flowFlag;
        if (ballMesh == null) {
            createGlow();
        }
        if (dirty) {
            finalizeLevel();
            dirty = false;
        }

        LaneLevel levelPos = levels.get(levels.size() - 2);

        long startTime = System.currentTimeMillis();
        long firstTime = 0;
        long timeLeft = 0;
        boolean eventsProcessed = false;
        setup:
        {
            if (LandeRen.instance.fileLoaded && cursor == null) {
                eventsProcessed = true;
                if (flowFlag == 0) break setup;
            }
            if (!LandeRen.instance.mouseHeld) {
                if (lastTick == 0) lastTick = LandeRen.instance.playbackTime;
                timeLeft = LandeRen.instance.playbackTime - lastTick;
                lastTick = LandeRen.instance.playbackTime;
                if (timeLeft == 0) {
                    stalled = lastStalled;
                    if (flowFlag == 0) break setup;
                }
                direction:
                {
                    if (timeLeft < 0) {
                        stalled = true;
                        if (flowFlag == 0) break direction;
                    }
                    stalled = false;
                    if (cursor == null) {
                        cursor = LandeRen.instance.recordList;
                    }
                }
                lastStalled = stalled;
                if (flowFlag != 0) {
                    stalled = false;
                    timeLeft = 1;
                }
            } else {
                stalled = false;
                timeLeft = 1;
            }
        }

        int sizeCheck;
        while (true) {
            events:
            {
                if (!eventsProcessed) {
                    sizeCheck = timeLeft < 0 ? -1 : timeLeft == 0 ? 0 : 1;
                    if (flowFlag != 0) break;
                    if (sizeCheck != 0 && System.currentTimeMillis() < startTime + 30 &&
                            (LandeRen.instance.mouseHeld || cursor == null || cursor.item == null ||
                                    (timeLeft <= 0 || cursor.item.time <= LandeRen.instance.playbackTime) &&
                                            (timeLeft >= 0 || cursor.item.time >= LandeRen.instance.playbackTime || flowFlag != 0))) {
                        if (stalled) {
                            if (cursor != null) {
                                cursor = cursor.previous;
                                if (flowFlag == 0) continue;
                            }
                            if (LandeRen.buildMode != 86632 || LandeRen.instance.speedLevel == 3) continue;
                            LandeRen.instance.speedLevel = 3;
                            LandeRen.instance.applySpeed();
                            if (flowFlag == 0) continue;
                        }

                        if (cursor == null || cursor.item == null) {
                            if (LandeRen.instance.mouseHeld && flowFlag == 0 || !(LandeRen.instance.playbackRate > 1.0)) break events;
                            LandeRen.instance.speedLevel = 3;
                            LandeRen.instance.applySpeed();
                            if (flowFlag == 0) break events;
                        }

                        DataRecord nextEvent = cursor.item;

                        if (!stalled) {
                            LandeRen.instance.ticker.eventCount += 1L;
                        }
                        if ((LandeRen.buildMode != 86632 || !ShellSettings.debugMode) && !stalled) {
                            LandeRen.instance.recordList = cursor;
                            if (cursor.previous != null) {
                                cursor.previous.flagged = true;
                                cursor.previous.next = null;
                                cursor.previous = null;
                            }
                        }

                        seek:
                        {
                            if (LandeRen.instance.mouseHeld) {
                                if (firstTime == 0) {
                                    firstTime = nextEvent.time;
                                    LandeRen.instance.playbackTime = nextEvent.time;
                                    if (flowFlag == 0) break seek;
                                }
                                if (nextEvent.time - firstTime > 2000 && flowFlag == 0) break events;
                                if (nextEvent.time > LandeRen.instance.playbackTime) {
                                    LandeRen.instance.playbackTime = nextEvent.time;
                                }
                            }
                        }

                        TreeNode srcNode = null;
                        TreeNode dstNode = null;
                        if (nextEvent.parts[0] != null) {
                            srcNode = this.attachTo(nextEvent, nextEvent.parts[0], 0, 0);
                        }
                        if (nextEvent.parts[1] != null) {
                            dstNode = this.attachTo(nextEvent, nextEvent.parts[1], 0, 1);
                        }
                        if (srcNode != null && dstNode != null) {
                            srcNode.addLink(dstNode);
                            dstNode.addLink(srcNode);
                            TrackZone leftTrack = findController(srcNode);
                            TrackZone rightTrack = findController(dstNode);
                            if (leftTrack != null && rightTrack != null) {
                                LandeRen.instance.animator.linkTracks(leftTrack, rightTrack, nextEvent);
                            }
                        }
                        this.previousCursor = cursor;
                        cursor = cursor.next;
                        if (flowFlag == 0) continue;
                    }
                }
            }
            sizeCheck = levels.size();
            break;
        }

        if (sizeCheck < 1) return;

        if (this.position == null || layoutDirty) {
            this.visibleCount = 0;
            Iterator<TreeNode> countIter = levelPos.nodes.values().iterator();
            while (true) {
                boolean more = false;
                int counting;
                if (countIter.hasNext()) {
                    more = countIter.next().hidden;
                    if (flowFlag != 0) {
                        counting = 1;
                    } else {
                        if (!more) this.visibleCount++;
                        continue;
                    }
                } else {
                    this.topVisibleCount = 0;
                    countIter = levels.get(0).nodes.values().iterator();
                    counting = 0;
                }
                while (true) {
                    if (counting != 0) {
                        int visibleTotal;
                        if (more) {
                            visibleTotal = countIter.next().hidden ? 1 : 0;
                            if (flowFlag == 0) {
                                if (visibleTotal == 0) this.topVisibleCount++;
                                counting = 0;
                                continue;
                            }
                        } else {
                            visibleTotal = this.visibleCount;
                        }
                        if (visibleTotal < 36) {
                            visibleTotal = 36;
                        }
                        this.thickness = (visibleTotal * 0.8f) / FastMath.PI;

                        levelPos.layout(0.0f, this.thickness);
                        LaneLevel lastLevel = levels.get(levels.size() - 1);
                        lastLevel.layout(0.0f - lastLevel.span, this.thickness);

                        float baseZ = levelPos.span;
                        int r = levels.size() - 3;
                        while (true) {
                            if (r >= 0) {
                                LaneLevel ring = levels.get(r);
                                this.thickness -= this.thickness * 0.15f;
                                ring.layout(baseZ, this.thickness);
                                baseZ += ring.span;
                                r--;
                                if (flowFlag != 0) break;
                                continue;
                            }
                            this.position = new Vector3f(0, 0, baseZ);
                            this.glowGeom.setLocalTranslation(position);
                            break;
                        }

                        if (emitter != null) {
                            emitter.setLocalTranslation(this.position);
                        }
                        scale = this.thickness * 0.16f;
                        this.glowGeom.setLocalScale(scale, scale, scale);
                        this.glowGeom.rotate(0, 0, 0.85f * LandeRen.instance.tpf);

                        ColorRGBA color = computeColor(root.alpha, scale);
                        this.glowMaterial.setColor(strings[11], color);
                        this.glowMaterial.setColor(strings[13], color);
                        this.glowMaterial.setColor(strings[12], color);
                        break;
                    }
                    more = countIter.hasNext();
                    counting = 1;
                }
                break;
            }
        }

        labels:
        {
            if (layoutDirty || labelsDirty) {
                float labelRange = labelSize(this.position);

                if (LandeRen.instance.totalTimeText != null && labelRange > 0 && LandeRen.instance.viewMode != 0) {
                    if (nameText == null) {
                        createNameLabel();
                    }
                    if (!nameAttached) {
                        this.labelOffset.attachChild(nameText);
                        nameAttached = true;
                    }
                    nameText.setSize(labelRange);

                    Vector3f boundCenter = nameText.getWorldBound().getCenter();
                    Vector3f nodeWorldPos = nameText.getWorldTranslation();
                    nameText.setLocalTranslation(new Vector3f(LandeRen.instance.applyYawSign(boundCenter.x - nodeWorldPos.x),
                            (boundCenter.y - nodeWorldPos.y) * -1.0f, 0));

                    this.labelRoot.setLocalTranslation(this.position);
                    this.labelOffset.setLocalTranslation(new Vector3f(0, 0, this.scale * 1.5f));
                    this.labelPivot.lookAt(LandeRen.instance.worldNode.getWorldTranslation(), UP_AXIS);
                    if (flowFlag == 0) break labels;
                }
                if (nameAttached) {
                    this.labelOffset.detachChild(nameText);
                    nameAttached = false;
                }
            }
        }

        long[] maxEnd = new long[Route.columns.size()];

        for (int posID = 0; posID < maxEnd.length; posID++) {
            maxEnd[posID] = 0L;
            if (flowFlag != 0) break;
        }

        Iterator<TreeNode> nodeIter = levelPos.nodes.values().iterator();
        int slot = 0;
        TreeNode referenceChild = null;
        int slotCount = this.visibleCount + this.topVisibleCount;
        int levelStart;
        while (true) {
            if (nodeIter.hasNext()) {
                TreeNode node = nodeIter.next();
                levelStart = node.hidden ? 1 : 0;
                if (flowFlag != 0) break;
                if (levelStart != 0) continue;
                String lastParentName = node.parent.parent.parent.path;
                if (referenceChild == null || referenceChild.parent.parent.parent.path != lastParentName) {
                    slot++;
                }
                node.flagged = false;
                node.highlighted = false;
                node.dimmed = false;
                int maxEndIndex = levels.size() - 2;
                maxEnd[maxEndIndex] = maxEnd(node, maxEnd[maxEndIndex]);
                node.angleOffset = computeAngle(slotCount, slot);
                node.setPosition(polarToVector(node.angleOffset, levelPos.radius, levelPos.depth));
                maxEndIndex = levels.size() - 1;
                maxEnd[maxEndIndex] = maxEnd(node.continuation, maxEnd[maxEndIndex]);
                slot++;
                referenceChild = node;
                continue;
            }
            levelStart = levels.size() - 3;
            break;
        }

        int m = levelStart;
        levelLoop:
        while (true) {
            int check = m;
            Iterator<TreeNode> advanceIter = null;
            int advancing;
            layoutLoop:
            while (true) {
                if (check >= 0) {
                    LaneLevel ringLevel = levels.get(m);
                    advanceIter = ringLevel.nodes.values().iterator();
                    if (flowFlag != 0) {
                        advancing = 1;
                        break;
                    }
                    Iterator<TreeNode> posIter = advanceIter;
                    while (posIter.hasNext()) {
                        TreeNode nextNode = posIter.next();
                        check = nextNode.hidden ? 1 : 0;
                        if (flowFlag != 0) continue layoutLoop;
                        if (check != 0) continue;

                        nextNode.flagged = false;
                        nextNode.highlighted = false;
                        nextNode.dimmed = false;
                        maxEnd[m] = maxEnd(nextNode, maxEnd[m]);
                        if (this.position == null || layoutDirty || this.lastFrame != LandeRen.instance.scrollOffset) {
                            nextNode.layoutLevel(ringLevel);
                        }
                    }
                    m--;
                    continue levelLoop;
                }

                selection:
                {
                    TreeNode stamped;
                    linkMarking:
                    {
                        if (current != null) {
                            this.angle = current.angleOffset;
                            current.highlighted = true;
                            lastCurrent.flagged = true;
                            TreeNode up = current;
                            while ((up = up.parent) != null) {
                                up.highlighted = true;
                                if (flowFlag != 0) break selection;
                            }
                            if (current.links != null && current.links.size() > 0) {
                                for (TreeNode link : current.links.values()) {
                                    link.dimmed = true;
                                    stamped = link;
                                    if (flowFlag == 0) {
                                        TreeNode linkUp = stamped;
                                        while ((linkUp = linkUp.parent) != null) {
                                            linkUp.dimmed = true;
                                        }
                                        continue;
                                    }
                                    break linkMarking;
                                }
                            }
                        }
                        resetTimer();
                        updateChildren(0);
                        stamped = this;
                    }
                    stamped.lastFrame = LandeRen.instance.scrollOffset;
                }
                m = 0;
                advancing = 0;
                break;
            }

            advanceLoop:
            while (true) {
                if (advancing != 0) {
                    Iterator<TreeNode> stepIter = advanceIter;
                    while (true) {
                        if (stepIter.hasNext()) {
                            stepIter.next().advance(maxEnd[m]);
                            if (flowFlag == 0) continue;
                        } else {
                            m++;
                        }
                        if (flowFlag != 0) break;
                        advancing = 0;
                        continue advanceLoop;
                    }
                } else if (m < levels.size() - 1) {
                    LaneLevel advanceLevel = levels.get(m);
                    if (flowFlag == 0) {
                        advanceIter = advanceLevel.nodes.values().iterator();
                        advancing = 1;
                        continue;
                    }
                    return;
                }
                break;
            }
            updateAlpha();
            return;
        }
    }

    private TrackZone findController(TreeNode parentNode) {
        TrackZone track = parentNode.controller;
        TreeNode steerer = parentNode;
        while (track == null && steerer.parent != null) {
            steerer = steerer.parent;
            track = steerer.controller;
            if (LandeRen.flowFlag != 0) break;
        }
        return track;
    }

    private void attachController(Vector3f direction) {
        if (LandeRen.instance.cameraMode != 1) return;
        if (level == null || level.index < 1 || level.index > 2) return;
        if (level.index == 1 && (name.equals(strings[17]) || name.equals(strings[19]))) return;
        if (level.index == 2 && (!parent.name.equals(strings[14]) && !parent.name.equals(strings[20]))) return;

        if (controller == null) {
            String label = null;
            String trackName = path;
            if (trackName.endsWith("|")) {
                trackName += '*';
            }
            if (level.index == 1) {
                label = trackName + strings[16];
            } else {
                label = trackName + strings[18];
            }
            String controllerName = name;
            if (name.equals("") && parent != null) {
                controllerName = parent.name;
            }
            controller = LandeRen.instance.animator.createTrack(label, strings[15], direction, controllerName);
            controller.node = this;
            controller.setDirection(direction);
            if (LandeRen.flowFlag == 0) return;
        }

        if (layoutDirty || this.lastFrame != LandeRen.instance.scrollOffset) {
            controller.setDirection(direction);
        }
    }

    private float computeAngle(int range, int i) {
        return (float) (FastMath.TWO_PI / range * i
                + FastMath.PI * ((float) LandeRen.instance.scrollOffset / 2000.0 * -1.0));
    }

    public static Vector3f polarToVector(float theta, float r, float depth) {
        float x = r * ((float) Math.cos(theta));
        float y = -1.0f * r * ((float) Math.sin(theta));
        return new Vector3f(x, y, depth);
    }

    private void updateAlpha() {
        TreeNode sub;
        Iterator<TreeNode> iterator = this.children.values().iterator();
        while (true) {
            if (iterator.hasNext()) {
                TreeNode node = iterator.next();
                sub = node;
                if (LandeRen.flowFlag != 0) break;
                if (sub.active && node.alpha > 0.0f) {
                    alpha = 1.0f;
                    return;
                }
                continue;
            }
            sub = this;
            break;
        }
        sub.alpha = 0.0f;
    }

    private void resetTimer() {
        LandeRen.instance.statusNode.setTime(0L);
    }

    public void setCurrentSegment(Lane segment, boolean pin) {
        if (this.currentSegment != null) {
            this.currentSegment.highlightMain = false;
        }
        if (segment != null) {
            segment.highlightMain = true;
            select:
            {
                if (segment.track.owner != null) {
                    setCurrent(segment.track.owner);
                    if (LandeRen.flowFlag == 0) break select;
                }
                if (segment.track.continuation != null) {
                    setCurrent(segment.track);
                }
            }
            LandeRen.instance.scoreNode.show(segment);
        }
        this.currentSegment = segment;
    }

    public void moveSelection(boolean forward) {
        if (current == null) return;
        if (this.currentSegment == null) {
            setCurrentSegment(firstSegment(current), true);
            return;
        }
        int idx = this.currentSegment.track.segments.indexOf(this.currentSegment);
        if (idx == -1) return;

        if (forward) {
            if (idx >= this.currentSegment.track.segments.size() - 1) {
                if (this.currentSegment.track.parent != null && this.currentSegment.track.parent.segments.size() > 0) {
                    setCurrentSegment(firstSegment(this.currentSegment.track.parent), true);
                }
                return;
            }
            setCurrentSegment(this.currentSegment.track.segments.get(idx + 1), true);
            if (LandeRen.flowFlag == 0) return;
        }

        if (idx == 0) {
            TreeNode cont = this.currentSegment.track.continuation;
            if (cont != null) {
                if (cont.segments.size() > 0) {
                    setCurrentSegment(cont.segments.get(cont.segments.size() - 1), true);
                }
                return;
            }
            if (this.currentSegment.track.children != null && this.currentSegment.track.children.size() == 1) {
                TreeNode conn = this.currentSegment.track.children.firstEntry().getValue();
                if (conn.segments.size() > 0) {
                    setCurrentSegment(conn.segments.get(conn.segments.size() - 1), true);
                }
            }
            return;
        }
        setCurrentSegment(this.currentSegment.track.segments.get(idx - 1), true);
    }

    public void retain(Object value) {
        if (value instanceof TreeNode) {
            TreeNode ln = (TreeNode) value;
            if (ln.chosen) return;
            ln.chosen = true;
            if (LandeRen.analysisOn) {
                LandeRen.instance.setKeyHeld(ln.path, true);
            }
            incrementRefs();
            if (LandeRen.flowFlag == 0) return;
        }
        if (value instanceof Lane) {
            Lane ln = (Lane) value;
            if (ln.highlightLower) return;
            ln.highlightLower = true;
            incrementRefs();
        }
    }

    public void incrementRefs() {
        refCount++;
    }

    public static String getKind() {
        return strings[0];
    }

    public void release(Object value) {
        if (value instanceof TreeNode) {
            TreeNode ln = (TreeNode) value;
            if (!ln.chosen) return;
            ln.chosen = false;
            if (LandeRen.analysisOn) {
                LandeRen.instance.setKeyHeld(ln.path, false);
            }
            decrementRefs();
            if (LandeRen.flowFlag == 0) return;
        }
        if (value instanceof Lane) {
            Lane ln = (Lane) value;
            if (!ln.highlightLower) return;
            ln.highlightLower = false;
            decrementRefs();
        }
    }

    public void decrementRefs() {
        refCount--;
    }

    private Lane firstSegment(TreeNode parent) {
        if (parent.segments.size() > 0) {
            return parent.segments.get(0);
        } else if (parent.parent != null) {
            return firstSegment(parent.parent);
        }
        return null;
    }

    public TreeNode pickChild(Vector3f point, boolean select) {
        angle = 0;
        if (point.y < 0 && point.x > 0) {
            double ratio = (point.y / point.x);
            angle = Math.atan(ratio) * -1.0;
            if (LandeRen.flowFlag == 0) return nearestChild(select);
        }
        if (point.y < 0 && point.x < 0) {
            angle = Math.PI / 2 + Math.atan(point.x / point.y);
            if (LandeRen.flowFlag == 0) return nearestChild(select);
        }
        if (point.y > 0 && point.x < 0) {
            double ratio = (point.y / point.x);
            angle = Math.PI + (Math.atan(ratio) * -1.0);
            if (LandeRen.flowFlag == 0) return nearestChild(select);
        }
        if (point.y > 0 && point.x > 0) {
            angle = 4.71238898038469 + Math.atan(point.x / point.y);
        }
        return nearestChild(select);
    }

    public TreeNode nearestChild(boolean select) {
        int flowFlag = LandeRen.flowFlag;
        if (levels.size() == 0) return null;

        LaneLevel lastLevel = levels.get(levels.size() - 2);
        Iterator<TreeNode> iterator = lastLevel.nodes.values().iterator();
        TreeNode best = null;
        double leastDist = 0d;
        boolean pick;

        while (true) {
            if (iterator.hasNext()) {
                TreeNode node = iterator.next();
                pick = node.hidden;
                if (flowFlag != 0) break;
                if (pick) continue;

                double offset = node.angleOffset;
                double posDist = angularDistance(offset);
                if (best == null || posDist < leastDist) {
                    best = node;
                    leastDist = posDist;
                }
                continue;
            }
            pick = select;
            break;
        }

        if (pick && best != null) setCurrent(best);
        return best;
    }

    public void setCurrent(TreeNode value) {
        current = value;
        lastCurrent = current;
        LandeRen.instance.setStatusText(current.shortName);
    }

    private double angularDistance(double test) {
        if (test > 2 * Math.PI) {
            test -= 2 * Math.PI;
        }
        if (test < 0) {
            test += 2 * Math.PI;
        }
        double distA = Math.abs(test - angle);
        double distB = 2 * Math.PI - distA;
        return distB < distA ? distB : distA;
    }

    public TreeNode cycleSelection(boolean forward) {
        if (current == null) return null;
        LaneLevel refLevel = levels.get(levels.size() - 2);
        ArrayList<TreeNode> visibleNodes = new ArrayList<>();
        for (TreeNode node : refLevel.nodes.values()) {
            if (!node.hidden)
                visibleNodes.add(node);
            if (LandeRen.flowFlag != 0) break;
        }
        TreeNode foundNode = null;
        for (int i = 0; i < visibleNodes.size(); i++) {
            if (visibleNodes.get(i) != current) continue;
            if (forward) {
                if (i == 0) {
                    foundNode = visibleNodes.get(visibleNodes.size() - 1);
                } else {
                    foundNode = visibleNodes.get(i - 1);
                }
                break;
            } else {
                if (i == visibleNodes.size() - 1) {
                    foundNode = visibleNodes.get(0);
                } else {
                    foundNode = visibleNodes.get(i + 1);
                }
                break;
            }
        }
        if (foundNode != null) {
            setSelection(foundNode);
        }
        return foundNode;
    }

    public void setSelection(TreeNode value) {
        current = value;
        lastCurrent = current;
        LandeRen.instance.setStatusText(current.shortName);
        angle = current.angleOffset;
    }

    private void checkTags() {
        if (tagSet.index.containsKey(strings[22])) {
            propagateActive();
        }
    }

    /**
     * Positions this node between its parent and its own ring position,
     * updates its colours, marker and labels, then continues with the
     * nodes of the next level.
     */
    public void updateVisuals(int i) {
        int flowFlag = LandeRen.flowFlag;
        fresh = false;

        if (i == 2) {
            if (tagSet == null) {
                tagSet = LandeRen.instance.trackMap.get(String.valueOf(i + 1) + "" + name);
                if (tagSet != null) {
                    checkTags();
                }
            }
        }
        if (stickMesh == null) {
            createStick();
            createValueLabel();
            createSphere();
        }

        if (!this.active && (parent != null && parent.ancestorActive ||
                (owner != null && owner.active))) {
            this.active = true;
        }

        if (this.active && !textured) {
            applyTexture();
        }

        ringSwap:
        {
            behaviors:
            {
                if (tagSet != null) {
                    Iterator<Behavior> iterator = tagSet.entries.iterator();
                    while (iterator.hasNext()) {
                        iterator.next().apply(this);
                        if (flowFlag != 0) break behaviors;
                    }
                }
                if (marked && !ringShown) {

                    if (ringMesh == null) {
                        ringMesh = new Torus(34, 46, 0.3f, 1.0f);
                        torusGeom = new TaggedGeometry(strings[45], ringMesh, this);
                        torusGeom.setMaterial(sphereMaterial);
                        torusGeom.setQueueBucket(RenderQueue.Bucket.Transparent);
                    }
                    if (ringAttached) {
                        detachChild(selector);
                    }
                    ringAttached = false;
                    selector = torusGeom;
                    ringShown = true;
                    if (flowFlag == 0) break ringSwap;
                }
            }

            if (!marked && ringShown) {
                if (ringAttached) {
                    detachChild(selector);
                }
                ringAttached = false;
                selector = sphereGeom;
                ringShown = false;
            }
        }
        ColorRGBA linkColor = baseColor();

        linkTint:
        {
            if (owner == null && highlighted ||
                    owner != null && owner.highlighted) {
                linkColor = ColorTheme.cornBlue;
                if (flowFlag == 0) break linkTint;
            }

            if (owner == null && dimmed ||
                    owner != null && owner.dimmed) {
                linkColor = ColorTheme.lightGray;
            }
        }
        this.stickMaterial.setColor(strings[41], linkColor);
        boolean showContinuations = !(LandeRen.instance.viewMode == 0) &&
                (i + 2 < root.levels.size()) || highlighted || dimmed || (owner != null)
                && (owner.highlighted || owner.dimmed);

        if (showContinuations && !detailAttached) {
            attachChild(stickGeom);
            detailAttached = true;
        } else if (!showContinuations && detailAttached) {
            detachChild(stickGeom);
            detailAttached = false;
        }

        if (layoutDirty || this.lastFrame != LandeRen.instance.scrollOffset) {
            startPos = parent.position;
            Vector3f sc = startPos.clone();
            if (position != null) {
                sc.interpolateLocal(position, 0.5f);
            } else {
                System.out.println(strings[42] + shortName + strings[44] + parent.shortName + "");
                return;
            }

            Vector3f ec = startPos.clone();
            ec.interpolateLocal(position, 0.75f);
            setLocalTranslation(sc);
            this.lookAt(this.startPos, UP_AXIS);
            LineSegment line = new LineSegment(this.startPos, position);
            this.length = line.getExtent() * 2.0f;
            stickGeom.setLocalScale(1, 1, this.length);

            float radius1 = (float) Math.sqrt(this.root.thickness);
            radius1 *= 0.061f;
            float radius2 = radius1 + ((radius1 * (3.0f - level.index)) * 1.2f);
            float radius3 = radius2 * 0.8f;
            float radius4 = (radius2 * 0.23f) * openChildren;
            radius = radius3 + radius4;
            selector.setLocalTranslation(new Vector3f(0, 0, this.length * -0.5f));
            if (emitter != null) {
                emitter.setLocalTranslation(new Vector3f(0, 0, this.length * -0.5f));
            }
            if (active) {
                selector.rotate(0, 0, 0.85f * LandeRen.instance.tpf);
            }
        }

        attachController(position);

        if (i >= root.levels.size() - 2) {
            radius = 0.485f;
        }

        ColorRGBA color = computeColor(alpha, radius);

        if (radius > 5.0f) {
            radius = 5.0f;
        }
        selector.setLocalScale(radius, radius, radius);
        this.sphereMaterial.setColor(strings[43], color);
        this.sphereMaterial.setColor(strings[39], color);
        this.sphereMaterial.setColor(strings[40], color);

        boolean showGlow = !(i == root.levels.size() - 2 && !chosen);

        if (showGlow && !ringAttached) {
            attachChild(selector);
            ringAttached = true;
        } else if (!showGlow && ringAttached) {
            detachChild(selector);
            ringAttached = false;
        }

        boolean showLabel = LandeRen.instance.viewMode != 0 ||
                highlighted || dimmed ||
                (owner != null) && (owner.highlighted || owner.dimmed);

        boolean showValue = false;
        String valueLabel = AliasTable.lookup(path);
        if (valueLabel != null) {
            showValue = true;
            if (valueText == null) {
                createValueLabel();
            }
            valueText.setText(valueLabel);
            if (controller != null) {
                controller.setName(valueLabel);
            }
        }

        if ((showLabel || showValue || lastFrame != LandeRen.instance.scrollOffset)
                && (labelsDirty || layoutDirty ||
                (showLabel && !nameAttached) ||
                (showValue && !valueAttached) || blink)) {
            blink = !blink;
            float labelRange = labelSize(position);
            if (labelRange > 0) {
                if (nameText == null) {
                    createNameLabel();
                }
                if (showLabel && !nameAttached) {
                    labelOffset.attachChild(nameText);
                    nameAttached = true;
                }
                if (showValue && !valueAttached) {
                    labelOffset.attachChild(valueText);
                    valueAttached = true;
                }
                labelRoot.setLocalTranslation(new Vector3f(0, 0, this.length * -0.5f));
                labelOffset.setLocalTranslation(new Vector3f(0, 0, this.radius * 1.5f));
                labelPivot.lookAt(LandeRen.instance.worldNode.getWorldTranslation(), UP_AXIS);
                if (showLabel) {
                    nameText.setSize(labelRange);
                    Vector3f boundCenter = nameText.getWorldBound().getCenter();
                    Vector3f nodeWorldPos = nameText.getWorldTranslation();
                    nameText.setLocalTranslation(new Vector3f(LandeRen.instance.applyYawSign(boundCenter.x - nodeWorldPos.x),
                            (boundCenter.y - nodeWorldPos.y) * -1.0f, 0));
                }
                if (showValue) {
                    valueText.setSize(labelRange);
                    Vector3f boundCenter = valueText.getWorldBound().getCenter();
                    Vector3f nodeWorldPos = valueText.getWorldTranslation();
                    valueText.setLocalTranslation(new Vector3f(LandeRen.instance.applyYawSign(boundCenter.x - nodeWorldPos.x),
                            (boundCenter.y - nodeWorldPos.y) * -1.0f + labelRange * 1.5f, 0));

                    if (flowFlag != 0) {
                        showLabel = false;
                        showValue = false;
                    }
                }
            } else {
                showLabel = false;
                showValue = false;
            }
        }

        if (nameAttached && !showLabel) {
            this.labelOffset.detachChild(nameText);
            nameAttached = false;
        }
        if (valueAttached && !showValue) {
            this.labelOffset.detachChild(valueText);
            valueAttached = false;
        }
        if (i < root.levels.size() - 2) {
            updateChildren(i + 1);
            if (flowFlag == 0) return;
        }
        if (continuation != null) {
            continuation.updateVisuals(i + 1);
        }
    }

    public static float labelSize(Vector3f position) {
        LineSegment line = new LineSegment(position, LandeRen.instance.worldNode.getWorldTranslation());

        if (line.getExtent() < ShellSettings.labelDistance) {
            return ShellSettings.labelSize * 0.333f + (ShellSettings.labelSize * 0.666f) * (line.getExtent() / ShellSettings.labelDistance);
        }

        return 0;
    }

    private void createNameLabel() {
        nameText = new BitmapText(LandeRen.instance.getGuiFont(), false);
        nameText.setSize(1.46f);
        if (this.parent != null || this.owner != null) {
            nameText.setText(this.displayName);
            if (LandeRen.flowFlag != 0) nameText.setText(LandeRen.instance.totalTimeText);
        } else {
            nameText.setText(LandeRen.instance.totalTimeText);
        }
        nameText.setColor(ColorTheme.paleCyan);
        nameText.setQueueBucket(RenderQueue.Bucket.Transparent);
        labelRoot = new Node();
        labelPivot = new Node();
        labelOffset = new Node();
        labelRoot.attachChild(labelPivot);
        labelPivot.attachChild(labelOffset);
        attachChild(labelRoot);
    }

    private void createValueLabel() {
        valueText = new BitmapText(LandeRen.instance.getGuiFont(), false);
        valueText.setSize(1.46f);
        valueText.setText(strings[8]);
        valueText.setColor(ColorTheme.butterYellow);
        valueText.setQueueBucket(RenderQueue.Bucket.Transparent);
    }

    private void updateParticles(boolean showParticles, ColorRGBA startColor,
                                 ColorRGBA endColor, float radius) {
        if (showParticles) {
            if (!emitting) {
                if (emitter == null) {
                    this.emitter = new ParticleEmitter(strings[4], ParticleMesh.Type.Triangle, 30);
                    final Material mat_red = new Material(LandeRen.instance.getAssetManager(), strings[3]);
                    mat_red.setTexture(strings[2], LandeRen.instance.getAssetManager().loadTexture(strings[1]));
                    emitter.setMaterial(mat_red);
                    emitter.setImagesX(1);
                    emitter.setImagesY(1);
                    emitter.getParticleInfluencer().setInitialVelocity(new Vector3f(0, 2.0f, 0));
                    emitter.setGravity(0, 0, 0);
                    emitter.getParticleInfluencer().setVelocityVariation(1.0f);
                }

                attachChild(emitter);
                emitting = true;
            }
            emitter.setEndColor(endColor);
            emitter.setStartColor(startColor);
            emitter.setStartSize(0.05f * radius);
            emitter.setEndSize(0.1f * radius);
            emitter.setLowLife(0.3f * radius);
            emitter.setHighLife(0.9f * radius);
            if (LandeRen.flowFlag == 0) return;
        }

        if (!showParticles && emitting) {
            detachChild(emitter);
            emitting = false;
        }
    }

    private ColorRGBA computeColor(float alpha, float radius) {
        if (chosen) {
            this.pulsePhase += 1.64f * LandeRen.instance.tpf * pulseDir;
            if (this.pulsePhase >= 1.5f) {
                pulseDir = -1.0f;
            }
            if (this.pulsePhase <= 0.2f) {
                pulseDir = 1;
                this.pulsePhase = 0.2f;
            }

            float red = ColorTheme.hotPink.r;
            float grn = ColorTheme.hotPink.g;
            float blu = ColorTheme.hotPink.b;
            red *= this.pulsePhase;
            if (red > 1) red = 1.0f;
            grn *= this.pulsePhase;
            if (grn > 1) grn = 1.0f;
            blu *= this.pulsePhase;
            if (blu > 1) blu = 1.0f;
            return new ColorRGBA(red, grn, blu, 0.8f);
        }

        boolean anyFlagged = flagged;
        TreeNode ancestor = parent;
        while (!anyFlagged && ancestor != null) {
            anyFlagged = ancestor.flagged;
            ancestor = ancestor.parent;

            if (LandeRen.flowFlag != 0) break;
        }
        if (anyFlagged) {
            return ColorTheme.indigoBlue;
        }

        ColorRGBA value = null;
        ColorRGBA lightWeight = null;
        if (active) {
            if (alpha > 0.5f) {
                value = ColorTheme.coralRed;
                lightWeight = ColorTheme.salmonPink;
                updateParticles(true, ColorTheme.peachOrange, ColorTheme.coralRed, radius);
            } else if (alpha > 0) {
                value = ColorTheme.amberOrange;
                lightWeight = ColorTheme.paleGold;
                updateParticles(true, ColorTheme.oliveYellow, ColorTheme.amberOrange, radius);
            } else {
                value = ColorTheme.neonGreen;
                lightWeight = ColorTheme.aquaMint;
                updateParticles(false, ColorTheme.seaGreen, ColorTheme.neonGreen, radius);
            }
            if (nameText != null) {
                nameText.setColor(lightWeight);
            }
        } else {
            value = ColorTheme.smokeGray.clone();
            value.r += (ColorTheme.fadeColor.r - value.r) * alpha;
            value.g += (ColorTheme.fadeColor.g - value.g) * alpha;
            value.b += (ColorTheme.fadeColor.b - value.b) * alpha;
        }

        return value;
    }

    private void updateChildren(int i) {
        for (TreeNode child : this.children.values()) {
            if (!child.hidden || LandeRen.flowFlag != 0) {
                child.updateVisuals(i);
                if (LandeRen.flowFlag != 0) break;
            }
        }
    }

    public TreeNode attachTo(DataRecord event, String[] labels,
                             int labelIndex, int side) {
        String currentLabel = labels[labelIndex];
        if (labelIndex > 0) {
            currentLabel = this.shortName + '|' + labels[labelIndex];
        }
        TreeNode link = NodeManager.resolveNode(this, currentLabel, labelIndex, event, labels);
        if (link.hidden && (event.userData == null || !((ListNode) event.userData).hidden)) {
            link.reset();
        }
        if (labels.length <= labelIndex + 1) {
            branch(event, link, side, currentLabel, false);
            return link;
        }
        return link.attachTo(event, labels, labelIndex + 1, side);
    }

    public void setPosition(Vector3f value) {
        this.position = value;
        if (this.continuation != null) {
            LaneLevel levelPos = this.root.levels.get(this.root.levels.size() - 1);
            this.continuation.setPosition(new Vector3f(value.x, value.y, value.z - levelPos.span));
        }
    }

    private void branch(DataRecord event, TreeNode top, int side,
                        String currentLabel, boolean parented) {
        startTime = event.time;
        if (!parented && top.continuation != null) {
            if (event.userData != null && !((ListNode) event.userData).hidden) {
                top.continuation.hidden = false;
            }
            top.continuation.addSample(false, false, null, event, false, event.time, true);
            if (LandeRen.flowFlag == 0) return;
        }

        top.addSample(false, false, null, event, parented, event.time, true);
    }

    public static TreeMap<String, ItemNode> parseLabels(DataRecord event, Lane lane) {
        if (event.tag == null || event.tag.length() < 1) return null;
        TreeMap<String, ItemNode> answer = new TreeMap<>();

        String attacker = null;
        StringBuilder labels = null;
        String[] labelList = event.tag.split(",");
        for (int i = 0; i < labelList.length; i++) {
            if (LandeRen.flowFlag != 0) break;
            if (labelList[i].startsWith(strings[25])) {
                continue;
            }
            if (!labelList[i].startsWith(strings[23])) {
                answer.put(labelList[i], new ItemNode(labelList[i], event.bytes));
            }
            if (lane.track.owner != null) {
                if (labelList[i].startsWith(strings[24])) {
                    attacker = labelList[i].substring(6, labelList[i].length());
                    if (LandeRen.flowFlag == 0) continue;
                }
                if (labelList[i].length() > 3) {
                    String labelValue = labelList[i].substring(3, labelList[i].length());
                    if (labels == null) {
                        labels = new StringBuilder(labelValue);
                        if (LandeRen.flowFlag != 0) {
                            labels.append(',');
                            labels.append(labelValue);
                        }
                    } else {
                        labels.append(',');
                        labels.append(labelValue);
                    }
                }
            }
            if (LandeRen.flowFlag == 0) continue;
            break;
        }

        if (attacker != null && labels != null) {
            LandeRen.instance.effectsNode.showLabels(attacker, labels.toString(), lane);
        }

        return answer;
    }

    private void initLevels() {
        levels = new ArrayList<>();
        for (int i = 0; i < Route.columns.size(); i++) {
            System.out.println(strings[26] + i);
            levels.add(new LaneLevel(i));
            if (LandeRen.flowFlag != 0) break;
        }
    }

    private LaneLevel levelAt(int i) {
        return this.root.levels.get(i);
    }

    public void addSample(boolean selected, boolean showLinks,
                          ArrayList<DataRecord> annotations, DataRecord event,
                          boolean addRight, long sampleTime, boolean strictMode) {
        int flowFlag = LandeRen.flowFlag;
        if (this.level == null) {
            System.out.println(strings[21]);
            return;
        }

        float timePos = Lane.timeFraction(this, sampleTime);
        if (timePos >= 1.0f) {
            if (owner != null) {
                owner.addSample(selected, showLinks, annotations, event, addRight, sampleTime, strictMode);
                if (flowFlag == 0) return;
            }
            if (parent != null) {
                parent.addSample(selected, showLinks, annotations, event, addRight, sampleTime, strictMode);
            }
            return;
        }

        ArrayList<DataRecord> localEvents = annotations;
        DataRecord ld = event;

        Lane track = null;
        boolean needsNew = false;

        search:
        {
            if (this.segments.size() < 1) {
                needsNew = true;
                if (flowFlag == 0) break search;
            }
            if (!strictMode) {
                if (!addRight && sampleTime <= this.segments.get(0).startTime +
                        this.level.timing.length) {
                    track = this.segments.get(0);
                    track.addEntries(localEvents, ld);
                    break search;
                }
                if (addRight && sampleTime >= this.segments.get(this.segments.size() - 1).startTime) {
                    track = this.segments.get(this.segments.size() - 1);
                    track.addEntries(localEvents, ld);
                    break search;
                }
                needsNew = true;
                if (flowFlag == 0) break search;
            }
            for (Lane tz : this.segments) {
                if (sampleTime <= tz.startTime + this.level.timing.length &&
                        sampleTime >= tz.startTime) {
                    track = tz;
                    break;
                }
            }
            if (track == null) {
                needsNew = true;
                if (flowFlag != 0) {
                    track.addEntries(localEvents, ld);
                }
            } else {
                track.addEntries(localEvents, ld);
            }
        }

        if (needsNew) {
            long start = sampleTime;
            if (addRight) {
                start -= level.timing.length;
            }
            track = SegmentPool.reset(start, this, localEvents, ld);

            if (!addRight) {
                this.segments.add(0, track);
                if (flowFlag != 0) {
                    this.segments.add(track);
                }
            } else {
                this.segments.add(track);
            }
        }

        lastSegment = track;

        if (selected) {
            this.root.setCurrentSegment(track, false);
        }
        if (showLinks) {
            track.highlightLower = true;
        }
        if (owner != null || continuation != null) {
            LandeRen.instance.animator.addLane(track);
        }
    }

    /**
     * Advances this node's segments to the given time. Finished segments are
     * handed on to the owner or parent, expired ones are removed, and the
     * node's alpha becomes the average intensity of the remaining segments.
     */
    public void advance(long maxEnd) {
        int flowFlag = LandeRen.flowFlag;
        if (fresh) return;
        if (this.continuation != null) {
            this.continuation.advance(maxEnd);
        }
        if (level.index == 3 && !this.hidden) {
            if (parent.position == null) {
                System.out.println(strings[52] + path + "");
            } else {
                parent.spacing = parent.position.z;
            }
        }
        LinkedList<Lane> deleteSet = new LinkedList<>();
        float intensitySum = 0;
        int liveCount = 0;
        long liveSpan = 0;
        int j = this.segments.size() - 1;
        while (j >= 0) {
            Lane tz = this.segments.get(j);
            Result result = tz.updateAt(maxEnd, this.root.stalled);
            tally:
            {
                if (result.state == 2) {
                    this.totalLength -= tz.rightScore + tz.leftScore;
                    handOff:
                    {
                        if (owner != null) {
                            owner.addSample(tz.highlightMain, tz.highlightLower, tz.entries, null, false, tz.startTime, false);
                            if (flowFlag == 0) break handOff;
                        }
                        if (parent != null && parent != root) {
                            parent.addSample(tz.highlightMain, tz.highlightLower, tz.buildEntries(), null, false, tz.startTime, false);
                        }
                    }
                    deleteSet.add(tz);
                    if (flowFlag == 0) break tally;
                }
                if (result.state == 1) {
                    deleteSet.add(tz);
                    if (flowFlag == 0) break tally;
                }
                liveSpan += tz.rightScore + tz.leftScore;
                liveCount++;
                intensitySum += result.intensity;

                if (level.index == 3) {
                    float bound = tz.getWorldTranslation().z;
                    if (bound < this.parent.spacing) {
                        this.parent.spacing = bound;
                    }
                }
            }
            step:
            {
                follow:
                {
                    if (this.owner == null && result.records != null) {
                        for (DataRecord ld : result.records) {
                            addPath(ld, 0);
                            addPath(ld, 1);
                            if (flowFlag != 0) break step;
                        }
                        if (flowFlag == 0) break follow;
                    }
                    if (this.owner != null && result.records != null) {
                        if (LandeRen.buildMode != 86632) {
                            for (DataRecord ld : result.records) {
                                CacheManager.pushFront(ld);
                                if (flowFlag != 0) break step;
                            }
                        }
                    }
                }
                j--;
            }
            if (flowFlag != 0) break;
        }

        Iterator<Lane> deleteIter = deleteSet.iterator();
        while (true) {
            finish:
            {
                if (deleteIter.hasNext()) {
                    Lane seg = deleteIter.next();
                    this.segments.remove(seg);
                    SegmentPool.release(seg);
                    if (flowFlag != 0) break finish;
                    continue;
                }
                if (liveCount == 0) {
                    this.alpha = 0.0f;
                    if (flowFlag == 0) break;
                }
            }
            this.alpha = intensitySum / liveCount;
            break;
        }
        this.totalSpan = liveSpan;
    }

    private void addPath(DataRecord ld, int primary) {
        int nextIndex = level.index;

        if (!Lane.matches(ld, this, primary)) return;

        if (continuation != null) {
            branch(ld, continuation, primary, shortName, true);
            return;
        }
        nextIndex++;
        String nextLabel = ld.joinValues(primary, nextIndex);
        TreeNode nextNode = NodeManager.resolveNodeAt(this, nextLabel, nextIndex, ld, primary);
        branch(ld, nextNode, primary, nextLabel, true);
    }

    public void layoutLevel(LaneLevel lvl) {
        TreeNode last = null;
        TreeNode first = null;
        TreeNode check;
        int c = 0;
        Iterator<TreeNode> iterator = this.children.values().iterator();
        while (true) {
            if (iterator.hasNext()) {
                TreeNode node = iterator.next();
                check = node;
                if (LandeRen.flowFlag != 0) break;
                if (!node.hidden) {
                    c++;
                    if (first == null) {
                        first = node;
                    }
                    last = node;
                }
                continue;
            }
            this.openChildren = c;
            check = first;
            break;
        }

        if (check == null) {
            System.out.println(strings[58] + path);
            System.out.println(strings[59] + openChildren + strings[57] + children.size());
            ensureOpenChild();
            return;
        }
        if (last == null) {
            System.out.println(strings[60] + path);
        }

        this.angleOffset = (first.angleOffset + last.angleOffset) / 2;
        this.position = polarToVector(angleOffset, lvl.radius, lvl.depth);
    }

    private void createStick() {
        stickMesh = new Cylinder(11, 23, 0.03f, 1.0f, true);
        stickGeom = new TaggedGeometry(strings[10], stickMesh, this);
        stickMaterial = new Material(LandeRen.instance.getAssetManager(), strings[9]);
        stickGeom.setMaterial(stickMaterial);
        stickMaterial.getAdditionalRenderState().setBlendMode(RenderState.BlendMode.Alpha);
        stickGeom.setQueueBucket(RenderQueue.Bucket.Transparent);

        if (!hidden) {
            LandeRen.instance.getRootNode().attachChild(this);
        }
    }

    private void createSphere() {
        highlightMesh = new Sphere(17, 23, 1.0f);
        sphereGeom = new TaggedGeometry(strings[49], highlightMesh, this);
        sphereMaterial = new Material(LandeRen.instance.getAssetManager(), strings[46]);
        sphereMaterial.setBoolean(strings[47], true);
        sphereMaterial.setFloat(strings[48], 1.0f);
        sphereGeom.setMaterial(sphereMaterial);
        sphereGeom.setQueueBucket(RenderQueue.Bucket.Transparent);
        sphereMaterial.getAdditionalRenderState().setBlendMode(RenderState.BlendMode.Alpha);
        this.selector = sphereGeom;
    }

    private void applyTexture() {
        textured = true;
        highlightMesh.setTextureMode(Sphere.TextureMode.Projected);
        TangentBinormalGenerator.generate(highlightMesh);
        sphereMaterial.setTexture(strings[5], LandeRen.instance.getAssetManager().loadTexture(strings[6]));
        sphereMaterial.setBoolean(strings[7], true);
        selector.rotate(FastMath.HALF_PI, 0, 0);
    }

    private void createGlow() {
        ballMesh = new Sphere(17, 23, 1.0f);
        glowGeom = new TaggedGeometry(strings[29], ballMesh, this);
        glowMaterial = new Material(LandeRen.instance.getAssetManager(), strings[30]);
        glowMaterial.setBoolean(strings[35], true);
        glowMaterial.setFloat(strings[27], 1.0f);
        float dim = this.thickness * 0.3f;
        float q = dim / 32.0f;
        q *= this.openChildren;
        dim *= 0.8f;
        dim += q;
        glowGeom.setQueueBucket(RenderQueue.Bucket.Transparent);
        glowMaterial.getAdditionalRenderState().setBlendMode(RenderState.BlendMode.Alpha);
        ColorRGBA color = ColorTheme.smokeGray;
        glowGeom.setLocalScale(dim, dim, dim);
        glowMaterial.setColor(strings[31], color);
        glowMaterial.setColor(strings[36], color);
        glowMaterial.setColor(strings[32], color);
        ballMesh.setTextureMode(Sphere.TextureMode.Projected);
        TangentBinormalGenerator.generate(ballMesh);
        glowMaterial.setTexture(strings[33], LandeRen.instance.getAssetManager().loadTexture(strings[34]));
        glowMaterial.setBoolean(strings[28], true);
        glowGeom.setMaterial(glowMaterial);
        glowGeom.rotate(FastMath.HALF_PI, 0, 0);
        attachChild(glowGeom);
        LandeRen.instance.getRootNode().attachChild(this);
    }

    private long maxEnd(TreeNode par, long maxEnd) {
        for (Lane tz : par.segments) {
            if (LandeRen.flowFlag != 0) return tz.rightScore;
            if (tz.rightScore > maxEnd) maxEnd = tz.rightScore;
            if (tz.leftScore > maxEnd) maxEnd = tz.leftScore;
            if (LandeRen.flowFlag != 0) break;
        }

        if (par.continuation != null) {
            return maxEnd(par.continuation, maxEnd);
        }
        return maxEnd;
    }

    public void finalizeLevel() {
        LaneLevel level = levels.get(levels.size() - 2);
        TreeNode[] rc = level.nodes.values().toArray(new TreeNode[1]);
        HashSet<TreeNode> nbunch = new HashSet<>();
        TreeNode target = this;
        for (TreeNode rn : rc) {
            if (LandeRen.flowFlag != 0) {
                target = rn;
                break;
            }
            if (rn.hidden) continue;
            if (rn.name.equals("")) continue;
            if (rn.totalSpan == 0 && rn.continuation.totalSpan == 0) {
                rn.retire();
                layoutDirty = true;
                nbunch.add(rn.parent);
            }
        }
        target.processSet(nbunch);
    }

    private void processSet(HashSet<TreeNode> nodes) {
        if (nodes.size() < 1) return;

        HashSet<TreeNode> newBunch = new HashSet<>();
        TreeNode target = this;
        for (TreeNode node : nodes) {
            if (LandeRen.flowFlag != 0) {
                target = node;
                break;
            }
            if (node.totalSpan != 0) {
                node.expandFirst();
            }
            else if (node.openChildren < 1) {
                node.retire();
                if (node.parent != null && node.parent != LandeRen.instance.currentLevel)
                    newBunch.add(node.parent);
            }
        }

        target.processSet(newBunch);
    }

    private void expandFirst() {
        if (children.size() < 1) {
            this.openChildren = 0;
            System.out.println(strings[50] + path + strings[51]);
        }
        if (this.openChildren < 1) {
            if (children.size() < 1) {
                ensureOpenChild();
                if (LandeRen.flowFlag == 0) return;
            }
            TreeNode child = children.firstEntry().getValue();
            child.restore();
            openChildren++;
            if (child.continuation != null) {
                child.continuation.restore();
                if (LandeRen.flowFlag == 0) return;
            }
            child.expandFirst();
        }
    }

    public void retire() {
        if (hidden) return;
        hidden = true;
        detachFromScene();
        if (controller != null) {
            LandeRen.instance.animator.removeTrack(controller);
            controller = null;
        }
        if (continuation != null) {
            continuation.hidden = true;
            continuation.detachFromScene();
        }
        parentCount:
        {
            if (parent != null) {
                if (parent.openChildren > 0) {
                    parent.openChildren--;
                    if (LandeRen.flowFlag == 0) break parentCount;
                }
                System.out.println(strings[37] + path + strings[38]);
            }
        }
        if (!pruneNames.contains(path)) {
            pruneQueue.add(this);
            pruneNames.add(path);
        }

        layoutDirty = true;
    }

    public static void prunePending() {
        int flowFlag = LandeRen.flowFlag;
        int sz = pruneQueue.size();
        int limit = ShellSettings.pruneBuffer;
        if (sz <= limit) return;
        Iterator<TreeNode> iterator = pruneQueue.iterator();
        TreeNode r;
        while (iterator.hasNext() && (sz > limit || flowFlag != 0)) {
            r = iterator.next();
            if (r.hidden) {
                NodeManager.removeNode(r);
            }

            iterator.remove();
            pruneNames.remove(r.path);
            sz--;
            if (flowFlag != 0) break;
        }
    }

    public void releaseSegments() {
        for (Lane tz : segments) {
            SegmentPool.release(tz);
            if (LandeRen.flowFlag != 0) break;
        }
    }

    public void restore() {
        hidden = false;
        attachToScene();
        layoutDirty = true;
    }

    public void reset() {
        layoutDirty = true;
        restore();
        if (continuation != null) {
            continuation.restore();
        }
        if (owner != null) {
            owner.restore();
            if (owner.parent == null) return;
            owner.parent.openChildren++;
            if (!owner.parent.hidden) return;
            owner.parent.reset();
            if (LandeRen.flowFlag == 0) return;
        }
        if (parent != null) {
            parent.openChildren++;
            if (parent.hidden) {
                parent.reset();
            }
        }
    }

    public void expand() {
        reset();
        ensureOpenChild();
    }

    private void ensureOpenChild() {
        if (level.index > 2) return;
        if (children.size() > 0) {
            expandFirst();
            if (LandeRen.flowFlag == 0) return;
        }
        layoutDirty = true;
        LaneLevel nextLevel = levelAt(this.level.index + 1);
        TreeNode child = new TreeNode("", this, this.root, null, null, 0, strings[53]);
        child.shortName = this.shortName + strings[54];
        openChildren++;
        children.put(child.shortName, child);
        nextLevel.add(child);
        System.out.println(strings[56] + child.shortName + strings[55]);
        child.ensureOpenChild();
    }

    public void attachToScene() {
        LandeRen.instance.getRootNode().attachChild(this);
    }

    public void detachFromScene() {
        LandeRen.instance.getRootNode().detachChild(this);
        disposeBase();
        for (Lane tz : segments) {
            SegmentPool.hide(tz);
            if (LandeRen.flowFlag != 0) break;
        }
    }

    public void addLink(TreeNode link) {
        if (link == this) return;
        if (links == null) {
            links = new HashMap<>();
        }
        links.put(link.path, link);
    }

    // Constant strings, stored XOR-encoded and decoded when the class loads.
    private static final String[] strings;

    static {
        String[] encoded = {
                "9fs\n6", "\u000e{k\t2#;R\u0001%9at\u0001.bpi\u0010s=za", "\u0019q~\u0010(?q", "\u000e{k\t2#;K\u0005)\tq`\u0017r\u0000}u\u0007r\u001dut\u00104.xcJ7~yb", ">dg\u00166>", "\t}`\u0002(>qK\u0005-", "\u0019q~\u0010(?quK?!uh\u000fs=za", "\u0018gc)<9qt\r<!Wi\b2?g", ";uj\u00118", "\u000e{k\t2#;K\u0005)\tq`\u0017r\u0000}u\u0007r\u0018zu\f<)qbJ7~yb",
                ">`o\u00076", "\fyd\r8#`", "\u001edc\u0007(!ut", "\t}`\u0002(>q", ")y|", "9fg\u00076", "1>zN", "e{r\f8?g/", "1>", "g",
                "!uh", "\u0003{b\u0001}:}r\f28`&\u0005}!qp\u00011", "+xg\u0003<.`o\u00128", "$z<", ",wr\u000b/w", "n", "\u0001qp\u00011m", "\u001e|o\n4#qu\u0017", "\u0018gc)<9qt\r<!Wi\b2?g", "*xi\u0013",
                "\u000e{k\t2#;K\u0005)\tq`\u0017r\u0001}a\f)bXo\u000359}h\u0003s''k\u0000", "\fyd\r8#`", "\t}`\u0002(>q", "\t}`\u0002(>qK\u0005-", "\u0019q~\u0010(?quK?!uh\u000fs=za", "\u0018gc)<9qt\r<!Wi\b2?g", "\u001edc\u0007(!ut", "\u001fqr\r/(p&\n2)q&", "m|g\u0000}#{&\u000b-(z&\u00075$xb\u00168#4o\n}$`uD-,fc\n)", "\t}`\u0002(>q",
                "\u001edc\u0007(!ut", "\u000e{j\u000b/", "\u0003{b\u0001}", "\fyd\r8#`", "m|g\u0017}#{&\u00142>}r\r2#/&\u0014<?qh\u0010}", "?}h\u0003", "\u000e{k\t2#;K\u0005)\tq`\u0017r\u0001}a\f)bXo\u000359}h\u0003s''k\u0000", "\u0018gc)<9qt\r<!Wi\b2?g", "\u001e|o\n4#qu\u0017", ">dn\u0001/(",
                "\u0003{b\u0001}", "m|g\u0017}#{&\u00075$xb\u00168#4r\u000b}(lv\u00053)", "\u001dut\u0001394q\r)%{s\u0010}={u\r)${h^}", "g", "1>", "mub\u00008)", "\u001dxg\u00078%{j\u00008?4", "m{`D", "\u0003{&\u00124>}d\b8mwn\r1)4s\n9(f&", "\u0002dc\n}.|o\b9?qhD",
                "\u0003{&\b<>`&\u00075$xbD(#pc\u0016}"
        };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index]);
        }
        rootName = decode("");
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 77;
                    break;
                case 1:
                    key = 20;
                    break;
                case 2:
                    key = 6;
                    break;
                case 3:
                    key = 100;
                    break;
                default:
                    key = 93;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

}
