package com.landeren;

// SKELETON
public class OutputBuffer {
public void choose() {}
public void sketch(FlowRecord f) {}
public void cancelSketch() {}
}
