/*
 * Models one clip in the join strip. The source path, duration and image flag are fixed in the
 * constructor, and everything else is mutable drawing state. The four RectF fields are allocated
 * once and handed out by reference, so a view can write positions into them in place and later hit
 * tests read those same objects. The transition fields record the chosen effect, its thumbnail and
 * whether a transition follows this clip.
 */
package com.selranor.bottomtrackviewlib.transition;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * One item of the join strip: the clip, its delete icon and the transition slot after it.
 */
public class VideoJoinEntity {
    private final String path;
    private final long duration;
    private final boolean image;
    /**
     * These rects are final and returned directly, so update them with set() rather than by
     * assigning new rect objects.
     */
    private final RectF positionRectF = new RectF();
    private final RectF deleteRectF = new RectF();
    private final RectF transitionRectF = new RectF();
    private final RectF miniIconRectF = new RectF();
    private Bitmap previewBitmap;
    private Bitmap transitionBitmap;
    /**
     * Starts as "Fade", so getTransitionId returns an id even before one is chosen. Only
     * addTransition tells whether a transition is applied.
     */
    private String transitionId = "Fade";
    private boolean addTransition;

    public VideoJoinEntity(String path, long duration, boolean isImage) {
        this.path = path;
        this.duration = duration;
        this.image = isImage;
    }

    public String getPath() {
        return path;
    }

    public boolean isImage() {
        return image;
    }

    public long getDuration() {
        return duration;
    }

    public RectF getPositionRectF() {
        return positionRectF;
    }

    public RectF getDeleteRectF() {
        return deleteRectF;
    }

    public RectF getTransitionRectF() {
        return transitionRectF;
    }

    public RectF getMiniIconRectF() {
        return miniIconRectF;
    }

    public Bitmap getPreviewBitmap() {
        return previewBitmap;
    }

    public void setPreviewBitmap(Bitmap previewBitmap) {
        this.previewBitmap = previewBitmap;
    }

    public Bitmap getTransitionBitmap() {
        return transitionBitmap;
    }

    public void setTransitionBitmap(Bitmap transitionBitmap) {
        this.transitionBitmap = transitionBitmap;
    }

    public String getTransitionId() {
        return transitionId;
    }

    public void setTransitionId(String transitionId) {
        this.transitionId = transitionId;
    }

    public boolean isAddTransition() {
        return addTransition;
    }

    public void setAddTransition(boolean addTransition) {
        this.addTransition = addTransition;
    }
}
