package com.landeren;

// SKELETON
public class NoteEntry extends BaseNode implements Behavior {
public NoteEntry(int level, String key, String value) { super(key, ColorTheme.butterYellow); }
public void refresh() {}
public void apply(TreeNode node) {}
}
