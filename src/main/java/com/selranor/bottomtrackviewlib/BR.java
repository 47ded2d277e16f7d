/*
 * Declares two fixed int constants: _all is 0 and filterItem is 1.
 */
package com.selranor.bottomtrackviewlib;

public class BR {
  public static final int _all = 0;

  public static final int filterItem = 1;
}
