package com.landeren;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.LinkedBlockingQueue;

public class CacheManager implements Runnable {

    public static HashMap<String, TrackZone> entries;
    public static HashMap<String, TrackZone> pinnedEntries;
    public static HashMap<Object, TrackZone> entriesByKey;
    public static LinkedBlockingQueue<TrackZone> pendingQueue;
    public static boolean flushPending;
    public static boolean preloadEnabled;
    private long lastFlushTime;
    private long requestCount;
    private long linesRead;
    public boolean resetRequested;
    public long cachedNodeCount;
    public long tickCount;
    public long eventCount;
    public long usedMemory;
    public boolean stopped;
    public boolean refreshPending;
    private static final String[] strings;

    public CacheManager() {
        this.lastFlushTime = System.currentTimeMillis();
        this.requestCount = 0L;
        this.linesRead = 0L;
        this.resetRequested = false;
        this.cachedNodeCount = 0L;
        this.tickCount = 0L;
        this.usedMemory = 0L;
        this.stopped = false;
        this.refreshPending = false;
    }

    @Override
    public void run() {
        long processed = 0L;
        ListNode tail = LandeRen.instance.recordList;
        boolean warned = false;
        final Runtime currentRuntime = Runtime.getRuntime();
        while (true) {
            try {
                if (this.resetRequested) {
                    System.out.println(CacheManager.strings[9]);
                    LandeRen.instance.recordList = new ListNode(null);
                    LandeRen.instance.currentLevel.cursor = LandeRen.instance.recordList;
                    tail = LandeRen.instance.recordList;
                    this.resetRequested = false;
                    LandeRen.eventQueue.clear();
                    LandeRen.inputQueue.clear();
                    continue;
                }
                if (CacheManager.flushPending) {
                    CacheManager.flushPending = false;
                    for (ListNode recordList = LandeRen.instance.recordList; recordList != null; recordList = recordList.next) {
                        if (recordList.item != null) {
                            containsNode(recordList);
                        }
                    }
                    LandeRen.instance.layoutRequested = true;
                    if (this.refreshPending) {
                        this.refreshPending = false;
                        LandeRen.instance.endNodePending = true;
                    }
                }
                DataRecord dataRecord = LandeRen.inputQueue.peek();
                if (dataRecord != null && (!dataRecord.plain || !ReaderSync.enabled || dataRecord.time + 4000L < LandeRen.instance.reader.latestTime)) {
                    dataRecord = LandeRen.inputQueue.poll();
                    ++this.linesRead;
                    if (processed % 1000L == 0L) {
                        this.usedMemory = currentRuntime.totalMemory() - currentRuntime.freeMemory();
                        // Drop the oldest nodes once memory use passes the configured limit
                        if (processed > 5000L && LandeRen.buildMode == 86632 && ShellSettings.debugMode
                                && ((ShellSettings.memoryLimit == -1 && this.usedMemory > currentRuntime.maxMemory() * 0.75)
                                    || (ShellSettings.memoryLimit != -1 && this.usedMemory / 1048576L > ShellSettings.memoryLimit))) {
                            if (!warned) {
                                System.out.println(CacheManager.strings[4] + this.usedMemory / 1048576L);
                                if (ShellSettings.memoryLimit == -1) {
                                    System.out.println(CacheManager.strings[12] + currentRuntime.maxMemory() / 1048576L + CacheManager.strings[10]);
                                }
                                else {
                                    System.out.println(CacheManager.strings[11] + ShellSettings.memoryLimit + CacheManager.strings[5]);
                                }
                                warned = true;
                            }
                            ListNode next = LandeRen.instance.recordList;
                            for (int i = 0; i < 1110; ++i) {
                                next.flagged = true;
                                if (next.next == null) {
                                    break;
                                }
                                next = next.next;
                            }
                            next.previous = null;
                            LandeRen.instance.recordList = next;
                            this.cachedNodeCount -= 1110L;
                        }
                    }
                    if (dataRecord.isText) {
                        LandeRen.instance.hudNode.printMessage(dataRecord.path, false);
                    }
                    else if (dataRecord.isLook) {
                        ItemInfo.handleRecord(dataRecord);
                    }
                    else if (dataRecord.isEvent) {
                        LandeRen.instance.handleEvent(dataRecord);
                    }
                    else if (dataRecord.isNodeSetting) {
                        LandeRen.commandQueue.offer(dataRecord.path);
                    }
                    else if (dataRecord.isJourney) {
                        if (LandeRen.instance.menuState != null) {
                            LandeRen.instance.menuState.acceptRecord(dataRecord);
                        }
                    }
                    else {
                        if (dataRecord.parts == null || dataRecord.parts.length < 2 || dataRecord.parts[0] == null || dataRecord.parts[1] == null || dataRecord.parts[0].length < 4 || dataRecord.parts[1].length < 4) {
                            System.out.println(CacheManager.strings[3] + dataRecord.path);
                            continue;
                        }
                        if (CacheManager.preloadEnabled) {
                            if (containsItem(dataRecord)) {
                                continue;
                            }
                        }
                        if (dataRecord.time > System.currentTimeMillis()) {
                            dataRecord.time = System.currentTimeMillis();
                        }
                        if (!LandeRen.instance.playing && dataRecord.time > 100L) {
                            System.out.println(CacheManager.strings[8] + new Date(dataRecord.time));
                            LandeRen.instance.playbackTime = dataRecord.time;
                            LandeRen.instance.lastFrameTime = System.currentTimeMillis();
                            LandeRen.instance.playing = true;
                        }
                        ++processed;
                        ++this.cachedNodeCount;
                        tail.item = dataRecord;
                        dataRecord.path = null;
                        containsNode(tail);
                        dataRecord.userData = tail;
                        final ListNode newTail = new ListNode(null);
                        tail.next = newTail;
                        newTail.previous = tail;
                        tail = newTail;
                        ++this.requestCount;
                        if (System.currentTimeMillis() - this.lastFlushTime <= 2000L) {
                            continue;
                        }
                        LandeRen.instance.statusNode.updateRates(this.linesRead / 2L, this.requestCount / 2L);
                        this.lastFlushTime = System.currentTimeMillis();
                        this.linesRead = 0L;
                        this.requestCount = 0L;
                    }
                }
                else {
                    try {
                        Thread.sleep(27L);
                    }
                    catch (final Exception ex2) {
                        System.out.println(CacheManager.strings[7] + ex2);
                    }
                }
            }
            catch (final Exception ex3) {
                System.out.println(CacheManager.strings[6] + ex3);
                ex3.printStackTrace(System.out);
            }
        }
    }

    private static TrackZone createEntry(String shortName, final String s) {
        final int length = shortName.split(CacheManager.strings[0]).length;
        for (int i = length; i < 4; ++i) {
            shortName += CacheManager.strings[1];
        }
        return LandeRen.instance.animator.createZone(s, shortName, CacheManager.strings[2], null, false, false);
    }

    public static void addObject(final Object o) {
        if (o instanceof TreeNode) {
            ((TreeNode)o).chosen = true;
        }
        final TrackZone entryFor = entryFor(o, CacheManager.strings[17]);
        entryFor.highlight = true;
        LandeRen.instance.currentLevel.retain(o);
        CacheManager.pendingQueue.offer(entryFor);
        CacheManager.entriesByKey.put(o, entryFor);
    }

    public static TrackZone entryFor(final Object o, final String s) {
        TrackZone trackZone = null;
        if (o instanceof TrackZone) {
            trackZone = (TrackZone)o;
        }
        else if (o instanceof TreeNode) {
            trackZone = createEntry(((TreeNode)o).shortName, s);
            trackZone.board = (TreeNode)o;
        }
        else if (o instanceof Lane) {
            trackZone = createEntry(((Lane)o).track.shortName, s);
        }
        return trackZone;
    }

    public static void offerEntry(final Object o, final boolean inverted) {
        if (o instanceof TreeNode) {
            if (inverted) {
                ((TreeNode)o).locked = true;
            }
            else {
                ((TreeNode)o).pinned = true;
            }
        }
        String s = CacheManager.strings[15];
        if (inverted) {
            s = CacheManager.strings[16];
        }
        final TrackZone entryFor = entryFor(o, s);
        if (entryFor != null) {
            entryFor.inverted = inverted;
            entryFor.showEmpty();
            CacheManager.pendingQueue.offer(entryFor);
            CacheManager.entriesByKey.put(o, entryFor);
        }
    }

    public static void release(final Object o) {
        if (o instanceof TreeNode) {
            ((TreeNode)o).chosen = false;
            ((TreeNode)o).pinned = false;
            ((TreeNode)o).locked = false;
        }
        else if (o instanceof TrackZone && ((TrackZone)o).board != null) {
            ((TrackZone)o).board.chosen = false;
            ((TrackZone)o).board.pinned = false;
            ((TrackZone)o).board.locked = false;
        }
        TrackZone trackZone = null;
        if (o instanceof TrackZone) {
            trackZone = (TrackZone)o;
        }
        else {
            LandeRen.instance.currentLevel.release(o);
            trackZone = CacheManager.entriesByKey.get(o);
        }
        if (trackZone != null && (trackZone.placeholder || trackZone.highlight)) {
            trackZone.locked = true;
            CacheManager.pendingQueue.offer(trackZone);
        }
    }

    public static void drainQueue() {
        boolean flushPending = false;
        TrackZone trackZone;
        while ((trackZone = CacheManager.pendingQueue.poll()) != null) {
            flushPending = true;
            processEntry(trackZone);
        }
        if (flushPending) {
            CacheManager.flushPending = true;
        }
    }

    public static void processEntry(final TrackZone trackZone) {
        if (trackZone.locked) {
            if (trackZone.highlight) {
                CacheManager.pinnedEntries.remove(trackZone.name);
            }
            if (trackZone.placeholder) {
                CacheManager.entries.remove(trackZone.name);
                System.out.println(CacheManager.strings[14]);
            }
        }
        else if (trackZone.highlight) {
            CacheManager.pinnedEntries.put(trackZone.name, trackZone);
        }
        else {
            CacheManager.entries.put(trackZone.name, trackZone);
            System.out.println(CacheManager.strings[13]);
        }
        LandeRen.instance.currentLevel.current = null;
        LandeRen.instance.statusText = null;
        LandeRen.instance.selectedItem = null;
        trackZone.flagged = false;
        if (trackZone.locked && trackZone.placeholder) {
            trackZone.reset();
        }
        trackZone.locked = false;
    }

    public void clear() {
        CacheManager.pinnedEntries.clear();
        CacheManager.entries.clear();
        CacheManager.flushPending = true;
    }

    // Re-checks a node that is no longer in the list against the entries
    public void markFlagged(final ListNode listNode) {
        containsNode(listNode);
    }

    public static boolean containsNode(final ListNode listNode) {
        return lookupItem(listNode.item, listNode);
    }

    public static boolean containsItem(final DataRecord dataRecord) {
        return lookupItem(dataRecord, null);
    }

    public static boolean lookupItem(final DataRecord dataRecord, final ListNode listNode) {
        // A pinned entry match keeps the record visible; a plain entry match hides it
        Iterator<TrackZone> iterator = CacheManager.pinnedEntries.values().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isEnabled(dataRecord)) {
                if (listNode != null) {
                    listNode.selected = true;
                    listNode.hidden = false;
                }
                return false;
            }
        }
        iterator = CacheManager.entries.values().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isEnabled(dataRecord)) {
                if (listNode != null) {
                    listNode.hidden = true;
                }
                return true;
            }
        }
        if (listNode != null) {
            listNode.hidden = false;
        }
        return false;
    }

    public static int totalSize() {
        return CacheManager.pinnedEntries.size() + CacheManager.entries.size();
    }

    public static int pinnedSize() {
        return CacheManager.pinnedEntries.size();
    }

    public void dumpTo(final String s) {
        final String trim = s.substring(5, s.length()).trim();
        try {
            final PrintWriter printWriter = new PrintWriter(new FileWriter(trim));
            int n = 0;
            for (ListNode listNode = LandeRen.instance.recordList; listNode != null; listNode = listNode.next) {
                if (listNode.item != null && !listNode.hidden) {
                    printWriter.println(listNode.item.serialize());
                    ++n;
                }
            }
            printWriter.close();
            LandeRen.instance.hudNode.print(CacheManager.strings[18] + n + CacheManager.strings[19] + trim + "");
        }
        catch (final Exception ex2) {
            ex2.printStackTrace(System.out);
            LandeRen.instance.hudNode.print(CacheManager.strings[20] + trim + CacheManager.strings[21] + ex2);
        }
    }

    public LinkedList<String> describeEntries() {
        final LinkedList<String> list = new LinkedList<String>();
        Iterator<TrackZone> iterator = CacheManager.entries.values().iterator();
        while (iterator.hasNext()) {
            list.add(iterator.next().describe());
        }
        iterator = CacheManager.pinnedEntries.values().iterator();
        while (iterator.hasNext()) {
            list.add(iterator.next().describe());
        }
        return list;
    }

    // First node that is empty or not older than the given time, or null
    public ListNode findNodeBefore(final long n) {
        ListNode listNode = LandeRen.instance.recordList;
        while (listNode != null && listNode.item != null && listNode.item.time < n) {
            listNode = listNode.next;
        }
        return listNode;
    }

    public static void pushFront(final DataRecord item) {
        final ListNode head = new ListNode(item);
        head.next = LandeRen.instance.recordList;
        LandeRen.instance.recordList.previous = head;
        LandeRen.instance.recordList = head;
    }

    static {
        final String[] encoded = {
            "\u00166", "6`", "`6\u000b]y6`", "\u0007+MG<8'DEs8/BN!.f\u0001R8#:QD7pj", "\u0007/LN!3jHOs?9D\u0001{\u0007\b\b\u001bs", "j\u0007c", "\u001e#BJ68jDS!%8\u001b\u0001", "\u001e#BJ68jHO'/8ST#>/E\u001bs", "\u001a&@X1+)J\u0001 >+SU j+U\u0001", "\u0018/RD'pj@\u0001=/=\u0001S6)%SEs&#RU", "j\u0007c\u0001;/+Q",
            "\u000e8NQ##$F\u0001<&.\u0001S6)%SE j+CN%/j", "\u000e8NQ##$F\u0001<&.\u0001S6)%SE j+CN%/j\u0012\u000egj%G\u0001'\"/\u0001", "\u0010%ODs+.ED7", "\u0010%ODs8/LN%/.", "\"#ED", "!/DQ", "9\"NV", "\u001d8NU6j", "j8DB<8.R\u0001'%j", "\t+OO<>jVS:>/\u0001", "pj"
        };
        final String[] strings2 = new String[22];
        // Decodes the string table with a repeating five-character XOR pattern
        for (int n = 0; n < encoded.length; ++n) {
            final char[] charArray = encoded[n].toCharArray();
            for (int n4 = 0; n4 < charArray.length; ++n4) {
                int key;
                switch (n4 % 5) {
                    case 0:
                        key = 74;
                        break;
                    case 1:
                        key = 74;
                        break;
                    case 2:
                        key = 33;
                        break;
                    case 3:
                        key = 33;
                        break;
                    default:
                        key = 83;
                        break;
                }
                charArray[n4] = (char) (charArray[n4] ^ key);
            }
            strings2[n] = new String(charArray).intern();
        }
        strings = strings2;
        CacheManager.entries = new HashMap<String, TrackZone>();
        CacheManager.pinnedEntries = new HashMap<String, TrackZone>();
        CacheManager.entriesByKey = new HashMap<Object, TrackZone>();
        CacheManager.pendingQueue = new LinkedBlockingQueue<TrackZone>();
        CacheManager.flushPending = false;
        CacheManager.preloadEnabled = false;
    }
}
