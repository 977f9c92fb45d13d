package com.landeren;

// SKELETON
public class ShellProcess {
public java.io.PrintStream input = System.out;
public ShellProcess(CharListener l) {}
}
