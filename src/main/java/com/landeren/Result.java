package com.landeren;

import java.util.ArrayList;

/**
 * Outcome of advancing a lane: 0 = still on its level, 1 = before its start
 * (its entries go back outward), 2 = past its end (handed inward).
 */
public class Result {

    public int state;
    public ArrayList<DataRecord> records;

    // the average weight of the lane's entries
    public float intensity;

    public Result(int state, ArrayList<DataRecord> records, float intensity) {
        this.state = state;
        this.records = records;
        this.intensity = intensity;
    }
}
