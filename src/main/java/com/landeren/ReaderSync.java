package com.landeren;

// SKELETON
public class ReaderSync {
public static boolean enabled = false;
}
