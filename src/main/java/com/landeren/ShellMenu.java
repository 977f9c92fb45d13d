package com.landeren;

// SKELETON
public class ShellMenu extends com.jme3.scene.Node {
public static String rankName, subheading;
public boolean hasContent;
private float leftOffset;
public ShellMenu(int w, int h) {}
static float getLeftOffset(ShellMenu m) { return m.leftOffset; }
public static String buildCode() { return ""; }
public static String dataDirectory() { return ""; }
public void previous() {}
public void next() {}
public void refresh() {}
public void open() {}
public void close() {}
public void setExpanded(boolean b) {}
public void showPath(String p, TreeNode n) {}
public void showLevel(TreeNode n) {}
public void showRoot() {}
public void showJourney(Journey j) {}
public void showTrainer(Trainer t) {}
}
