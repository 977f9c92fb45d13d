package com.landeren;

import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.zip.InflaterInputStream;

public class ClientHandler implements Runnable{

   private Socket socket;
   public long linesQueued = 0;
   public long connectedAt;
   private String firstLine = null;
   private String lastLine = null;
   private TaskSource server;
   private LinkedBlockingQueue<DataRecord> queue;
   private byte[] buffer = new byte[5000];
   public long id;
   public String pendingReply = null;

   public ClientHandler( Socket socket, TaskSource server, long id ){

      System.out.println( STRINGS[5] );
      this.socket = socket;
      this.server = server;
      queue = server.queue();
      this.id = id;
      connectedAt = System.currentTimeMillis();
   }

   public void run(){

      try{
         InflaterInputStream in =
                 new InflaterInputStream( socket.getInputStream() );
         PrintWriter out =
                 new PrintWriter( new OutputStreamWriter(
                 socket.getOutputStream() ) );
         /**
          * Reads input from the connection until it is closed.
          */

         boolean headerRead = false;
         int linePtr = 0;
         while( true ){

            /**
             * Collects bytes into lines; the first line is the header, later
             * lines are either reply requests or commands.
             */
            int c = in.read();
            if( c == -1 ){
               break;
            }
            if( c == '\r' ){
               continue;
            }
            if( c == '\n' ){
               String s = new String( buffer, 0, linePtr );
               linePtr = 0;
               if( !headerRead ){
                  firstLine = s;
                  headerRead = true;
               }
               else{
                  if( s.equals( STRINGS[0] ) ){
                     String reply = STRINGS[4];
                     if( pendingReply != null ){
                        reply = STRINGS[1] + pendingReply;
                        pendingReply = null;
                     }
                     out.println( reply );
                     out.flush();
                  }
                  else{
                     handleCommand( s );
                  }
               }
               continue;
            }
            if( linePtr == buffer.length ){
               buffer = Arrays.copyOf( buffer, buffer.length * 2 );
            }
            buffer[ linePtr++ ] = (byte)c;
         }
         in.close();
         out.close();
         System.out.println( STRINGS[2] );
      }
      catch( Exception e ){
         System.out.println( STRINGS[3] + e );
         e.printStackTrace( System.out );
         try{
            socket.close();
         }
         catch( Exception x ){
         }
      }
   }

   public static String getLabel(){
      return STRINGS[8];
   }

   private void handleCommand( String line ){
      DataRecord dr = new DataRecord( line );
      if( dr.time > System.currentTimeMillis() + 600000L ){
         System.out.println( STRINGS[6] );
         return;
      }
      dr.clientId = id;
      if( dr.bytes <= 0 ){
         dr.bytes = 1;
      }
      if( dr.plain && ( ( dr.parts[ 0 ] != null && dr.parts[ 0][0] != null && dr.parts[ 0][0].equals( "" ) ) || ( dr.parts[ 1 ] != null && dr.parts[ 1][0] != null && dr.parts[ 1][0].equals( "" ) ) ) ){
         LandeRen.instance.fixTrackNames( dr );
      }
      if( !queue.offer( dr ) ){
         System.out.println( STRINGS[7] );
      }

      linesQueued++;
   }

   private static String decode( String s ){
      char[] chars = s.toCharArray();
      for( int i = 0; i < chars.length; i++ ){
         int key;
         switch( i % 5 ){
            case 0:
               key = 92;
               break;
            case 1:
               key = 66;
               break;
            case 2:
               key = 121;
               break;
            case 3:
               key = 122;
               break;
            default:
               key = 37;
               break;
         }
         chars[i] = (char)( chars[i] ^ key );
      }
      return new String( chars ).intern();
   }

   private static final String[] STRINGS = new String[]{
      decode( ",-\u0015\u0016" ),
      decode( ".'\t\u0016\\|" ),
      decode( "\u001f.\u0010\u001fK(b\u001a\u0016J/'\u001dZQ4'Y\u0019J2,\u001c\u0019Q5-\u0017" ),
      decode( "\u001f.\u0010\u001fK(b\u001c\bW30CZ" ),
      decode( "2-\u0017\u001f" ),
      decode( "\u001f.\u0010\u001fK(b\u001a\u0015K2'\u001a\u000e@8" ),
      decode( "\u000e'\u001a\u0015W8b\u0014\u0015W9b\r\u0012D2bHJ\u00051+\u0017\u000fQ91Y\u001bM9#\u001dV\u000580\u0016\nU9&" ),
      decode( "\u00194\u001c\u0014Q|3\f\u001fP9b\u001f\u000fI0nY\b@?-\u000b\u001e\u000580\u0016\nU9&" ),
      decode( "0#\u0017\u001f\b/#\u0015\u000e\bk$J\u0019" )};
}
