package com.landeren;

import com.jme3.font.BitmapText;
import com.jme3.material.Material;
import com.jme3.material.RenderState.BlendMode;
import com.jme3.math.ColorRGBA;
import com.jme3.math.FastMath;
import com.jme3.math.Quaternion;
import com.jme3.renderer.queue.RenderQueue.Bucket;
import com.jme3.scene.Geometry;
import com.jme3.scene.Node;
import com.jme3.scene.shape.Box;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Text console drawn in 3D space as a stack of BitmapText lines.
 *
 * The number of lines is derived from the width/height ratio. Older
 * lines are kept in a scrollback buffer; typing or new output snaps
 * the view back to the current lines. Lines from other threads are
 * queued and drained by flushQueue().
 */
public class ConsolePanel extends Node implements CharListener {

    private BitmapText[] lines;
    private Geometry backdrop;

    private float lineSpacing;
    private float textSize;
    private float textX;
    private float textStartY;
    private Quaternion rotation;
    private ColorRGBA textColor;

    private boolean inputLocked = false;

    // Scrollback buffer
    private NamedColor[] history = new NamedColor[400];
    private int historyLength;
    private int scrollOffset; // 0 = current view, positive = scrolled back

    // Thread-safe output queue, drained by flushQueue().
    public LinkedBlockingQueue<String> pendingLines = new LinkedBlockingQueue<String>();

    private ShellProcess console;

    private static final String[] stringTable;
    static {
        String[] encoded = {
            "D#)>(\u001bq", "aq", "E$6!z", "I8?4z", "V#2%?S", "I47!", "Q#>=5@5{>4", "q#>=5@5{><Gk{#?B>)5)\u0001%30.\u00010{+5O4{93E4(q;S4{:?Q%", "R94&z", "L0):z", "\u0002", "@=20)\u0001", "H5(",
            "B=>0(", "\u0005\".3", "T?!>4D", "R4749U4?", "Q#>=5@5{><G", "W8(88M4", "S4(4.\u000107=", "S4(4.", "[>54)", "R9>=6\u001bq", "\u0005#:?1", "q#>=5@5{>4\u001bq)49N#?\"zU9:%z@q!>4Dq38>D\"{0(Dq?#5Q!>5z@\"{%2D({0(S8-4", "R=4%z",
            "R=4%)", "}-", "\u0001o{", "d\"8q;C>.%z\t .8.\u0001%34(Dxwq\n\u0001>+44\u000172=?R}{\u001ezR4/%3O6(}zbq/(*D}{\u0005;Cq8>4R>74v\u0001\u0001<\u0004*\u000e\u0001<\u00154\u0001\"8#5M=", "m8844R4?kzI>75zD'>?.R}{5;U0{\"?S'>#zN?{!5S%{ej\u0013`{y>D3.6\u0017N5>q3Oq/9?\u0001\">%.H?<\"s", "b>6<;O5(kzI47!v\u0001274;S}{#?R4/qrS49$3M5{%2Dq(2?O4r}zS4(4.\u000107=z\t07\"5\u0001%34zP$>$?Rq:?>\u000172=?Rx", "`?\"q5U9>#zM854zS$5\"zH?{%2Dq(()U46q)I47=", "[>54)\u0001=2\".Rq/9?\u0001+4??Rj{$4[>54zo\u0010\u0016\u0014zS46>,D\"{>4D}{$4[>54zS46>,D\"{%2D<{06M", "d?/4(\u0001<>?/\rq\u0000~\u0007\u0001!)4,H>.\"uO4#%zH%><v\u0001\u0018{84G>wq\u0012\u0001\"/0.T\"wq\u0016\u0001#4>.\rqk|c\u0001 .89Jq(=5U\"", "I8?4&R94&&L0):z`-\u0019-\u0019]\u0015{\n\u001f]\u0017'\u0016&iq\u0000\u0005\u001bf}\u000f\u0010\u001d|\f{93E4(}zJ4>!)\u0001>)q(H?<\"zL0/22H?<q(D24#>Rqs{z@?\"x", "R=4%zoq04?Q\"{%2Dq8$(S45%zW8>&zH?{ /H20q)M>/q\u0014\u001aq(=5U\"{=3R%(q.I46jzJ4\"\"z\u0011|bq(D2:=6\u0001%347", "I8?4&R94&&L0):zS4{\u001d\u001fg\u0005{\u0003\u0013f\u0019\u000fq\u0001u\u0010\u001c\u0002\u0007\u0001544)\u0001%34zR064zV8/9zS4<$6@#{4\"Q#>\")H>5\"", "{~\u0003q.T#5q.I4{#3O6(}zlq(%?Qq(8 D}{\u0004zR0-4>\u0001'24-\rq\u0019q8@\">q,H4,}zsq)4<S4(9zU9>q6@(4$.",
            "r!:2?\u0001!:$)D}{\u0005ufq=0)U4)~)M>,4(\rq\rq6@3>=)\rq\u0013>7Dq807D#:q7N5>}z\u001c~vq6@3>=zR8!4", "H5(}zW8(88M4wq)D=>2.D5{#?Q>)%zU9>q3E\"{><\u0001%34zL0):?E}{'3R89=?\u0001>)q)D=>2.D5{#?B>)5)", "@=20)\u0001\u001f\u001a\u001c\u001f\u0001\u0007\u001a\u001d\u000fdq(95V\"{\u0007\u001bm\u0004\u001eq5Oq/9?\u0001?45?\u0001&3>)Dq+0.Iq2\"zo\u0010\u0016\u0014a\u0001078;Rq\u0015\u0010\u0017dq)47N'>\"zH%", "m8844R4?kzR!>4>Rq.!zU>{cjY}{\"?U%2?=Rqs\u001es\rq*$3B:{\"6N%(q<S>6q)M>/\"tU)/", "E$6!zg\u0018\u0017\u0014zV#2%?Rq/9?\u0001'2\"3C=>q(D24#>Rq/>zg\u0018\u0017\u0014a\u0001&)8.D#{\"-H%89?Rq/>zU9>q;F6)4=@%2?=\u0001&)8.D#", "j4\"\"`\u00010)#5V\"{=5N:{0(N$55v\u0001\u0006t\u0002zG>)&;S5t3;B:wq\u001b\u000e\u0015{=?G%t#3F9/}zd~\nq;M>56zU9>q;Y8(", "m8844R4?kzR4*$?O2>q,H4,\"zR94&zD'>##\u0001#>25S5", "\u0002q(%;S%(q;\u000124<7D?/jzaq\u000f\u0014\u0002uq(4.Rq/9?\u00012.#(D?/q.S08:a\u0001u)04Jq:?>\u0001u($8\u0001\"/04Eq=>(\u0001%34zL45$}Rq5>>D", "B=4\"?\u0001925?Rq/9?\u000124?)N=>jzB%)=wBq2?.D#)$*U\"{%2Dq)$4O856zR9>=6\u000124<7@??", "Q#>=5@5{>4]>=7zE#4!)\u0001#>25S5(q.I0/q;\u0001+4??\u0001925?Rq:\"zU9>(z@#)8,D}{>(\u0001:>4*Rq/9?L", "b>7>(", "C08:>S>+", "b>6<5O~\u00160.e4=\"ul8(2ut?(9;E4?\u007f0\u0012<?"
        };
        String[] t = new String[52];
        for (int k = 0; k < encoded.length; k++) {
            char[] ch = encoded[k].toCharArray();
            int lx = 0;
            // Each character is XORed with a repeating five-value key; the first one always is.
            do {
                int key;
                switch (lx % 5) {
                    case 0: key = 33; break;
                    case 1: key = 81; break;
                    case 2: key = 91; break;
                    case 3: key = 81; break;
                    default: key = 90; break;
                }
                ch[lx] = (char) (ch[lx] ^ key);
                lx++;
            } while (lx < ch.length);
            t[k] = new String(ch).intern();
        }
        stringTable = t;
    }

    public ConsolePanel(int screenWidth, int screenHeight) throws IOException {
        int stop = LandeRen.startupCount;
        for (int i = 0; i < history.length; i++) {
            history[i] = new NamedColor(this);
            if (stop != 0) break;
        }

        this.console = new ShellProcess(this);

        this.textColor = ColorTheme.smokeGray.clone();
        textColor.a = 0.1f;

        Box backdropMesh = new Box(5, 2, 0.01f);
        backdrop = new Geometry(stringTable[50], backdropMesh);
        backdrop.setQueueBucket(Bucket.Transparent);
        Material backdropMat = new Material(LandeRen.instance.getAssetManager(), stringTable[51]);
        backdropMat.getAdditionalRenderState().setBlendMode(BlendMode.Alpha);
        backdrop.setMaterial(backdropMat);
        backdropMat.setColor(stringTable[49], textColor);

        // Lines are turned half a turn about the Y axis
        rotation = new Quaternion();
        rotation.fromAngles(0, FastMath.PI, 0);

        float aspect = (float) screenHeight / screenWidth;
        int character_rows = (int)java.lang.Math.floor(65.0f * aspect);
        lines = new BitmapText[character_rows];

        // Text layout depends on the display mode
        if (LandeRen.instance.stereoMode == 1) {
            textX = 1.27f / aspect;
            textStartY = -3.6f * aspect;
            textSize = 0.21f;
            lineSpacing = 0.22f;
            Quaternion q = new Quaternion();
            q.fromAngles(0, 0.62831855f, 0);
            setLocalRotation(q);
        } else {
            textX = 3.21f / aspect;
            textStartY = -6.12f * aspect;
            textSize = 0.17f;
            lineSpacing = 0.18f;
        }

        for (int i = 0; i < lines.length; i++) {
            lines[i] = createLine(i);
            if (stop != 0) break;
        }
    }

    public BitmapText createLine(int i) {
        BitmapText line = new BitmapText(LandeRen.instance.getGuiFont(), false);
        line.setSize(textSize);
        line.setText("");
        line.setColor(ColorTheme.gray67);
        line.setQueueBucket(Bucket.Transparent);

        attachChild(line);

        float y = textStartY + (lineSpacing * i);
        line.setLocalTranslation(textX, y, -0.2f);
        line.setLocalRotation(rotation);

        return line;
    }

    // --- Public API ---

    public void print(String value) {
        printMessage(value, true);
    }

    /**
     * Queue a message for output. With includePrefix, a non-empty
     * message gets the route prefix in front.
     */
    public void printMessage(String value, boolean includePrefix) {
        String en = value;
        if (value.length() > 0 && includePrefix) {
            en = Route.linePrefix() + stringTable[28] + value;
            if (LandeRen.startupCount != 0) en = value;
        }
        enqueue(en);
        inputLocked = false;
    }

    /**
     * Enqueue a line for display.
     */
    public void enqueue(String value) {
        pendingLines.add(value);
    }

    /**
     * Push the lines up and show the value as the new bottom line.
     */
    public void showLine(String value) {
        scrollUp(); // new output snaps view to current
        if (value == null) value = "";
        lines[0].setText(value);
        lines[0].setColor(ColorTheme.gray67);
    }

    /**
     * Drain up to 20 queued lines into the display.
     */
    public void flushQueue() {
        int n = 0, i = LandeRen.startupCount;
        String line;
        while (n < 20 && (line = pendingLines.poll()) != null) {
            showLine(line);
            n++;
            if (i != 0) break;
        }
    }

    // --- Scrollback ---

    /**
     * Scroll all lines up by one, bottom line is cleared.
     * Always snaps to current view (exits scrollback).
     */
    public void scrollUp() {
        int stop = LandeRen.startupCount;
        resetScroll();
        // Record scrolling off line to history
        historyLength++;
        history[0].name = lines[0].getText();
        history[0].color = lines[0].getColor();

        for (int i = history.length - 1; i > 0; i--) {
            history[i].name = history[i - 1].name;
            history[i].color = history[i - 1].color;
            if (stop != 0) break;
        }
        for (int i = lines.length - 1; i > 0; i--) {
            lines[i].setText(lines[i - 1].getText());
            lines[i].setColor(lines[i - 1].getColor());
            if (stop != 0) return;
        }
        lines[0].setText("");
    }

    /**
     * Scroll back one line. No effect if already at the oldest.
     */
    public void scrollBack() {
        if (scrollOffset + lines.length >= Math.min(historyLength, history.length) - 1) return; // already at oldest
        // Entering the scrollback buffer snapshot
        if (scrollOffset == 0) {
            // Keep the line being edited so it can be shown again.
            history[0].name = lines[0].getText();
            history[0].color = lines[0].getColor();
        }
        scrollOffset++;
        refreshLines();
    }

    /**
     * Scroll forward one line. Snaps to current view at 0.
     */
    public void scrollForward() {
        if (scrollOffset == 0) return;
        scrollOffset--;
        refreshLines();
    }

    /**
     * Reset scroll to current view. Called when user types input
     * or when new output snaps the view to current.
     */
    public void resetScroll() {
        if (scrollOffset == 0) return;
        scrollOffset = 0;
        refreshLines();
    }

    /**
     * Rebuild on-screen lines from history buffer at the current scroll offset.
     */
    private void refreshLines() {
        int stop = LandeRen.startupCount;
        for (int i = 0; i < lines.length; i++) {
            lines[i].setText(history[scrollOffset + i].name);
            lines[i].setColor(history[scrollOffset + i].color);
            if (stop != 0) break;
        }
    }

    /**
     * Display a string with | replaced by spaces.
     */
    public void printSplit(String st) {
        print(st.replace('|', ' '));
        st.split(stringTable[27]);
    }

    // --- Input to screen ---

    @Override
    public void onChar(char c) {
        appendChar(c);
    }

    /**
     * Append a character to the current line. Newline scrolls the view.
     * Snaps to the current view first.
     */
    public void appendChar(char c) {
        if (lines == null || lines[0] == null) return;

        resetScroll();
        if (c=='\n') { scrollUp();
        if (LandeRen.startupCount==0) return; }
        if (       Character.isLetterOrDigit(c)
                || c==' '|| c=='-'|| c=='_'|| c=='|'|| c=='.'|| c==','
                || c==':'|| c==';'|| c=='/'|| c=='\\'|| c=='+'|| c=='='|| c=='~'|| c=='"' || c=='<'|| c=='>'
                || c=='['|| c==']'|| c=='{'|| c=='}'|| c=='*'|| c=='`'|| c=='!'|| c=='@' || c=='#'|| c=='$'|| c=='%'|| c=='^'
                || c=='&'|| c=='('|| c==')'|| c=='\''|| c=='?')
        {
            lines[0].setColor(ColorTheme.gray67);
            lines[0].setText(lines[0].getText() + c);
        }
    }

    public void handleKey(char c) {
        try {
            int i=LandeRen.startupCount;
            if (!inputLocked) try {
                if (lines[0].getText().length()>0) scrollUp();
                inputLocked=true;
            } catch (Exception x) { throw x; }
            try {
                if (c == '\b') { backspace();
                if (i==0) return; }

                if (c == '\r') {
                    String cmd = lines[0].getText();
                    if (cmd.startsWith(stringTable[1])) {
                        lines[0].setColor(ColorTheme.skyGray);
                        LandeRen.instance.currentTrack = cmd.substring(2, cmd.length());
                    } else {
                        lines[0].setColor(ColorTheme.gray67);
                        try {
                            execute(lines[0].getText());
                        } catch (Exception e) {
                            printMessage(stringTable[0] + e, false);
                            e.printStackTrace(System.out);
                        }
                    }
                    if (i==0) return;
                }

                appendChar(c);
            } catch (Exception x) { throw x; }
        } catch (Exception x) { throw x; }
    }

    public void backspace() {
        String current = lines[0].getText();
        int i = current.length();
        if (i > 0) {
            String value = current.substring(0, i - 1);
            lines[0].setText(value);
        }
    }

    public void execute(String command) throws Exception {
        int i = LandeRen.startupCount;
        inputLocked = false;

        // Variable resolution
        if (ShellMenu.nodePattern != null)
            command = command.replace(stringTable[23], ShellMenu.nodePattern);
        if (ShellMenu.nodeName != null)
            command = command.replace(stringTable[14], ShellMenu.nodeName);

        try {
            if (command.length() < 1 || command.startsWith(stringTable[10])) {
                scrollUp();
                return;
            }

            if (command.equals(stringTable[13])) {
                for (int n = 0; n < lines.length; n++) { try {
                    lines[n].setText("");
                    if (i != 0) return;
                } catch (Exception x) { throw x; }
                }
                if (i==0) return;
            }
            try {
                if (command.equals(stringTable[5])) { try { runStartupCommands();
                if (i==0) return; } catch (Exception x) { throw x; } }

                try {
                    if (command.equals(stringTable[20])) { try { LandeRen.instance.pendingAction = 1;
                    if (i==0) return; } catch (Exception x) { throw x; } }
                    try {
                        if (command.equals(stringTable[19])) { try { LandeRen.instance.pendingAction = 2;
                        if (i==0) return; } catch (Exception x) { throw x; } }
                        try {
                            if (command.startsWith(stringTable[11])) { try { AliasTable.updateAlias(command);
                            if (i==0) return; } catch (Exception x) { throw x; } }
                            try {
                                if (command.startsWith(stringTable[25])) { try { QuickSlots.handleCommand(command);
                                if (i==0) return; } catch (Exception x) { throw x; } }
                                try {
                                    if (command.equals(stringTable[6])) { try { LandeRen.instance.ticker.preloadEnabled = true;
                                    printMessage(stringTable[24], false);
                                    if (i==0) return; } catch (Exception x) { throw x; } }
                                    try {
                                        if (command.equals(stringTable[17])) { try { LandeRen.instance.ticker.preloadEnabled = false;
                                        printMessage(stringTable[7], false);
                                        if (i==0) return; } catch (Exception x) { throw x; } }
                                        try {
                                            if (command.equals(stringTable[26])) { try { QuickSlots.updateStatus();
                                            if (i==0) return; } catch (Exception x) { throw x; } }
                                            try {
                                                if (command.startsWith(stringTable[3]) || command.startsWith(stringTable[8]) || command.startsWith(stringTable[9]) || command.startsWith(stringTable[21]) || command.startsWith(stringTable[15])) { try { LandeRen.instance.animator.runCommand(command); if (i==0) return; } catch (Exception x) { throw x; } }
                                                try {
                                                    if (command.startsWith(stringTable[2])) { try { LandeRen.instance.ticker.dumpTo(command);
                                                    if (i==0) return; } catch (Exception x) { throw x; } }
                                                    try {
                                                        if (command.equals(stringTable[12])) { String range = ItemIdRegistry.formatIds(command); try { printMessage(range, false);
                                                        if (i==0) return; } catch (Exception x) { throw x; } }
                                                        try {
                                                            if (command.equals(stringTable[18])) { String range = ItemIdRegistry.formatHiddenNodes(command); try { printMessage(range, false);
                                                            if (i==0) return; } catch (Exception x) { throw x; } }

                                                            try {
                                                                if (command.equals(stringTable[16])) { String range = ItemIdRegistry.formatSelectedNodes(command); try { printMessage(range, false);
                                                                if (i==0) return; } catch (Exception x) { throw x; } }
                                                                try {
                                                                    if (command.equals(stringTable[4])) { try { LandeRen.instance.startWriter();
                                                                    if (i==0) return; } catch (Exception x) { throw x; } }
                                                                    try {
                                                                        if (command.equals("close")) {
                                                                            LandeRen.instance.hudToggleRequested = true;
                                                                        if (i==0) return; }
                                                                        try {
                                                                            if (command.equals("ctrl-c")) {
                                                                                console.input.print((char)3);
                                                                            } else {
                                                                                try { scrollUp();
                                                                                console.input.println(command);
                                                                                } catch (Exception x) { throw x; }
                                                                            }
                                                                            console.input.flush();
                                                                        } catch (Exception x) {
                                                                            print(stringTable[22] + x);
                                                                        }
                                                                    } catch (Exception x) { throw x; }
                                                                } catch (Exception x) { throw x; }
                                                            } catch (Exception x) { throw x; }
                                                        } catch (Exception x) { throw x; }
                                                    } catch (Exception x) { throw x; }
                                                } catch (Exception x) { throw x; }
                                            } catch (Exception x) { throw x; }
                                        } catch (Exception x) { throw x; }
                                    } catch (Exception x) { throw x; }
                                } catch (Exception x) { throw x; }
                            } catch (Exception x) { throw x; }
                        } catch (Exception x) { throw x; }
                    } catch (Exception x) { throw x; }
                } catch (Exception x) { throw x; }
            } catch (Exception x) { throw x; }
        } catch (Exception x) { throw x; }
    }

    private void runStartupCommands() {
        printMessage("", false);
        printMessage(stringTable[44], false);
        printMessage(stringTable[38], false);
        printMessage(stringTable[39], false);
        printMessage(stringTable[34], false);
        printMessage(stringTable[29], false);
        printMessage("", false);
        printMessage(stringTable[31], false);
        printMessage(stringTable[41], false);
        printMessage(stringTable[35], false);
        printMessage(stringTable[37], false);
        printMessage(stringTable[33], false);
        if (LandeRen.instance.buildMode == 86632) printMessage(stringTable[40], false);
        printMessage("", false);
        printMessage(stringTable[36], false);
        printMessage(stringTable[48], false);
        printMessage(stringTable[43], false);
        printMessage(stringTable[46], false);
        printMessage("", false);
        if (LandeRen.instance.buildMode == 86632) {
            printMessage(stringTable[30], false);
            printMessage(stringTable[42], false);
            printMessage(stringTable[45], false);
            printMessage("", false);
        }
        printMessage(stringTable[47], false);
        printMessage(stringTable[32], false);
    }
}
