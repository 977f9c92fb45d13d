package com.landeren;

/**
 * Keeps the number of children of a node below a limit: once it is
 * reached, further values are gathered into one marked bucket node.
 */
public class SizeLimitFilter implements Filter {

    public static final String BUCKET = "(others)";

    private int limit;

    public SizeLimitFilter(int limit) {
        this.limit = limit;
    }

    @Override
    public FilterResult resolve(TreeNode node, String name, String value, boolean force) {
        if (!force && node.children.size() < limit) {
            return new FilterResult(value, false, null);
        }
        return new FilterResult(BUCKET, true, null);
    }

    @Override
    public boolean isCompatible(String first, String second) {
        return first.equals(second) || first.equals(BUCKET);
    }
}
