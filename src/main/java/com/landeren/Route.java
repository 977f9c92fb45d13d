package com.landeren;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;

/**
 * The levels a record travels through, from the outer ring (the last
 * column) to the root: four address levels and the incoming level.
 * Each level's settings can be changed in the settings file with the
 * keys route.N.span, route.N.length and route.N.rate.
 */
public class Route {

    public static Properties properties = null;
    public static ArrayList<Column> columns = new ArrayList<Column>();

    private static final String[] TITLES = {"group", "network", "host", "port", "incoming"};
    private static final float[] SPANS = {30f, 30f, 30f, 30f, 40f};
    private static final long[] LENGTHS = {32000L, 16000L, 8000L, 4000L, 2000L};
    private static final SimpleDateFormat CLOCK = new SimpleDateFormat("HH:mm:ss");

    /**
     * One level: the length of its sticks, and the time a record takes to
     * cross it, as a number of lanes (rate) of a given length in ms.
     */
    public static class Column {
        public String title;
        public float span;
        public long length;
        public int rate;
    }

    public static void init() {
        columns.clear();
        for (int i = 0; i < TITLES.length; i++) {
            Column c = new Column();
            c.title = TITLES[i];
            c.span = (float) setting(i, "span", SPANS[i]);
            c.length = (long) setting(i, "length", LENGTHS[i]);
            c.rate = (int) setting(i, "rate", 6);
            columns.add(c);
        }
    }

    // a level's setting, or its default when it is missing or not a number
    private static double setting(int level, String key, double value) {
        String name = "route." + level + "." + key;
        String s = properties == null ? null : properties.getProperty(name);
        if (s == null) {
            return value;
        }
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            System.out.println("Bad setting " + name + "=" + s + ", the default is kept");
            return value;
        }
    }

    // the playback clock, in front of each console line
    public static String linePrefix() {
        synchronized (CLOCK) {
            return CLOCK.format(new Date(LandeRen.instance.playbackTime));
        }
    }
}
