package com.landeren;

import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

public class AliasTable{

   public  static TreeMap< String, String > aliasToName;
   public  static TreeMap< String, String > nameToAlias;

   static{
      aliasToName = new TreeMap< String, String >();
      nameToAlias = new TreeMap< String, String >();
   }

   public static String lookup( String s ){
      return aliasToName.get( s );
   }

   public static void updateAlias( String s ){
      String[] cmd = s.split( " " );
      if( cmd.length == 3 ){
         String old = aliasToName.put( cmd[1], cmd[2] );
         if( old != null ){
            nameToAlias.remove( old );
         }
         nameToAlias.put( cmd[2], cmd[1] );
         sendMessage( STRINGS[2] );
      }
      if( cmd.length == 2 ){
         String name = aliasToName.remove( cmd[ 1 ] );
         if( name == null ){
            sendMessage( STRINGS[3] );
            return;
         }
         sendMessage( STRINGS[1] + name + STRINGS[0] );
         nameToAlias.remove( name );
      }
   }

   private static void sendMessage( String s ){
      if( LandeRen.instance.hudNode != null ){
         LandeRen.instance.hudNode.printMessage( s, false );
      }
   }

   public static LinkedList< String > listAliases(){
      LinkedList< String > l = new LinkedList<String>();
      for( Map.Entry < String, String > e : aliasToName.entrySet() ){
         l.add( STRINGS[4] + e.getKey() + ' ' + e.getValue() );
      }
      return l;
   }

   public static void clear(){
      aliasToName.clear();
      nameToAlias.clear();
   }

   private static String decode( String s ){
      char[] chars = s.toCharArray();
      for( int i = 0; i < chars.length; i++ ){
         int key;
         switch( i % 5 ){
            case 0:
               key = 100;
               break;
            case 1:
               key = 108;
               break;
            case 2:
               key = 66;
               break;
            case 3:
               key = 39;
               break;
            default:
               key = 6;
               break;
         }
         chars[i] = (char)( chars[i] ^ key );
      }
      return new String( chars ).intern();
   }

   private static final String[] STRINGS = new String[]{
      decode( "J" ),
      decode( "6\t/Hp\u0001\bbSn\u0001L#Ko\u0005\u001fb" ),
      decode( "%\u0000+FuD\u001f'S" ),
      decode( "*\u0003bTs\u0007\u0004bFj\r\r1" ),
      decode( "\u0005\u0000+FuD" )};
}
