package com.landeren;

/**
 * Something a node setting does to a tree node each time it is drawn.
 */
public interface Behavior {

    void apply(TreeNode node);
}
