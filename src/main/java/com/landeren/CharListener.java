package com.landeren;

// SKELETON
public interface CharListener {
void onChar(char c);
}
