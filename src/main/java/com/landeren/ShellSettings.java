/*
 * Holds rendering, input and memory settings as static defaults and overwrites them from a
 * Properties object by key name. Each key is read only if present, so missing keys keep their
 * current value.
 */
package com.landeren;

import java.util.Properties;

public class ShellSettings
{
  public static int samples = 16;
  public static int shadowSize = 8;
  public static int maxFps = 100;
  public static float labelDistance = 80.0F;
  public static float labelSize = 1.2F;
  public static boolean joystick = false;
  public static int memoryLimit = -1;
  public static int pruneBuffer = 200;
  public static boolean relay = false;
  public static boolean debugMode = false;
  /**
   * The indexes do not follow field order, e.g. keys[5] is "samples" and keys[9] is "maxFps", so
   * load must use matching indexes.
   */
  static final String[] keys = new String[10];
  
  static
  {
    
    keys[8] = "labelDistance";
    
    keys[0] = "labelSize";
    
    keys[1] = "joystick";
    
    keys[2] = "debugMode";
    
    keys[3] = "shadowSize";
    
    keys[4] = "pruneBuffer";
    
    keys[5] = "samples";
    
    keys[6] = "memoryLimit";
    
    keys[7] = "relay";
    
    keys[9] = "maxFps";
  }
  

  /**
   * Fields are set one by one, so a bad number throws NumberFormatException after the earlier
   * fields have already changed. Booleans become true only for "true" in any case; any other text
   * gives false.
   */
  public static void load(Properties props)
  {
    String val = null;
    
    val = props.getProperty(keys[5]);
    if (val != null) samples = Integer.parseInt(val);
    
    val = props.getProperty(keys[3]);
    if (val != null) shadowSize = Integer.parseInt(val);
    
    val = props.getProperty(keys[9]);
    if (val != null) maxFps = Integer.parseInt(val);
    
    val = props.getProperty(keys[8]);
    if (val != null) labelDistance = Float.parseFloat(val);
    
    val = props.getProperty(keys[0]);
    if (val != null) labelSize = Float.parseFloat(val);
    
    val = props.getProperty(keys[1]);
    if (val != null) joystick = Boolean.parseBoolean(val);
    
    val = props.getProperty(keys[7]);
    if (val != null) relay = Boolean.parseBoolean(val);
    
    val = props.getProperty(keys[6]);
    if (val != null)
    {
      memoryLimit = Integer.parseInt(val);
      // Values other than -1 are raised to at least 512, e.g. 256, 0 and -5 all become 512, while
      // 1024 stays.
      if ((memoryLimit != -1) && (memoryLimit < 512)) { memoryLimit = 512;
      }
    }
    val = props.getProperty(keys[4]);
    if (val != null) pruneBuffer = Integer.parseInt(val);
    
    val = props.getProperty(keys[2]);
    if (val != null) debugMode = Boolean.parseBoolean(val);
  }
}
