package com.landeren;

// SKELETON
public class LoaderTask implements Runnable {
public boolean cancelled = false;
public void prepare() {}
public void run() {}
public void close() throws java.io.IOException {}
}
