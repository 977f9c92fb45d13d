package com.landeren;

// SKELETON
public class NewsFetcher implements Runnable {
public void run() {}
public void shutdown() {}
}
