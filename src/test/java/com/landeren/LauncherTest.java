package com.landeren;

import org.junit.Test;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import static org.junit.Assert.*;

public class LauncherTest {

    @Test
    public void showsTheNewsAndInfoAndRefusesAWrongOrMalformedKey() throws Exception {
        System.setProperty("landeren.news", "http://127.0.0.1:9/news.txt");
        MainWindow window = new MainWindow(false);
        window.buildUi();
        JTextField key = (JTextField) all(window, JTextField.class).get(0);
        JButton submit = null;
        for (Component c : all(window, JButton.class)) {
            for (ActionListener listener : ((JButton) c).getActionListeners()) {
                if (listener instanceof SubmitButtonListener) {
                    submit = (JButton) c;
                }
            }
        }
        JButton button = submit;
        String areas = "";
        for (Component c : all(window, JTextArea.class)) {
            areas += ((JTextArea) c).getText();
        }
        assertTrue(areas, areas.contains("No news at the moment.") && areas.contains("LandeRen Shell 3D, demo version"));

        SwingUtilities.invokeAndWait(() -> {
            key.setText("QXJ7#2L9P#1767225600000#8f2a1c");
            button.doClick();
        });
        assertEquals(LicenseChecker.statusMessage, key.getText());
        assertTrue(LicenseChecker.isUnlicensed());

        SwingUtilities.invokeAndWait(() -> {
            key.setText("");
            button.doClick();
        });
        assertTrue(key.getText(), key.getText().contains("ArrayIndexOutOfBoundsException"));
        assertTrue(LicenseChecker.isUnlicensed());
        window.dispose();
    }

    private static List<Component> all(Container root, Class<?> type) {
        List<Component> found = new ArrayList<Component>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(c);
            }
            if (c instanceof Container) {
                found.addAll(all((Container) c, type));
            }
        }
        return found;
    }
}
