package com.landeren;

import java.util.List;

public class FilterResult {

    // the child name to use
    public String name;

    // true for a node that gathers several values
    public boolean marked;

    // existing nodes to retire and place again
    public List<TreeNode> removed;

    public FilterResult(String name, boolean marked, List<TreeNode> removed) {
        this.name = name;
        this.marked = marked;
        this.removed = removed;
    }
}
