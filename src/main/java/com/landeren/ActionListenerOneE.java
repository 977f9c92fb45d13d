package com.landeren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionListenerOneE implements ActionListener{

   final MainWindow owner;

   ActionListenerOneE( MainWindow owner ){
      this.owner = owner;
   }

   public void actionPerformed( ActionEvent ae ){
      owner.submit();
   }
}
