package com.landeren;

// SKELETON
public class TrackAnimator extends com.jme3.scene.Node {
public TrackZone createZone(String type, String name, String other, String extra, boolean simple, boolean strict) { return null; }
public TrackZone createTrack(String label, String pattern, com.jme3.math.Vector3f dir, String name) { return null; }
public void linkTracks(TrackZone a, TrackZone b, DataRecord r) {}
public void addLane(Lane l) {}
public void removeTrack(TrackZone z) {}
public void update() {}
public void select(TrackZone z) {}
public void clearFocus() {}
public void resetView() {}
public void step(boolean b) {}
public void reset() {}
public void clearEffects() {}
public void enableRelay() {}
public void runCommand(String c) {}
}
