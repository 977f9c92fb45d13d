package com.landeren;

/**
 * Receives the output of the system shell, one char at a time.
 */
public interface CharListener {

    void onChar(char c);
}
