package com.landeren;

// SKELETON
public class SequenceView extends com.jme3.scene.Node {
public SequenceView(java.util.TreeMap<Long, DataRecord> seq, String title, Lane track) {}
}
