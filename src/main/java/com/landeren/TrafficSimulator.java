package com.landeren;

// SKELETON
public class TrafficSimulator {
public boolean stopped;
public static int FIRST_GROUP = 0, SECOND_GROUP = 1;
public String pickHost(int g) { return ""; }
public String sourceSuffix() { return ""; }
public String targetSuffix() { return ""; }
public void sendPing(String a, String b, int x, int y) {}
}
