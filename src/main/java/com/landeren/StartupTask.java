package com.landeren;

// SKELETON
class StartupTask implements Runnable {
StartupTask(LandeRen shell) {}
public void run() {}
}
