package com.landeren;

/**
 * The demo notice: once the console exists, prints what the demo version
 * offers and how to get the full version, once.
 */
class StartupTask implements Runnable {

    private final LandeRen shell;

    StartupTask(LandeRen shell) {
        this.shell = shell;
    }

    public void run() {
        try {
            while (shell.hudNode == null) {
                Thread.sleep(100);
            }
        } catch (InterruptedException e) {
            return;
        }
        shell.hudNode.print("LandeRen Shell 3D demo version");
        shell.hudNode.print("Files, views, zones and the console are open; id reports, hold events,");
        shell.hudNode.print("the data server, the relay and the settings need a licence.");
        shell.hudNode.print("Enter a licence key in the launcher window for the full version.");
    }
}
