/*
 * Action listener that hands a button press to the owning MainWindow by calling its submit method.
 */
package com.landeren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SubmitButtonListener implements ActionListener{

   final MainWindow owner;

   SubmitButtonListener( MainWindow owner ){
      this.owner = owner;
   }

   public void actionPerformed( ActionEvent ae ){
      owner.submit();
   }
}
