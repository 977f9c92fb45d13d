package com.landeren;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/**
 * Lets the user pick record files in a file chooser and plays them.
 */
class PlayerLauncher implements Runnable {

    private final LandeRen shell;
    private File[] files = null;

    PlayerLauncher(LandeRen shell) {
        this.shell = shell;
    }

    public void run() {
        if (GraphicsEnvironment.isHeadless()) {
            shell.hudNode.print("Cannot open a file chooser without a display; name the file on the command line");
            return;
        }
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    JFileChooser chooser = new JFileChooser();
                    chooser.setDialogTitle("Play record files");
                    chooser.setMultiSelectionEnabled(true);
                    if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
                        files = chooser.getSelectedFiles();
                    }
                }
            });
        } catch (Exception e) {
            shell.hudNode.print("Cannot open the file chooser: " + e);
            return;
        }
        if (files == null || files.length == 0) {
            return;
        }
        // loadFiles runs on the render thread
        shell.enqueue(new Runnable() {
            public void run() {
                try {
                    LandeRen.openFiles(shell, files);
                } catch (IOException e) {
                    shell.hudNode.print("Cannot open the files: " + e);
                }
            }
        });
    }
}
