/*
 * A node in a doubly linked list of DataRecord items, with separate hidden, selected and flagged
 * flags for each node.
 */
package com.landeren;

public class ListNode {
    public DataRecord item;
    public ListNode next = null;
    public ListNode previous = null;
    public boolean hidden = false;
    public boolean selected = false;
    public boolean flagged = false;

    public ListNode(DataRecord x) {
        item = x;
    }

}
