/*
 * Holds the integer ids data binding uses: 0 for _all, 1 for filterItem.
 */
package com.valtaza.common.res;

public class BR {
  public static final int _all = 0;

  public static final int filterItem = 1;
}
