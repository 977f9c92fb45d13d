package com.landeren;

public class TabRecord {

  public String key = null;
  public String value = null;
  public String category = null;
  public String description = null;

  public TabRecord(String s) {
    String[] A = s.split("\t", -1);
    key = A[0];
    value = A[1];
    category = A[2];
    description = A[3];
  }
}
