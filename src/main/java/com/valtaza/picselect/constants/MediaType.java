/*
 * Marks a row as image or video. The picker shows the duration label only on VIDEO rows.
 */
package com.valtaza.picselect.constants;

public class MediaType {
    public enum Type {
        IMAGE, VIDEO
    }
}
