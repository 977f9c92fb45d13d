/*
 * Turns a text into a level, a category and a detail, or returns null when the text cannot be
 * used. The static block runs once at class load and unmasks each stored message for the console
 * output that reports a rejected input. The parse method rejects null input, fewer than three
 * parts, a first part that is not an integer, or a level outside one to nine, printing a message
 * in every case except null.
 */
package com.landeren;

public class ParsedTag {
   public int level;
   public String category;
   public String detail;
   private static final String[] messages;

   static {
      String[] encoded = new String[]{"", "", "", "", ""};
      String[] decoded = new String[encoded.length];

      for (int i = 0; i < encoded.length; i++) {
         decoded[i] = unmask(encoded[i]);
      }

      messages = decoded;
   }

   // Reverses the XOR mask on a stored string, cycling through a five-value key.
   private static String unmask(String masked) {
      char[] chars = masked.toCharArray();

      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
         case 0:
            key = 21;
            break;
         case 1:
            key = 119;
            break;
         case 2:
            key = 76;
            break;
         case 3:
            key = 39;
            break;
         default:
            key = 8;
            break;
         }

         chars[i] = (char)(chars[i] ^ key);
      }

      return new String(chars).intern();
   }

   public static ParsedTag parse(String text) {
      if (text == null) {
         return null;
      }

      String[] parts = text.split("");
      // Indexes 1 and 2 are read below, so three parts are required and any extra parts are
      // ignored.
      if (parts.length < 3) {
         System.out.println(messages[4] + text + messages[0]);
         return null;
      }

      int level;
      try {
         level = Integer.parseInt(parts[0]);
      } catch (Exception e) {
         System.out.println(messages[3] + e + messages[2] + text + "");
         return null;
      }

      // The range is inclusive: 1 and 9 pass, while 0 or 10 are rejected.
      if (level < 1 || level > 9) {
         System.out.println(messages[1] + text + "");
         return null;
      }

      return new ParsedTag(level, parts[1], parts[2]);
   }

   public ParsedTag(int level, String category, String detail) {
      this.level = level;
      this.category = category;
      this.detail = detail;
   }
}
