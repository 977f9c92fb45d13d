/*
 * Holds a name and a color, both null until set, tied to an owning console panel.
 */
package com.landeren;

import com.jme3.math.ColorRGBA;

class NamedColor
{
	final ConsolePanel owner;
  public String name;
  public ColorRGBA color;
  public NamedColor(ConsolePanel outer)
  {
  	owner = outer;
  	name = null;
    color = null;
  }
}
