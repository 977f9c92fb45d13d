/*
 * Text label in the jME scene whose horizontal position is worked out from its own rendered
 * bounds, relative to the labelX of its LabelHost.
 */
package com.landeren;

import com.jme3.font.BitmapText;
import com.jme3.math.ColorRGBA;
import com.jme3.math.Quaternion;
import com.jme3.math.Vector3f;
import com.jme3.renderer.queue.RenderQueue.Bucket;

class FloatingLabel {

  public BitmapText text;
  private float height;
  public String content;
  final LabelHost parent;

  public FloatingLabel(LabelHost parent,
		  String content,
		  float height,
		  Quaternion rotation,
		  float size,
		  ColorRGBA color ){
    this.parent = parent;
    text = new BitmapText( LandeRen.instance.getGuiFont(), false );
    text.setLocalRotation( rotation );
    text.setSize( size );
    this.content = content;
    text.setText( content );
    text.setColor( color );
    text.setQueueBucket( Bucket.Transparent );
    // Refreshes the logical state so the world bound and translation are current before
    // updatePosition reads them.
    text.updateLogicalState( 1 );
    this.height = height;
    updatePosition();
  }

  /**
   * Moves the text left by twice the gap between its bound centre and its origin. For flat
   * left-to-right text that gap is half the width, so the text ends at labelX. For example, a
   * width of 40 gives x = labelX - 40.
   */
  public void updatePosition(){
	Vector3f center = text.getWorldBound().getCenter();
	Vector3f worldTranslation = text.getWorldTranslation();
    text.setLocalTranslation( parent.labelX + ( center.x - worldTranslation.x )*-2, height, Hud.TEXT_Z );
  }
}
