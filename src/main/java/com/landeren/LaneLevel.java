package com.landeren;

import java.util.TreeMap;

/**
 * One ring of the tree: its nodes, keyed by path, its place in the scene
 * and its timing.
 */
public class LaneLevel {

    public int index;
    public String title;

    // share of the whole travel time spent on this level
    public float weight;

    public Route.Column timing;

    // the time a record takes to reach this level
    public long offset = 0;

    // length of the sticks from this ring to the next inner one
    public float span;

    // number of lanes that fill a stick
    public float height;

    public float radius = 0;
    public float depth = 0;

    // sorted, so that nodes of the same group sit side by side
    public TreeMap<String, TreeNode> nodes = new TreeMap<String, TreeNode>();

    public LaneLevel(int i) {
        index = i;
        timing = Route.columns.get(i);
        title = timing.title;
        span = timing.span;
        height = timing.rate;
        long total = 0;
        for (int j = 0; j < Route.columns.size(); j++) {
            Route.Column c = Route.columns.get(j);
            total += c.length * c.rate;
            if (j > i) {
                offset += c.length * c.rate;
            }
        }
        weight = (float) (timing.length * timing.rate) / total;
    }

    public void add(TreeNode n) {
        nodes.put(n.path, n);
        if (n.continuation != null) {
            n.continuation.level.nodes.put(n.continuation.path, n.continuation);
        }
    }

    public void layout(float startZ, float thickness) {
        depth = startZ;
        radius = thickness;
    }
}
