/*
 * Path and the first-frame flag are fixed at construction. The bitmap and its rect start null and
 * arrive later through setters, so readers must allow for null.
 */
package com.selranor.bottomtrackviewlib.entity;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * The cover: the video's first frame or an image.
 */
public class CoverEntity {
    private final String path;
    private final boolean firstFrame;
    private Bitmap coverBitmap;
    private Rect rect;

    public CoverEntity(String path, boolean isFirstFrame) {
        this.path = path;
        this.firstFrame = isFirstFrame;
    }

    public String getPath() {
        return path;
    }

    public Bitmap getCoverBitmap() {
        return coverBitmap;
    }

    public void setCoverBitmap(Bitmap coverBitmap) {
        this.coverBitmap = coverBitmap;
    }

    public Rect getRect() {
        return rect;
    }

    /**
     * Keeps the caller's Rect itself, not a copy.
     */
    public void setRect(Rect rect) {
        this.rect = rect;
    }

}
