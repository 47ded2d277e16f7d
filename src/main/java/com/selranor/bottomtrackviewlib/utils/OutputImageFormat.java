/*
 * Output image formats for saved frames, each printing as its own name text.
 */
package com.selranor.bottomtrackviewlib.utils;

public enum OutputImageFormat {
    I420("I420"),
    NV21("NV21"),
    JPEG("JPEG"),
    ;

    private String friendlyName;

    OutputImageFormat(String name) {
        this.friendlyName = name;
    }

    @Override
    public String toString() {
        return friendlyName;
    }

}
