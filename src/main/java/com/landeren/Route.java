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
            c.span = Float.parseFloat(setting(i, "span", String.valueOf(SPANS[i])));
            c.length = Long.parseLong(setting(i, "length", String.valueOf(LENGTHS[i])));
            c.rate = Integer.parseInt(setting(i, "rate", "6"));
            columns.add(c);
        }
    }

    private static String setting(int level, String key, String value) {
        if (properties == null) {
            return value;
        }
        return properties.getProperty("route." + level + "." + key, value).trim();
    }

    // the playback clock, in front of each console line
    public static String linePrefix() {
        synchronized (CLOCK) {
            return CLOCK.format(new Date(LandeRen.instance.playbackTime));
        }
    }
}
