/*
 * Chooses which media kinds the picker lists. Only VIDEO changes the picker's title.
 */
package com.valtaza.picselect.config;

public class PhotoConfig {
    public enum Mode {
        PHOTO, VIDEO, ALL
    }
}
