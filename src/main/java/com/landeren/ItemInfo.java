package com.landeren;

// SKELETON
public class ItemInfo {
public float red=1, green=1, blue=1;
public String shape = "";
public String effects = null;
public boolean visible = false;
public static ItemInfo lookup(String name) { return new ItemInfo(); }
public static void handleRecord(DataRecord r) {}
public static String licensePart() { return ""; }
}
