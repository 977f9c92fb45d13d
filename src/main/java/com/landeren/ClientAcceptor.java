package com.landeren;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;

public class ClientAcceptor implements Runnable{

   private TaskSource taskSource;
   private int port;
   private long nextId = 1;
   public Hashtable<String, ClientHandler> clients =
           new Hashtable<String, ClientHandler>();

   public ClientAcceptor( TaskSource taskSource, int port ){
      this.taskSource = taskSource;
      this.port = port;
   }
   public void run(){
      try{
         ServerSocket ss = new ServerSocket( port );

         while( true ){
            Socket s = ss.accept();
            ClientHandler ch =
                    new ClientHandler(
                    s,
                    taskSource,
                    nextId() );
            clients.put( String.valueOf( ch.id ), ch );
            new Thread( ch ).start();
         }
      }
      catch( Exception e ){
         System.out.println( ERROR_PREFIX + e );
      }
   }

   public long nextId(){
      long id;
      synchronized( this ){
         id = nextId;
         nextId++;
      }
      return id;
   }

   public void setReply( String reply, long id ){
      ClientHandler ch = clients.get( String.valueOf( id ) );
      if( ch != null ){
         ch.pendingReply = reply;
      }
   }

   private static String decode( String s ){
      char[] chars = s.toCharArray();
      for( int i = 0; i < chars.length; i++ ){
         int key;
         switch( i % 5 ){
            case 0:
               key = 79;
               break;
            case 1:
               key = 61;
               break;
            case 2:
               key = 20;
               break;
            case 3:
               key = 35;
               break;
            default:
               key = 108;
               break;
         }
         chars[i] = (char)( chars[i] ^ key );
      }
      return new String( chars ).intern();
   }

   private static final String ERROR_PREFIX = decode( "\u000b\\`BL<XfU\t=\u001dgW\u0003?MqGVo" );
}
