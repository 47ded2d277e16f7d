/*
 * Abstract base of the effect-track items. Subclasses supply getEffectType, while this class
 * stores placement and trim times, a line color and four rects. All of them go through plain
 * accessors with no checks between them.
 */
package com.selranor.bottomtrackviewlib.entity;

import android.graphics.Rect;

import com.selranor.bottomtrackviewlib.effect.EffectTrackView;

/**
 * An effect on the effect track, placed at insertTime..endTime (ms); cutStart/cutEnd and
 * duration are the trim of its source (dubbing, sound).
 */
public abstract class EffectTrackInfoEntity {
    /**
     * All times start at 0; nothing here keeps insertTime before endTime or the cut range inside
     * duration.
     */
    private long insertTime, endTime, cutStartTime, cutEndTime, duration;
    /**
     * 0 until set, which as an ARGB color int is fully transparent.
     */
    private int lineColor;
    /**
     * Final but mutable; callers set the bounds in place each time.
     */
    private final Rect rect = new Rect();
    private final Rect expRoundRect = new Rect();
    private final Rect lineExpRect = new Rect();
    private final Rect lineShrinkRect = new Rect();

    public abstract EffectTrackView.EffectType getEffectType();

    public long getCutDuration() {
        // Measured on the timeline, not from cutStartTime and cutEndTime: insertTime 1000 and
        // endTime 3500 give 2500 whatever the trim.
        return endTime - insertTime;
    }

    public Rect getRect() {
        return rect;
    }

    public Rect getExpRoundRect() {
        return expRoundRect;
    }

    public Rect getLineExpRect() {
        return lineExpRect;
    }

    public Rect getLineShrinkRect() {
        return lineShrinkRect;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getCutStartTime() {
        return cutStartTime;
    }

    public void setCutStartTime(long cutStartTime) {
        this.cutStartTime = cutStartTime;
    }

    public long getCutEndTime() {
        return cutEndTime;
    }

    public void setCutEndTime(long cutEndTime) {
        this.cutEndTime = cutEndTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

}
