/*
 * Holds one MediaStore row. Its fields are fixed by the constructor, and type and targetPath are
 * filled in later. equals is not overridden, so the picker's selection list finds entries by
 * identity.
 */
package com.valtaza.picselect.entity;

import com.valtaza.picselect.constants.MediaType;

/**
 * A picked media row. targetPath is the readable file handed back to the caller: the private copy
 * when copying was asked for, else the row's own path.
 */
public class SelectMediaEntity {
    private final String uri;
    private final String relativePath;
    private final String path;
    private final String mimeType;
    private final long duration;
    private final String displayName;
    private final long size;
    private final int width;
    private final int height;
    private final int dateAdded;
    /**
     * Not a constructor argument, so it stays null until setType runs. The picker treats null as
     * "not a video".
     */
    private MediaType.Type type;
    /**
     * Null until PhotoSelectorActivity.confirm sets it.
     */
    private String targetPath;

    public SelectMediaEntity(String uri, String relativePath, String path, String mimeType, long duration,
                             String displayName, long size, int width, int height, int dateAdded) {
        this.uri = uri;
        this.relativePath = relativePath;
        this.path = path;
        this.mimeType = mimeType;
        this.duration = duration;
        this.displayName = displayName;
        this.size = size;
        this.width = width;
        this.height = height;
        this.dateAdded = dateAdded;
    }

    public String getUri() {
        return uri;
    }

    public String getRelativePath() {
        return relativePath;
    }

    public String getPath() {
        return path;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getDuration() {
        return duration;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getSize() {
        return size;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getDateAdded() {
        return dateAdded;
    }

    public MediaType.Type getType() {
        return type;
    }

    public void setType(MediaType.Type type) {
        this.type = type;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }
}
