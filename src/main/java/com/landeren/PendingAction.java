/*
 * Holds a tree node and an intent code; execute maps codes 1, 3 and 4 to NodeManager.destroyNode,
 * NodeManager.refresh and ItemIdRegistry.refreshTree, and does nothing for any other code.
 */
package com.landeren;

public class PendingAction {
    public PendingAction(TreeNode node, int intent) {
        target = node;
        actionType = intent;
    }

    public void execute() {
        if (actionType == 1) {
            NodeManager.destroyNode(target);
        }
        if (actionType == 3) {
            NodeManager.refresh(target);
        }
        if (actionType == 4) {
            ItemIdRegistry.refreshTree(target);
        }
    }

    public TreeNode target = null;
    public int actionType;
}
