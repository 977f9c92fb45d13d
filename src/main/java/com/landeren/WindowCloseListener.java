package com.landeren;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the launcher window exits the program.
 */
class WindowCloseListener extends WindowAdapter {

    final MainWindow owner;

    WindowCloseListener(MainWindow owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent e) {
        owner.exit();
    }
}
