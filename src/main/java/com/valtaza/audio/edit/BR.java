/*
 * Integer ids for data-binding variables, with _all being zero.
 */
package com.valtaza.audio.edit;

public class BR {
    public static final int _all = 0;
    public static final int filterItem = 1;
}
