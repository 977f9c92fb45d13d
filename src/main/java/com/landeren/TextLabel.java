/*
 * Builds a jME bitmap text label in the GUI font for a Journey owner, tilted about 78.5 degrees
 * around the x axis and shifted so it is centred at the given depth.
 */
package com.landeren;

import com.jme3.font.BitmapText;
import com.jme3.math.ColorRGBA;
import com.jme3.math.Vector3f;

class TextLabel {
   public BitmapText label;
   public String text;
   final Journey owner;

   public TextLabel(Journey owner, String text, float depth, float size, ColorRGBA color) {
      this.owner = owner;
      this.label = new BitmapText(LandeRen.instance.getGuiFont(), false);
      this.label.setSize(size);
      this.text = text;
      this.label.setText(text);
      this.label.setColor(color);
      // Updating state first makes the world bound match the new text before its centre is read.
      this.label.updateLogicalState(1.0F);
      Vector3f center = this.label.getWorldBound().getCenter();
      this.label.rotate(-1.3707963F, 0.0F, 0.0F);
      this.label.setLocalTranslation(center.x * -1.0F, 0.15F, depth);
   }
}
