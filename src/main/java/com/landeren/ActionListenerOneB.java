package com.landeren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionListenerOneB implements ActionListener{

   final MainWindow owner;

   ActionListenerOneB( MainWindow owner ){
      this.owner = owner;
   }

   public void actionPerformed( ActionEvent ae ){
      owner.exit();
   }
}
