package com.landeren;

// SKELETON
class WindowCloseListener extends java.awt.event.WindowAdapter {
final MainWindow owner;
WindowCloseListener(MainWindow o) { owner = o; }
}
