/*
 * Copies a linked list of strings into a public array one slot longer than the list, and puts a
 * fixed terminator string after the copied items so readers can find the end.
 */
package com.landeren;

import java.util.LinkedList;

public class ArgumentList {

    public ArgumentList(LinkedList<String> vars) {

        // The extra slot is for the terminator, so an empty list gives a one-element array that
        // holds only the terminator.
        items = new String[vars.size() + 1];

        int i = 0;
        for (String item : vars) {
            items[i] = item;
            i++;
        }

        // After the loop, i equals vars.size(), which is the last index: three items fill slots 0
        // to 2, and the terminator goes in slot 3.
        items[i] = terminator;
    }

    public String[] items;

    // XOR-decodes an obfuscated string constant
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int k;
            switch (i % 5) {
                case 0:
                    k = 96;
                    break;
                case 1:
                    k = 124;
                    break;
                case 2:
                    k = 95;
                    break;
                case 3:
                    k = 32;
                    break;
                default:
                    k = 79;
                    break;
            }
            chars[i] = (char) (chars[i] ^ k);
        }
        return new String(chars).intern();
    }

    private static final String terminator;
    static {
        terminator = decode("");
    }
}
