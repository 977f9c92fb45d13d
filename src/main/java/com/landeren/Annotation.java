package com.landeren;

/**
 * A note attached to a tree node under a key.
 */
public class Annotation {
}
