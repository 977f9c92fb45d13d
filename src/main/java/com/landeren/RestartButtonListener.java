/*
 * Action listener that hands a button press to the owning MainWindow by calling its restart
 * method.
 */
package com.landeren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RestartButtonListener implements ActionListener{

   final MainWindow owner;

   RestartButtonListener( MainWindow owner ){
      this.owner = owner;
   }

   public void actionPerformed( ActionEvent ae ){
      owner.restart();
   }
}
