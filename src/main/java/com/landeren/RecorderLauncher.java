package com.landeren;

// SKELETON
class RecorderLauncher implements Runnable {
RecorderLauncher(LandeRen shell) {}
public void run() {}
}
