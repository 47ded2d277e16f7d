/*
 * Holds one transition slot of the video track: its timeline position, two rectangles that other
 * code fills in for drawing and hit testing, flags for whether to draw the slot and whether a
 * transition is applied, and the chosen effect id and thumbnail. Identity rests on insertTime
 * alone, so equals and hashCode treat two slots at the same millisecond as one entry.
 */
package com.selranor.bottomtrackviewlib.entity;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * The transition slot after a clip, keyed by its insert time on the timeline (ms).
 */
public class VideoTransitionInfo {
    private long insertTime;
    /**
     * Both rects are final and returned as they are, so callers update them with set() and every
     * holder sees the same object.
     */
    private final RectF rect = new RectF();
    private final RectF minIconRectF = new RectF();
    private boolean draw;
    private boolean addTransition;
    private String transitionId = "Fade";
    private Bitmap transitionBitmap;

    public VideoTransitionInfo(long insertTime) {
        this.insertTime = insertTime;
    }

    public RectF getRect() {
        return rect;
    }

    public RectF getMinIconRectF() {
        return minIconRectF;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public boolean isDraw() {
        return draw;
    }

    public void setDraw(boolean draw) {
        this.draw = draw;
    }

    public boolean isAddTransition() {
        return addTransition;
    }

    public void setAddTransition(boolean addTransition) {
        this.addTransition = addTransition;
    }

    public String getTransitionId() {
        return transitionId;
    }

    public void setTransitionId(String transitionId) {
        this.transitionId = transitionId;
    }

    public Bitmap getTransitionBitmap() {
        return transitionBitmap;
    }

    public void setTransitionBitmap(Bitmap transitionBitmap) {
        this.transitionBitmap = transitionBitmap;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof VideoTransitionInfo && ((VideoTransitionInfo) o).insertTime == insertTime;
    }

    @Override
    public int hashCode() {
        // insertTime is mutable, so change it only while the object is outside any HashSet or
        // HashMap, or lookups will search under the old hash.
        return Long.hashCode(insertTime);
    }
}
