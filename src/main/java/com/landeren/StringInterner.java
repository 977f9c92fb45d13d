package com.landeren;

// SKELETON
public class StringInterner {
public FlowRecord compile(DataRecord r) { return new FlowRecord(); }
}
