package com.landeren;

import com.jme3.font.BitmapText;
import com.jme3.scene.Node;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Status panel, opened by H while no file is loaded, in place of the
 * loading screen: live "key: value" rows (last key, speed, position,
 * pick, selection) and the news lines. L leaves it with a full reset.
 *
 * setValue() may be called from other threads (the news fetcher); the
 * rows are kept in a synchronized map and drawn on the render thread.
 */
public class StatusPanel extends Node {

    private static final String HEADER = "Status panel   (L leaves it: full reset)";

    private final Map<String, String> rows = new LinkedHashMap<String, String>();
    private boolean changed = false;
    private final BitmapText text;

    public StatusPanel() {
        super("status panel");
        Node host = LandeRen.instance.leftNode;
        BitmapText header = Hud.text(HEADER, 0.26f, ColorTheme.skyBlue);
        float y = Hud.topY(host, 1.6f);
        header.setLocalTranslation(Hud.leftX(host, 0.3f), y, Hud.TEXT_Z);
        attachChild(header);
        text = Hud.text("", 0.2f, ColorTheme.gray67);
        text.setLocalTranslation(Hud.leftX(host, 0.3f), y - 0.45f, Hud.TEXT_Z);
        attachChild(text);
        LandeRen.instance.startFetcher();
    }

    // adds or updates a row; an empty value removes it
    public void setValue(String k, String v) {
        synchronized (rows) {
            if (v == null || v.length() == 0) {
                rows.remove(k);
            } else {
                rows.put(k, v);
            }
            changed = true;
        }
    }

    @Override
    public void updateLogicalState(float tpf) {
        synchronized (rows) {
            if (changed) {
                changed = false;
                StringBuilder s = new StringBuilder();
                for (Map.Entry<String, String> row : rows.entrySet()) {
                    s.append(row.getKey()).append(": ").append(row.getValue()).append('\n');
                }
                text.setText(s.toString());
            }
        }
        super.updateLogicalState(tpf);
    }
}
