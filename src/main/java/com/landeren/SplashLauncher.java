package com.landeren;

// SKELETON
class SplashLauncher implements Runnable {
SplashLauncher(boolean u) {}
public void run() {}
}
