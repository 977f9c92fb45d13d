package com.landeren;

/**
 * A plain record in compact form for the relay: time, byte count, weight
 * and the address levels of both sides as ids of a StringInterner.
 */
public class FlowRecord {

    public final long time;
    public final long bytes;
    public final float weight;

    // ids[side][level]
    public final int[][] ids;

    // the table that decodes the ids
    public final StringInterner names;

    public FlowRecord(long time, long bytes, float weight, int[][] ids, StringInterner names) {
        this.time = time;
        this.bytes = bytes;
        this.weight = weight;
        this.ids = ids;
        this.names = names;
    }

    // the name of a level of a side
    public String name(int side, int level) {
        return names.name(ids[side][level]);
    }

    // a side's levels joined by '|'
    public String side(int side) {
        StringBuilder sb = new StringBuilder();
        for (int level = 0; level < ids[side].length; level++) {
            if (level > 0) {
                sb.append('|');
            }
            sb.append(name(side, level));
        }
        return sb.toString();
    }
}
