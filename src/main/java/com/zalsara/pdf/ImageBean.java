package com.zalsara.pdf;

import java.io.Serializable;

/**
 * One picked image: its path and its index in the list it was picked from.
 */
public class ImageBean implements Serializable {
    private String path;
    private int position;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
