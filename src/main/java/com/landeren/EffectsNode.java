package com.landeren;

import com.jme3.scene.Node;

import java.util.HashMap;

/**
 * Holds the pillars: one per actor named in the records' tags, gathering
 * the outer lanes whose records carry that actor.
 */
public class EffectsNode extends Node {

    private HashMap<String, PillarNode> pillars = new HashMap<String, PillarNode>();

    public EffectsNode() {
        super("effects");
    }

    public void showLabels(String attacker, String labels, Lane lane) {
        PillarNode pillar = pillars.get(attacker);
        if (pillar == null) {
            pillar = new PillarNode(attacker + ": " + labels, lane.track);
            pillars.put(attacker, pillar);
        }
        pillar.addEntry(lane);
    }

    public void update() {
        for (PillarNode pillar : pillars.values()) {
            pillar.layoutEntries();
        }
    }
}
