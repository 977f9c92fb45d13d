package com.landeren;

// SKELETON
public class EventDispatcher implements Runnable {
public EventDispatcher(StringInterner si) {}
public void run() {}
public void send(FlowRecord f) {}
}
