package com.valtaza.ve;

public class BR {
  public static final int _all = 0;

  public static final int filterItem = 1;
}
