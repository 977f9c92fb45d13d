package com.landeren;

import java.io.IOException;

/**
 * Opens the launcher window on the AWT thread.
 */
class SplashLauncher implements Runnable {

    private final boolean isUnlicensed;

    SplashLauncher(boolean isUnlicensed) {
        this.isUnlicensed = isUnlicensed;
    }

    public void run() {
        MainWindow window = new MainWindow(!isUnlicensed);
        try {
            window.buildUi();
        } catch (IOException e) {
            System.out.println("Cannot build the launcher window: " + e);
            e.printStackTrace(System.out);
        }
        window.setVisible(true);
    }
}
