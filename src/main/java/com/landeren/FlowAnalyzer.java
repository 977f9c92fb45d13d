package com.landeren;

// SKELETON
public class FlowAnalyzer {
public FlowAnalyzer(StringInterner si, MessageWorker w) {}
public static String flowKey(FlowRecord f) { return null; }
public void addFlow(FlowRecord f) {}
}
