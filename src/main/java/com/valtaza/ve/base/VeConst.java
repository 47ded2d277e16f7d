/*
 * Holds constants shared across the editor package.
 */
package com.valtaza.ve.base;

public class VeConst {

    public static final String KEY_PATH = "path";

}
