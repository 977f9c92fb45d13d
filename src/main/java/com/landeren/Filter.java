package com.landeren;

/**
 * Decides the name under which a value is shown at one level of the tree.
 */
public interface Filter {

    FilterResult resolve(TreeNode node, String name, String value, boolean force);

    // whether a node name stands for a record value
    boolean isCompatible(String first, String second);
}
