package com.landeren;

import java.util.Iterator;
import java.util.TreeSet;

public class ItemIdRegistry {

    public static void clearIds() { ids.clear();
    }

    // add or remove a numeric id
    public static void updateId(String id, boolean add) {

        try {

            if (add)
                ids.add(Long.parseLong(id));
            else
                ids.remove(Long.parseLong(id));
        } catch (NumberFormatException ex) {
            System.out.println(messages[0] + id + messages[1] + ex);
        }
    }

    public static int count() {
        return ids.size();
    }

    public static String formatIds(String op) {

        if (LandeRen.buildMode != 86632) return messages[3];

        if (ids.size() < 1) return messages[4];

        TreeSet<Long> copy = (TreeSet<Long>) ids.clone();
        StringBuilder sb = null;

        Iterator<Long> iter = copy.iterator();
        long item;
        int count = 0;
        while (iter.hasNext()) {
            item = iter.next();
            if (sb == null) {
                sb = new StringBuilder();
            } else {
                sb.append(',');
            }

            sb.append(String.valueOf(item));
            count++;
        }

        return buildResult(sb, count);

    }

    // get all nodes in tree whose hidden flag is not set
    public static String formatHiddenNodes(String op) {

        if (LandeRen.buildMode != 86632) return messages[10];
        StringBuilder sb = null;
        ListNode scanner = LandeRen.instance.recordList;
        int count = 0;
        while (scanner != null && scanner.item != null) {

            if (!scanner.hidden) {
                if (sb == null)
                    sb = new StringBuilder();
                else
                    sb.append(',');
                sb.append(scanner.item.description);

                count++;
            }

            scanner = scanner.next;
        }

        if (sb == null) return messages[4];
        return buildResult(sb, count);
    }


    //get all selected nodes in tree
    public static String formatSelectedNodes(String op) {

        if (LandeRen.buildMode != 86632) return messages[2];
        StringBuilder sb = null;
        ListNode scanner = LandeRen.instance.recordList;
        int count = 0;

        while (scanner != null && scanner.item != null) {

            if (scanner.selected) {
                if (sb == null)
                    sb = new StringBuilder();
                else
                    sb.append(',');
                sb.append(scanner.item.description);

                count++;
            }

            scanner = scanner.next;
        }

        if (sb == null) return messages[4];
        return buildResult(sb, count);
    }

    // highlight the node's segments, then those of its continuation or, without one, of its children
    public static void refreshTree(TreeNode branchStart) {
        if (branchStart.hidden) return;

        notifyWidgets(branchStart);

        if (branchStart.continuation != null)
            notifyWidgets(branchStart.continuation);
        else if (branchStart.children != null && branchStart.children.size() > 0) {
            Iterator<TreeNode> entry = branchStart.children.values().iterator();
            while (entry.hasNext()) {
                TreeNode leaf = entry.next();
                refreshTree(leaf);
            }
        }

        LandeRen.instance.actionRequested = true;
    }

    public static void notifyWidgets(TreeNode aNode) {
        for (Lane segment : aNode.segments) {
            segment.setHighlight(true);
        }
    }

    public static void clearAndLock() {
        LandeRen.instance.pendingFlag = true;
        ids.clear();
    }

    public static void flush(TrackZone zone) {
        zone.activateAll();
    }

    public static boolean containsId(DataRecord content) {
        Long hash = 0L;

        try {
            hash = Long.parseLong(content.description);
            if (ids.size() <= 0) return false;
            if (!ids.contains(hash)) return false;
            else
                return true;

        } catch (java.lang.NumberFormatException ex) {
            return false;
        }

    }

    private static String buildResult(StringBuilder s, int count) {
        String summary;
        if (!LandeRen.instance.fileReady) {
            LandeRen.instance.currentTrack = messages[9] + s.toString();
            summary = messages[5] + count + messages[6];
        }
        else {new Thread(new ReportTask(s)).start();

            summary = messages[7] + count + messages[8];
        }

        return summary;
    }

    // XOR-decodes an obfuscated string constant
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int k;
            switch (i % 5) {
                case 0:
                    k = 17;
                    break;
                case 1:
                    k = 8;
                    break;
                case 2:
                    k = 75;
                    break;
                case 3:
                    k = 110;
                    break;
                default:
                    k = 27;
                    break;
            }
            chars[i] = (char) (chars[i] ^ k);
        }
        return new String(chars).intern();
    }

    private static TreeSet<Long> ids;

    private static final String messages[];
    static {
        String str[] = new String[11];
        str[0] = decode("Xlk\u0007h1f$\u001a;p(%\u001bvsm9T;");
        str[1] = decode("1%k");
        str[2] = decode("Cm;\u0001iea%\t;e`.Nhtd.\rotlk\u001c~rg9\nh1f.\u000b\u007fb(*Nwxk.\u0000xt");
        str[3] = decode("Cm;\u0001iea%\t;e`.Nvpz \u000b\u007f1a/\u001d;\u007fm.\nh1ik\u0002rrm%\r~");

        str[4] = decode("_gk\u0007\u007fb(?\u0001;cm;\u0001ie");
        str[5] = decode("Zm;\u001a;");
        str[6] = decode("1a/\u001d;p{k\u001ast((\u001bicm%\u001a;ez*\rp");
        str[7] = decode("Fz\"\u001ar\u007fok");

        str[8] = decode("1a/\u001d;egk\u001ast(9\u000bk~z?N}xd.");
        str[9] = decode("xl8T;");
        str[10] = decode("Cm;\u0001iea%\t;e`.Nmx{\"\fwt(9\u000bx~z/\u001d;\u007fm.\nh1ik\u0002rrm%\r~");
        messages = str;
        ids = new TreeSet<>();
    }
}
