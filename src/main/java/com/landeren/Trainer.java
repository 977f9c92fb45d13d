package com.landeren;

// SKELETON
public class Trainer extends BaseNode {
public Trainer() { super("", ColorTheme.skyBlue); }
public void select() {}
}
