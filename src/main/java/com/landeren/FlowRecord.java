package com.landeren;

// SKELETON
public class FlowRecord {

}
