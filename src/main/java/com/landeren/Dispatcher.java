package com.landeren;

// SKELETON
public class Dispatcher {
public Dispatcher() {}
public void load(java.io.File[] files) throws java.io.IOException {}
public void close() {}
public String[] lookup(String key) { return new String[]{key, key}; }
public void submit(String ids) throws java.io.IOException {}
}
