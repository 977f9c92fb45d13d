package com.landeren;

import java.awt.GraphicsEnvironment;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/**
 * Lets the user pick a file in a save dialog and writes the visible records
 * there, as the console's dump command does.
 */
class RecorderLauncher implements Runnable {

    private final LandeRen shell;
    private File file = null;

    RecorderLauncher(LandeRen shell) {
        this.shell = shell;
    }

    public void run() {
        if (GraphicsEnvironment.isHeadless()) {
            shell.hudNode.print("Cannot open a file chooser without a display; use the console: dump FILE");
            return;
        }
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    JFileChooser chooser = new JFileChooser();
                    chooser.setDialogTitle("Save the visible records");
                    if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
                        file = chooser.getSelectedFile();
                    }
                }
            });
        } catch (Exception e) {
            shell.hudNode.print("Cannot open the file chooser: " + e);
            return;
        }
        if (file != null) {
            // dumpTo cuts the 5-char command word
            shell.ticker.dumpTo("dump " + file.getPath());
        }
    }
}
