package com.landeren;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * Reuses the lanes that have left the scene.
 */
public class SegmentPool {

    private static ArrayList<Lane> free = new ArrayList<Lane>();
    private static Set<Lane> pooled = Collections.newSetFromMap(new IdentityHashMap<Lane, Boolean>());

    // a lane from the pool (or a new one), set up for the given node and records
    public static Lane reset(long start, TreeNode node, ArrayList<DataRecord> entries, DataRecord item) {
        Lane lane;
        if (free.isEmpty()) {
            lane = new Lane();
        } else {
            lane = free.remove(free.size() - 1);
            pooled.remove(lane);
        }
        lane.reset(start, node, entries, item);
        return lane;
    }

    // takes a lane out of the scene; its entries stay until it is reused
    public static void release(Lane lane) {
        if (pooled.contains(lane)) {
            return;
        }
        lane.remove();
        pooled.add(lane);
        free.add(lane);
    }

    // a lane whose node was retired: it stays with the node
    public static void hide(Lane lane) {
        lane.stop();
    }

    static void clear() {
        free.clear();
        pooled.clear();
    }
}
