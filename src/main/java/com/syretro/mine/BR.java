/*
 * Integer ids of the data-binding variables that setVariable and notifyPropertyChanged take; _all
 * marks every property at once.
 */
package com.syretro.mine;

public class BR {
  public static final int _all = 0;

  public static final int baseItem = 1;

  public static final int clickListener = 2;

  public static final int headData = 3;

  public static final int loginViewModel = 4;
}
