package com.landeren;

import com.jme3.math.FastMath;
import com.jme3.math.Quaternion;
import com.jme3.renderer.queue.RenderQueue.Bucket;
import com.jme3.scene.Node;

import java.io.File;
import java.util.ArrayList;

/**
 * The menu on the right of the HUD: what was picked or hovered (a node,
 * the root, a journey or a trainer), a few figures about it, and the
 * actions that can be run on it. Up/Down (or the joystick) move the
 * highlight, Enter closes the menu and runs the highlighted action.
 * LandeRen attaches it to the HUD while the menu is active.
 */
public class ShellMenu extends Node {

    // console variables: the path of the node shown, padded to 4 parts, and its name
    public static String nodePattern, nodeName;

    public boolean hasContent = false;

    private static final float SIZE = 0.2f;
    private static final float SPACING = 0.27f;

    // what is shown
    private static final int ROOT = 1, NODE = 2, JOURNEY = 3, TRAINER = 4;

    // actions of the rows
    private static final int CLOSE = 0, RECORDS = 1, LANE_RECORDS = 2, HIDE = 3, KEEP_ONLY = 4,
            PIN = 5, RELEASE = 6, COLLAPSE = 7, EXPAND = 8, MARK_IDS = 9,
            REBUILD = 10, RECORD = 11, SUMMARY = 12;

    // right end of the rows (HighlightLabel aligns to it)
    private float rightEdge;
    private final float top;
    private final Quaternion rotation = new Quaternion().fromAngles(0, FastMath.PI, 0);

    private int kind = 0;
    private String title;
    private TreeNode node;

    // false: title and actions only; true: with the figures
    private boolean expanded = true;

    private final ArrayList<HighlightLabel> actionRows = new ArrayList<HighlightLabel>();
    private final ArrayList<Integer> actions = new ArrayList<Integer>();
    private int selected = 0;
    private float y;

    // the lane selected when the rows were built
    private Lane lane;

    public ShellMenu(int w, int h) {
        super("menu");
        Node host = LandeRen.instance.leftNode;
        rightEdge = Hud.rightX(host, 0.3f);
        // below the status strip
        top = Hud.topY(host, 1.3f);
    }

    static float getLeftOffset(ShellMenu m) {
        return m.rightEdge;
    }

    // a salt of the licence key
    public static String buildCode() {
        return "LR3D-shell-menu";
    }

    // the folder of the licence file and the user's data
    public static String dataDirectory() {
        return System.getProperty("user.home") + File.separator + ".landeren" + File.separator;
    }

    public void previous() {
        select(selected - 1);
    }

    public void next() {
        select(selected + 1);
    }

    // rebuilds the rows of what is shown, keeping the highlight
    public void refresh() {
        int keep = selected;
        build();
        select(keep);
    }

    // shows the rows again, and gives Up/Down to the menu
    public void open() {
        build();
        LandeRen.instance.setMappingsEnabled(true);
    }

    public void setExpanded(boolean b) {
        if (expanded != b) {
            expanded = b;
            refresh();
        }
    }

    // runs the highlighted action, if any, and leaves the menu
    public void close() {
        int action = actions.isEmpty() ? CLOSE : actions.get(selected);
        run(action);
        LandeRen.instance.clearSelection();
    }

    // a node picked on the ring
    public void showPath(String p, TreeNode n) {
        show(NODE, p, n);
    }

    // a hovered node
    public void showLevel(TreeNode n) {
        show(NODE, n.path, n);
    }

    public void showRoot() {
        show(ROOT, "root", null);
    }

    public void showJourney(Journey j) {
        show(JOURNEY, j.getName(), null);
    }

    public void showTrainer(Trainer t) {
        show(TRAINER, t.getName(), null);
    }

    private void show(int k, String t, TreeNode n) {
        kind = k;
        title = t;
        node = n;
        expanded = true;
        hasContent = true;
        if (n != null) {
            nodePattern = pad(n.path);
            nodeName = n.name;
        }
        build();
        LandeRen.instance.setMappingsEnabled(true);
    }

    // a path with '|'-parts, padded with "|*" to 4 parts
    private static String pad(String path) {
        String p = path.endsWith("|") ? path + "*" : path;
        for (int i = p.split("\\|", -1).length; i < 4; i++) {
            p += "|*";
        }
        return p;
    }

    private void build() {
        detachAllChildren();
        actionRows.clear();
        actions.clear();
        y = top;
        lane = LandeRen.instance.currentLevel.currentSegment;

        addRow(title).resetColor();
        if (kind == ROOT) {
            TreeNode root = LandeRen.instance.currentLevel;
            if (expanded) {
                addRow("children: " + root.children.size());
                addRow("records played: " + LandeRen.instance.ticker.eventCount);
            }
            addAction("close", CLOSE);
            addAction("rebuild at the current time", REBUILD);
            addAction("record visible data", RECORD);
            addAction("summary", SUMMARY);
        } else if (kind == NODE) {
            if (expanded) {
                addRow("name: " + node.name);
                addRow("children: " + node.children.size() + "   lanes: " + node.segments.size());
                addRow("bytes in the lanes: " + node.totalSpan);
            }
            addAction("close", CLOSE);
            addAction("records", RECORDS);
            if (lane != null) {
                addAction("records of the lane", LANE_RECORDS);
            }
            addAction("hide", HIDE);
            addAction("keep only", KEEP_ONLY);
            addAction("pin", PIN);
            addAction("release", RELEASE);
            addAction("collapse", COLLAPSE);
            addAction("expand", EXPAND);
            addAction("mark ids", MARK_IDS);
        } else {
            // a journey or a trainer: LandeRen has already selected it
            addAction("close", CLOSE);
        }
        selected = 0;
        actionRows.get(0).setHighlighted(true);
    }

    private HighlightLabel addRow(String s) {
        HighlightLabel row = new HighlightLabel(this, s, y, rotation, SIZE);
        row.label.setColor(ColorTheme.skyGray);
        row.label.setQueueBucket(Bucket.Transparent);
        attachChild(row.label);
        y -= SPACING;
        return row;
    }

    private void addAction(String s, int action) {
        if (actionRows.isEmpty()) {
            // a little room between the figures and the actions
            y -= SPACING / 2;
        }
        HighlightLabel row = addRow(s);
        row.setHighlighted(false);
        actionRows.add(row);
        actions.add(action);
    }

    private void select(int i) {
        if (actionRows.isEmpty()) {
            return;
        }
        i = Math.max(0, Math.min(actionRows.size() - 1, i));
        actionRows.get(selected).setHighlighted(false);
        selected = i;
        actionRows.get(selected).setHighlighted(true);
    }

    private void run(int action) {
        LandeRen app = LandeRen.instance;
        switch (action) {
            case RECORDS:
                app.selectLevel(node);
                break;
            case LANE_RECORDS:
                app.showTrack(lane);
                break;
            case HIDE:
                CacheManager.offerEntry(node, false);
                break;
            case KEEP_ONLY:
                CacheManager.offerEntry(node, true);
                break;
            case PIN:
                CacheManager.addObject(node);
                break;
            case RELEASE:
                CacheManager.release(node);
                break;
            case COLLAPSE:
                app.messageQueue.offer(new PendingAction(node, 3));
                break;
            case EXPAND:
                app.messageQueue.offer(new PendingAction(node, 1));
                break;
            case MARK_IDS:
                app.messageQueue.offer(new PendingAction(node, 4));
                break;
            case REBUILD:
                app.setPendingSeek(app.playbackTime);
                break;
            case RECORD:
                app.startRecorder();
                break;
            case SUMMARY:
                app.showEndNode();
                break;
            default:
                break;
        }
    }

    @Override
    public void updateLogicalState(float tpf) {
        // a lane selected while a node is shown adds its row
        if (kind == NODE && LandeRen.instance.currentLevel.currentSegment != lane) {
            refresh();
        }
        super.updateLogicalState(tpf);
    }
}
