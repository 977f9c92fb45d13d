package com.landeren;

/**
 * The static caches of the scene, emptied by a full reset.
 */
public class SceneCache {

    public static void clear() {
        SegmentPool.clear();
        ItemIdRegistry.clearIds();
    }
}
