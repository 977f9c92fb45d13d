package com.landeren;

import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * A dialog that shows and saves the settings file
 * (user.home/.landeren/shell3d.properties); the program reads it at start.
 * Other keys in the file are kept; an empty field leaves the default.
 */
class SettingsLauncher implements Runnable {

    private final LandeRen shell;

    SettingsLauncher(LandeRen shell) {
        this.shell = shell;
    }

    public void run() {
        if (GraphicsEnvironment.isHeadless()) {
            shell.hudNode.print("Cannot open the settings dialog without a display");
            return;
        }
        String dir = System.getProperty("user.home") + File.separator + ".landeren";
        final File file = new File(dir, "shell3d.properties");
        final Properties props = new Properties();
        try {
            if (file.exists()) {
                try (Reader in = new FileReader(file)) {
                    props.load(in);
                }
            }
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    edit(props, file);
                }
            });
        } catch (Exception e) {
            shell.hudNode.print("Cannot edit the settings: " + e);
        }
    }

    // shows the dialog on the AWT thread and saves on Save
    private void edit(Properties props, File file) {
        String[] keys = ShellSettings.keys;
        JPanel panel = new JPanel(new GridLayout(keys.length, 2, 8, 4));
        JTextField[] fields = new JTextField[keys.length];
        for (int i = 0; i < keys.length; i++) {
            fields[i] = new JTextField(props.getProperty(keys[i], ""), 12);
            panel.add(new JLabel(keys[i]));
            panel.add(fields[i]);
        }
        String[] options = {"Save", "Cancel"};
        int choice = JOptionPane.showOptionDialog(null, panel, "Settings (used at the next start): " + file,
                JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, options, options[0]);
        if (choice != 0) {
            return;
        }
        for (int i = 0; i < keys.length; i++) {
            String value = fields[i].getText().trim();
            if (value.isEmpty()) {
                props.remove(keys[i]);
            } else {
                props.setProperty(keys[i], value);
            }
        }
        try {
            LandeRen.ensureDirectory(file.getParent());
            try (Writer out = new FileWriter(file)) {
                props.store(out, "LandeRen Shell 3D settings");
            }
            shell.hudNode.print("Settings saved to " + file + "; they apply at the next start");
        } catch (IOException e) {
            shell.hudNode.print("Cannot save the settings: " + e);
        }
    }
}
