package com.landeren;

import com.jme3.math.ColorRGBA;

/**
 * Shared colours of the scene and the HUD. Callers clone a colour before
 * changing it, so these constants are never modified.
 */
public class ColorTheme {

    public static final ColorRGBA amberOrange = new ColorRGBA(1.0f, 0.6f, 0.1f, 0.85f);
    public static final ColorRGBA aquaMint = new ColorRGBA(0.5f, 1.0f, 0.8f, 1.0f);
    public static final ColorRGBA brightSky = new ColorRGBA(0.4f, 0.8f, 1.0f, 1.0f);
    public static final ColorRGBA butterYellow = new ColorRGBA(1.0f, 0.93f, 0.5f, 1.0f);
    public static final ColorRGBA coralRed = new ColorRGBA(1.0f, 0.35f, 0.3f, 0.85f);
    public static final ColorRGBA cornBlue = new ColorRGBA(0.39f, 0.58f, 0.93f, 0.9f);
    public static final ColorRGBA darkGray40 = new ColorRGBA(0.4f, 0.4f, 0.4f, 0.8f);
    public static final ColorRGBA deepViolet = new ColorRGBA(0.4f, 0.2f, 0.6f, 1.0f);
    public static final ColorRGBA dimGray = new ColorRGBA(0.41f, 0.41f, 0.41f, 0.8f);
    public static final ColorRGBA fadeColor = new ColorRGBA(0.75f, 0.75f, 0.85f, 0.6f);
    public static final ColorRGBA gray65 = new ColorRGBA(0.65f, 0.65f, 0.65f, 1.0f);
    public static final ColorRGBA gray67 = new ColorRGBA(0.67f, 0.67f, 0.67f, 1.0f);
    public static final ColorRGBA honeyGold = new ColorRGBA(0.95f, 0.75f, 0.2f, 1.0f);
    public static final ColorRGBA hotPink = new ColorRGBA(1.0f, 0.41f, 0.71f, 0.85f);
    public static final ColorRGBA indigoBlue = new ColorRGBA(0.3f, 0.25f, 0.85f, 0.85f);
    public static final ColorRGBA lightGray = new ColorRGBA(0.83f, 0.83f, 0.83f, 0.9f);
    public static final ColorRGBA lilacMist = new ColorRGBA(0.8f, 0.7f, 0.95f, 0.8f);
    public static final ColorRGBA mintFrost = new ColorRGBA(0.7f, 1.0f, 0.85f, 0.5f);
    public static final ColorRGBA mistBlue = new ColorRGBA(0.6f, 0.7f, 0.85f, 1.0f);
    public static final ColorRGBA neonGreen = new ColorRGBA(0.2f, 1.0f, 0.3f, 0.85f);
    public static final ColorRGBA offWhite = new ColorRGBA(0.96f, 0.96f, 0.92f, 1.0f);
    public static final ColorRGBA olive = new ColorRGBA(0.5f, 0.5f, 0.0f, 0.8f);
    public static final ColorRGBA oliveYellow = new ColorRGBA(0.75f, 0.75f, 0.2f, 0.85f);
    public static final ColorRGBA paleCyan = new ColorRGBA(0.7f, 1.0f, 1.0f, 1.0f);
    public static final ColorRGBA paleGold = new ColorRGBA(0.93f, 0.87f, 0.6f, 1.0f);
    public static final ColorRGBA paleGray = new ColorRGBA(0.8f, 0.8f, 0.8f, 0.8f);
    public static final ColorRGBA paleViolet = new ColorRGBA(0.8f, 0.6f, 0.9f, 0.8f);
    public static final ColorRGBA peachOrange = new ColorRGBA(1.0f, 0.8f, 0.6f, 0.85f);
    public static final ColorRGBA periwinkle = new ColorRGBA(0.8f, 0.8f, 1.0f, 0.8f);
    public static final ColorRGBA salmon = new ColorRGBA(0.98f, 0.5f, 0.45f, 1.0f);
    public static final ColorRGBA salmonPink = new ColorRGBA(1.0f, 0.57f, 0.64f, 1.0f);
    public static final ColorRGBA seaGreen = new ColorRGBA(0.18f, 0.55f, 0.34f, 0.85f);
    public static final ColorRGBA skyBlue = new ColorRGBA(0.53f, 0.81f, 0.92f, 1.0f);
    public static final ColorRGBA skyGray = new ColorRGBA(0.6f, 0.7f, 0.8f, 1.0f);
    public static final ColorRGBA slateBlue = new ColorRGBA(0.42f, 0.35f, 0.8f, 0.7f);
    public static final ColorRGBA smokeGray = new ColorRGBA(0.45f, 0.45f, 0.5f, 0.5f);
    public static final ColorRGBA softLavender = new ColorRGBA(0.8f, 0.75f, 0.95f, 0.7f);
    public static final ColorRGBA straw = new ColorRGBA(0.89f, 0.85f, 0.5f, 0.7f);
    public static final ColorRGBA tealGreen = new ColorRGBA(0.2f, 0.7f, 0.65f, 1.0f);
    public static final ColorRGBA umberBrown = new ColorRGBA(0.55f, 0.35f, 0.2f, 1.0f);
}
