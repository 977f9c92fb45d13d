package com.landeren;

/**
 * Holds live playback behind the reader: when enabled, the ticker keeps
 * each plain record back until the reader's latest time is 4 s past it.
 * Nothing enables it; file playback needs it off.
 */
public class ReaderSync {

    public static boolean enabled = false;
}
