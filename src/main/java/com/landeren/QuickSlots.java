package com.landeren;

// SKELETON
public class QuickSlots {
public static void loadDefault() {}
public static void loadSlots() {}
public static void recallSlot(int i) {}
public static void handleCommand(String c) {}
public static void updateStatus() {}
}
