package com.landeren;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Holds a string-to-string map and an ordered list of Behavior entries.
 */
public class NameIndex {
   public HashMap<String, String> index = new HashMap<>();
   public LinkedList<Behavior> entries = new LinkedList<>();
}
