/*
 * Action listener that hands a button press to the owning MainWindow by calling its exit method.
 */
package com.landeren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitButtonListener implements ActionListener{

   final MainWindow owner;

   ExitButtonListener( MainWindow owner ){
      this.owner = owner;
   }

   public void actionPerformed( ActionEvent ae ){
      owner.exit();
   }
}
