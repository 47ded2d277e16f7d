/*
 * Declares two fixed int identifiers: _all is 0 and filterItem is 1.
 */
package com.joe.joevideolib;

public class BR {
  public static final int _all = 0;

  public static final int filterItem = 1;
}
