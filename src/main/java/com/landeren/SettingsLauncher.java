package com.landeren;

// SKELETON
class SettingsLauncher implements Runnable {
SettingsLauncher(LandeRen shell) {}
public void run() {}
}
