package com.landeren;

import com.jme3.material.Material;
import com.jme3.material.RenderState.BlendMode;
import com.jme3.math.ColorRGBA;
import com.jme3.math.Vector3f;
import com.jme3.renderer.queue.RenderQueue.Bucket;
import com.jme3.scene.Geometry;
import com.jme3.scene.Node;
import com.jme3.scene.shape.Line;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Holds the zones: the controllers of the level-1 and level-2 nodes, the
 * zones made from the menu (hide, keep only, pin) and those typed in the
 * console. Each frame it updates them and the links that records draw
 * between two controllers.
 *
 * Console: hide|show|mark A|B|C|D [E|F|G|H [TAG,TAG]] ("*" = any level),
 * hide|show|mark re LEFT RIGHT [TAGS] with regular expressions,
 * zones, unzone NAME, unzone.
 */
public class TrackAnimator extends Node {

    private static final String ANY = "*|*|*|*";

    private ArrayList<TrackZone> zones = new ArrayList<TrackZone>();

    // zones that have been in CacheManager's maps; they go when they leave them
    private HashSet<TrackZone> filed = new HashSet<TrackZone>();

    private HashMap<String, Link> links = new HashMap<String, Link>();
    private TrackZone selected = null;
    private int zoneCount = 0;

    public TrackAnimator() {
        super("zones");
    }

    // a zone for a node's records; name is the node's padded path
    public TrackZone createZone(String type, String name, String otherSide, String extra, boolean simple, boolean strict) {
        return add(type, name, name, otherSide, extra, simple, null, strict);
    }

    // the controller of a level-1 or level-2 node
    public TrackZone createTrack(String label, String type, Vector3f direction, String name) {
        TrackZone zone = add(type, name, label, ANY, null, false, name, true);
        zone.setDirection(direction);
        return zone;
    }

    private TrackZone add(String type, String name, String left, String right, String extra,
                          boolean simple, String label, boolean strict) {
        TrackZone zone;
        try {
            zone = new TrackZone(type, name, left, right, extra, simple, label, strict);
        } catch (Exception e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
        zones.add(zone);
        zone.refreshEntries();
        return zone;
    }

    public void removeTrack(TrackZone zone) {
        zones.remove(zone);
        filed.remove(zone);
        if (selected == zone) {
            select(null);
        }
        zone.remove();
    }

    public void addLane(Lane lane) {
        for (TrackZone zone : zones) {
            zone.addTarget(lane);
        }
    }

    // a record that joins the nodes of two controllers
    public void linkTracks(TrackZone a, TrackZone b, DataRecord record) {
        if (a == b) {
            return;
        }
        String key = a.name + '\t' + b.name;
        Link link = links.get(key);
        if (link == null) {
            link = new Link(a, b);
            links.put(key, link);
        }
        link.seen = System.currentTimeMillis();
    }

    public void update() {
        for (TrackZone zone : new ArrayList<TrackZone>(zones)) {
            if (CacheManager.entries.containsValue(zone) || CacheManager.pinnedEntries.containsValue(zone)) {
                filed.add(zone);
            } else if (filed.contains(zone)) {
                removeTrack(zone);
                continue;
            }
            zone.update();
        }
        Iterator<Link> it = links.values().iterator();
        while (it.hasNext()) {
            Link link = it.next();
            if (!link.update()) {
                it.remove();
            }
        }
    }

    public void select(TrackZone zone) {
        for (TrackZone z : zones) {
            z.flagged = z == zone;
        }
        selected = zone;
        LandeRen.instance.selectedItem = zone;
        if (zone != null) {
            LandeRen.instance.setStatusText(zone.name);
        }
    }

    public void clearFocus() {
        select(null);
    }

    // the camera left the controller mode
    public void resetView() {
        select(null);
    }

    // the next or previous zone
    public void step(boolean forward) {
        if (zones.isEmpty()) {
            return;
        }
        int i = zones.indexOf(selected) + (forward ? 1 : -1);
        if (i < 0) {
            i = zones.size() - 1;
        }
        select(zones.get(i % zones.size()));
    }

    // the tree is rebuilt: controllers go, the other zones gather again
    public void reset() {
        for (TrackZone zone : new ArrayList<TrackZone>(zones)) {
            if (zone.strict) {
                removeTrack(zone);
            } else {
                zone.clearEntries();
            }
        }
        clearLinks();
    }

    // full reset: every zone goes
    public void clearEffects() {
        for (TrackZone zone : new ArrayList<TrackZone>(zones)) {
            removeTrack(zone);
        }
        LandeRen.instance.ticker.clear();
        clearLinks();
    }

    private void clearLinks() {
        for (Link link : links.values()) {
            link.line.removeFromParent();
        }
        links.clear();
    }

    // the relay is on: a zone gathers the lanes of records whose names were looked up
    public void enableRelay() {
        add("watch", "relay", "raw", ANY, null, false, "relay", false);
    }

    public void runCommand(String command) throws Exception {
        String[] words = command.trim().split("\\s+");
        if (words[0].equals("zones")) {
            listZones();
            return;
        }
        if (words[0].equals("unzone")) {
            removeZones(words.length > 1 ? words[1] : null);
            return;
        }
        boolean simple = words.length > 1 && words[1].equals("re");
        int at = simple ? 2 : 1;
        if (words.length <= at) {
            print("Use " + words[0] + " A|B|C|D [E|F|G|H [TAGS]] or " + words[0] + " re LEFT RIGHT [TAGS]");
            return;
        }
        String left = words[at];
        String right = words.length > at + 1 ? words[at + 1] : (simple ? ".*" : ANY);
        String extra = words.length > at + 2 ? words[at + 2] : null;
        if (!simple) {
            left = pad(left);
            right = pad(right);
        }
        String name = "z" + (++zoneCount);
        TrackZone zone = new TrackZone(words[0], name, left, right, extra, simple);
        zones.add(zone);
        if (zone.sticky) {
            zone.refreshEntries();
        } else {
            if (!zone.highlight) {
                zone.showEmpty();
            }
            CacheManager.pendingQueue.offer(zone);
        }
        print("Zone " + name + ": " + words[0] + " " + zone.summarize());
    }

    private static String pad(String pattern) {
        int parts = pattern.split("\\|").length;
        for (int i = parts; i < 4; i++) {
            pattern += "|*";
        }
        return pattern;
    }

    private void listZones() {
        print("Zones that hide or show records:");
        for (String line : LandeRen.instance.ticker.describeEntries()) {
            print("  " + line);
        }
        print("All zones:");
        for (TrackZone zone : zones) {
            if (!zone.strict) {
                print("  " + zone.name + ": " + zone.summarize());
            }
        }
    }

    private void removeZones(String name) {
        int removed = 0;
        for (TrackZone zone : new ArrayList<TrackZone>(zones)) {
            if (zone.strict || (name != null && !zone.name.equals(name))) {
                continue;
            }
            removed++;
            if (zone.sticky) {
                ItemIdRegistry.clearAndLock();
            }
            if (filed.contains(zone)) {
                CacheManager.release(zone);
            } else {
                removeTrack(zone);
            }
        }
        print(removed == 0 ? (name == null ? "No zones" : "No zone " + name) : "Removed " + removed + " zone(s)");
    }

    private static void print(String text) {
        LandeRen.instance.hudNode.print(text);
    }

    // a line between two controllers, fading two seconds after its last record
    private class Link {
        TrackZone a, b;
        Geometry line;
        Material material;
        long seen;

        Link(TrackZone a, TrackZone b) {
            this.a = a;
            this.b = b;
            line = new Geometry("link", new Line(Vector3f.ZERO, Vector3f.UNIT_Z));
            material = new Material(LandeRen.instance.getAssetManager(), "Common/MatDefs/Misc/Unshaded.j3md");
            material.getAdditionalRenderState().setBlendMode(BlendMode.Alpha);
            line.setMaterial(material);
            line.setQueueBucket(Bucket.Transparent);
        }

        // false once the link has faded out
        boolean update() {
            float age = (System.currentTimeMillis() - seen) / 2000f;
            if (age >= 1f || !a.attached || !b.attached) {
                line.removeFromParent();
                return age < 1f;
            }
            ((Line) line.getMesh()).updatePoints(a.getWorldTranslation(), b.getWorldTranslation());
            ColorRGBA color = ColorTheme.brightSky.clone();
            color.a = 1f - age;
            material.setColor("Color", color);
            if (line.getParent() == null) {
                attachChild(line);
            }
            return true;
        }
    }
}
