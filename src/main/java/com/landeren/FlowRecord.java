package com.landeren;

/**
 * A plain record in compact form for the relay: the address levels of both
 * sides as ids of a StringInterner.
 */
public class FlowRecord {

    // ids[side][level]
    public final int[][] ids;

    public FlowRecord(int[][] ids) {
        this.ids = ids;
    }
}
