package com.landeren;

// SKELETON
public class Hud {
public static com.jme3.math.ColorRGBA messageStyle = ColorTheme.gray67;
}
