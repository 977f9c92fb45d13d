package com.landeren;

// SKELETON
class PlayerLauncher implements Runnable {
PlayerLauncher(LandeRen shell) {}
public void run() {}
}
