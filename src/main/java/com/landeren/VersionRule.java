package com.landeren;

public class VersionRule implements Filter {
   private static final String[] tokens;

   static {
      String[] encoded = new String[]{
         "\fuo", "\rro", "F'/VR", "", "Xh?", "X*!D", "\u0016y?\t\u0007\fuw^F", "\rro", "\fuo", "\u001dgj\u0005\nB6",
         "\fuo", "\nwq\u0003\u0003B6", "", "", "", "\rro", "X+?", "\nwq\u0003\u0003B6", "Xh?"
      };
      String[] decoded = new String[encoded.length];

      for (int i = 0; i < encoded.length; i++) {
         decoded[i] = unmask(encoded[i]);
      }

      tokens = decoded;
   }

   // Reverses the XOR mask on a stored string, cycling through a five-value key.
   private static String unmask(String masked) {
      char[] chars = masked.toCharArray();

      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
         case 0:
            key = 120;
            break;
         case 1:
            key = 22;
            break;
         case 2:
            key = 31;
            break;
         case 3:
            key = 100;
            break;
         default:
            key = 102;
            break;
         }

         chars[i] = (char)(chars[i] ^ key);
      }

      return new String(chars).intern();
   }

   @Override
   public FilterResult resolve(TreeNode node, String name, String value, boolean force) {
      if (!value.startsWith(tokens[1]) && !value.startsWith(tokens[0]) || value.length() <= 4) {
         return new FilterResult(value, false, null);
      } else {
         String prefix = value.substring(0, 3);
         String numberPart = value.substring(4, value.length());

         int number;
         try {
            number = Integer.parseInt(numberPart);
         } catch (NumberFormatException e) {
            return new FilterResult(value, false, null);
         }

         if (number > 1024 && (force || node.children.size() >= 5)) {
            return new FilterResult(prefix + tokens[2], true, null);
         } else {
            return new FilterResult(value, false, null);
         }
      }
   }

   @Override
   public boolean isCompatible(String first, String second) {
      if (first.equals(second)) {
         if (NodeManager.dirty) {
            System.out.println(tokens[9] + first + tokens[16] + second + tokens[3]);
         }
         return true;
      }

      if (first.startsWith(tokens[8]) && second.startsWith(tokens[10]) || first.startsWith(tokens[15]) && second.startsWith(tokens[7])) {
         if (first.length() >= 4 && first.charAt(3) == '>' && second.length() >= 4 && second.charAt(3) == '.') {
            if (NodeManager.dirty) {
               System.out.println(tokens[17] + first + tokens[4] + second + tokens[13]);
            }
            return true;
         } else if (second.length() >= 4 && second.charAt(3) == '>' && first.length() >= 4 && first.charAt(3) == '.') {
            if (NodeManager.dirty) {
               System.out.println(tokens[11] + first + tokens[18] + second + tokens[14]);
            }
            return true;
         }
      }

      if (NodeManager.dirty) {
         System.out.println(tokens[6] + first + tokens[5] + second + tokens[12]);
      }
      return false;
   }
}
