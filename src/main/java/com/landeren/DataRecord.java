package com.landeren;

/**
 * One record of the traffic stream, read from a text line.
 *
 * A plain record is TIME TAB A0|A1|A2|A3 TAB B0|B1|B2|B3 TAB BYTES|WEIGHT
 * TAB TAGS [TAB ID]: the time in ms, the two sides' four address levels,
 * the byte count and a weight from 0 to 1, comma-separated tags and a
 * numeric id. An empty A0 or B0 asks for the first two levels to be
 * looked up from the third. Other kinds start with a keyword field and
 * keep the rest of the line in path: a console text line, a tag's look,
 * an event word, a node setting or a journey record.
 */
public class DataRecord {

    public static final String TEXT = "text";
    public static final String LOOK = "look";
    public static final String EVENT = "event";
    public static final String NODE = "node";
    public static final String JOURNEY = "journey";

    public boolean plain = false;
    public boolean isText = false;
    public boolean isLook = false;
    public boolean isEvent = false;
    public boolean isNodeSetting = false;
    public boolean isJourney = false;

    // a side came without its first two levels
    public boolean dirty = false;

    public boolean serialized = false;

    // the payload, or the raw line
    public String path;

    // the address levels of each side
    public String[][] parts = null;

    // the record time in ms
    public long time = 0;

    // the byte count
    public long bytes = 0;

    public float weight = 0;
    public String tag = null;
    public String description = null;
    public String category = null;
    public String originalCategory = null;

    // the client the record came from
    public long clientId = 0;

    // the list node that holds the record
    public Object userData = null;

    public DataRecord(String line) {
        path = line;
        int tab = line.indexOf('\t');
        String kind = tab < 0 ? line : line.substring(0, tab);
        String rest = tab < 0 ? "" : line.substring(tab + 1);
        if (kind.equals(TEXT)) {
            isText = true;
        } else if (kind.equals(LOOK)) {
            isLook = true;
        } else if (kind.equals(EVENT)) {
            isEvent = true;
        } else if (kind.equals(NODE)) {
            isNodeSetting = true;
        } else if (kind.equals(JOURNEY)) {
            isJourney = true;
        } else {
            parsePlain(line.split("\t"));
            return;
        }
        path = rest;
    }

    private void parsePlain(String[] fields) {
        if (fields.length < 4) {
            return;
        }
        try {
            long time = Long.parseLong(fields[0].trim());
            String[] amount = fields[3].split("\\|");
            bytes = Long.parseLong(amount[0].trim());
            if (amount.length > 1) {
                weight = Float.parseFloat(amount[1].trim());
            }
            this.time = time;
        } catch (NumberFormatException e) {
            return;
        }
        parts = new String[][]{fields[1].split("\\|"), fields[2].split("\\|")};
        dirty = parts[0][0].equals("") || parts[1][0].equals("");
        if (fields.length > 4 && fields[4].length() > 0) {
            tag = fields[4];
        }
        if (fields.length > 5) {
            description = fields[5];
        }
        plain = true;
    }

    // a plain line that reads back as this record
    public String serialize() {
        StringBuilder line = new StringBuilder();
        line.append(time).append('\t');
        line.append(joinValues(0, parts[0].length - 1)).append('\t');
        line.append(joinValues(1, parts[1].length - 1)).append('\t');
        line.append(bytes).append('|').append(weight).append('\t');
        if (tag != null) {
            line.append(tag);
        }
        if (description != null) {
            line.append('\t').append(description);
        }
        return line.toString();
    }

    // the levels 0 to n of a side, joined by '|'
    public String joinValues(int side, int n) {
        StringBuilder joined = new StringBuilder(parts[side][0]);
        for (int i = 1; i <= n; i++) {
            joined.append('|').append(parts[side][i]);
        }
        return joined.toString();
    }
}
