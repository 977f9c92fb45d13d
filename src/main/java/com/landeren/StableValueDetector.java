package com.landeren;

public class StableValueDetector{

   private float lastSample = 0;

   private int stableCount = 0;

   private float minSample = 0;


   /**
    * @param sample current value;
    * @param label interpretation of what the value represents;
    * @return true if stable.
    */
   public boolean addSample( float sample, String label ){
      // if it's 3 times minSample or more, or 0.3 times or less, it's probably junk.
      // if it differs from the last one by 10% or more, it's not stable.
      if( lastSample != 0 ){
         float delta = Math.abs( sample - lastSample );
         if( sample/minSample < 3 && sample/minSample > 0.3f && delta/sample < 0.10f ){
            stableCount++;
            if( LandeRen.startupCount != 0 ){
               stableCount = 0;
            }
         }
         else{
            stableCount = 0;
         }
      }
      lastSample = sample;

      if( minSample == 0 || sample < minSample ){
         minSample = sample;
      }

      if( stableCount > 40 ){
         return true;
      }

      return false;
   }

}
