package com.landeren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionListenerOneC implements ActionListener{

   final MainWindow owner;

   ActionListenerOneC( MainWindow owner ){
      this.owner = owner;
   }

   public void actionPerformed( ActionEvent ae ){
      owner.restart();
   }
}
