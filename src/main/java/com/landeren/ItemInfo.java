package com.landeren;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The look of a tag's marker: colour, shape, effects, and whether the tag
 * goes to the lane's label instead of a marker. Looks come from "look"
 * records: look TAB NAME TAB R,G,B TAB SHAPE TAB EFFECTS, where SHAPE is
 * sphere, torus, box, cone, text or label, and EFFECTS holds the letters
 * s (spin) and p (pulse), or "-" for none.
 */
public class ItemInfo {

    private static final ConcurrentHashMap<String, ItemInfo> looks = new ConcurrentHashMap<String, ItemInfo>();

    public float red, green, blue;
    public String shape = "sphere";
    public String effects = null;
    public boolean visible = false;

    // the look of a tag; tags without one get a colour of their own
    public static ItemInfo lookup(String name) {
        ItemInfo info = looks.get(name);
        if (info == null) {
            info = new ItemInfo();
            int hash = name.hashCode();
            info.red = 0.4f + 0.6f * ((hash & 0xff) / 255f);
            info.green = 0.4f + 0.6f * (((hash >> 8) & 0xff) / 255f);
            info.blue = 0.4f + 0.6f * (((hash >> 16) & 0xff) / 255f);
        }
        return info;
    }

    public static void handleRecord(DataRecord record) {
        try {
            TabRecord look = new TabRecord(record.path);
            String[] rgb = look.value.split(",");
            ItemInfo info = new ItemInfo();
            info.red = Float.parseFloat(rgb[0]);
            info.green = Float.parseFloat(rgb[1]);
            info.blue = Float.parseFloat(rgb[2]);
            info.visible = look.category.equals("label");
            if (!info.visible) {
                info.shape = look.category;
            }
            if (!look.description.equals("-")) {
                info.effects = look.description;
            }
            looks.put(look.key, info);
        } catch (Exception e) {
            System.out.println("Bad look record (NAME R,G,B SHAPE EFFECTS): " + record.path);
        }
    }

    public static String licensePart() {
        return "leaf";
    }
}
