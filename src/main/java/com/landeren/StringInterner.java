package com.landeren;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Gives every distinct name a small int id, and turns plain records into
 * FlowRecords that carry ids instead of strings. Thread-safe.
 */
public class StringInterner {

    private final HashMap<String, Integer> ids = new HashMap<String, Integer>();
    private final ArrayList<String> names = new ArrayList<String>();

    // the id of a name, made on first sight
    public synchronized int id(String name) {
        Integer id = ids.get(name);
        if (id == null) {
            id = names.size();
            names.add(name);
            ids.put(name, id);
        }
        return id;
    }

    public synchronized String name(int id) {
        return names.get(id);
    }

    public FlowRecord compile(DataRecord r) {
        int[][] sides = new int[2][];
        for (int side = 0; side < 2; side++) {
            sides[side] = new int[r.parts[side].length];
            for (int level = 0; level < sides[side].length; level++) {
                sides[side][level] = id(r.parts[side][level]);
            }
        }
        return new FlowRecord(sides);
    }
}
