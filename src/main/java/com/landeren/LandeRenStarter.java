/*
 * Runnable that launches the application by calling LandeRen.startApp.
 */
package com.landeren;

class LandeRenStarter implements Runnable{

   final MainWindow owner;

   LandeRenStarter( MainWindow owner ){
      this.owner = owner;
   }

   public void run(){
      LandeRen.startApp();
   }
}
