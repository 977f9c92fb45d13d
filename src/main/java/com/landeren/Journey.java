package com.landeren;

// SKELETON
public class Journey extends BaseNode {
public Object route = null;
public Journey() { super("", ColorTheme.skyBlue); }
public void advance() {}
public void acceptRecord(DataRecord r) {}
public void select() {}
}
