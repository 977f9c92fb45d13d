package com.landeren;

import com.jme3.font.BitmapText;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The scoreboard at the top of the view: the three leaves with the most
 * bytes on their lanes, shown while the node labels are on.
 */
public class ScoreState {

    private BitmapText board = null;
    private long lastUpdate = 0;

    public void update(boolean labelsShown) {
        if (!labelsShown) {
            if (board != null) {
                board.removeFromParent();
            }
            return;
        }
        if (System.currentTimeMillis() < lastUpdate + 2000) {
            return;
        }
        lastUpdate = System.currentTimeMillis();

        ArrayList<TreeNode> leaves = new ArrayList<TreeNode>();
        TreeNode root = LandeRen.instance.currentLevel;
        for (TreeNode leaf : root.levels.get(root.levels.size() - 2).nodes.values()) {
            if (!leaf.hidden && score(leaf) > 0) {
                leaves.add(leaf);
            }
        }
        Collections.sort(leaves, (a, b) -> Long.compare(score(b), score(a)));
        StringBuilder text = new StringBuilder("Top leaves (bytes)");
        for (int i = 0; i < leaves.size() && i < 3; i++) {
            text.append('\n').append(score(leaves.get(i))).append("  ").append(leaves.get(i).path);
        }

        if (board == null) {
            board = Hud.text("", 0.17f, ColorTheme.gray67);
        }
        board.setText(text);
        Hud.center(board, LandeRen.instance.leftNode, Hud.topY(LandeRen.instance.leftNode, 0.3f));
        if (board.getParent() == null) {
            LandeRen.instance.leftNode.attachChild(board);
        }
    }

    private static long score(TreeNode leaf) {
        long total = leaf.totalSpan;
        if (leaf.continuation != null) {
            total += leaf.continuation.totalSpan;
        }
        return total;
    }
}
