package com.landeren;

// SKELETON
public class ScoreState {
public void update(boolean b) {}
}
