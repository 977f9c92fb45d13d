package com.landeren;

import com.jme3.input.controls.ActionListener;

public class KeyAction implements ActionListener {

  /**
   * Listens for input actions and interprets them.
   */
  //Index and name of the key this listener handles
  private int index = 0;
  private String name = null;

  //Creates a new listener for a key
  public KeyAction(int index, String name) {

    this.index = index;
    this.name = name;
  }

  //Responds to action (when key is pressed or released)
  public void onAction(String s, boolean pressed, float tpf) {
    if (pressed) {
      LandeRen.instance.setStatusValue(STRINGS[2], name);

      LandeRen.instance.onMouseInput(index, 0.0f, 0.0f);
      return;
    }

    //On release, reset the matching repeat timer
    if (s.equals("PrevItem")) {
      LandeRen.instance.prevItemStart = 0;
      return;
    }

    if (s.equals("NextItem")) {
      LandeRen.instance.nextItemStart = 0;
      return;
    }

    if (s.equals(STRINGS[0])) {
      LandeRen.instance.scrollForwardStart = 0;
      return;
    }
    if (s.equals(STRINGS[1])) {
      LandeRen.instance.scrollBackStart = 0;
    }
  }

  private static String decode(String s) {
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 112;
          break;
        case 1:
          key = 1;
          break;
        case 2:
          key = 122;
          break;
        case 3:
          key = 90;
          break;
        default:
          key = 3;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  private static final String[] STRINGS = new String[]{
    decode(" `\u001d?G\u001fv\u0014"),
    decode(" `\u001d?V\u0000"),
    decode(";d\u0003")};
}
