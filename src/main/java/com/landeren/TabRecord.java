/*
 * Record of one tab-separated line split into key, value, category and description.
 */
package com.landeren;

public class TabRecord {

  public String key = null;
  public String value = null;
  public String category = null;
  public String description = null;

  public TabRecord(String s) {
    // A limit of -1 keeps trailing empty fields, but fewer than four fields throws and any extra
    // fields are ignored.
    String[] fields = s.split("\t", -1);
    key = fields[0];
    value = fields[1];
    category = fields[2];
    description = fields[3];
  }
}
