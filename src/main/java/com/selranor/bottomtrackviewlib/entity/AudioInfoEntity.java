/*
 * Mutable state of one music clip. The constructor seeds each current time from its origin twin,
 * and endTime is insertTime plus the cut length. Later setters change each value on its own
 * without keeping the others consistent. Three rects ride along for the view to fill when drawing.
 */
package com.selranor.bottomtrackviewlib.entity;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * A music clip: placed at insertTime..endTime on the timeline, playing trimIn..trimOut of the
 * source (ms); the origin values are the limits a drag may reach.
 */
public class AudioInfoEntity {
    private final String name;
    private String fftImgPath;
    private Bitmap fftImgBitmap;
    private final long duration;
    private long insertTime, originInsertTime, endTime, originEndTime;
    private long trimIn, trimOut, originTrimIn, originTrimOut;
    private boolean remove;
    /**
     * Final but mutable; callers set their bounds in place instead of replacing them.
     */
    private final RectF rectF = new RectF();
    private final Rect iconRect = new Rect();
    private final Rect textRect = new Rect();

    /**
     * Takes cutDuration before insertTime, the reverse of the order in
     * AudioTrackAction.addOneAudioTrack, so arguments must be mapped by name.
     */
    public AudioInfoEntity(String name, String fftImgPath, long cutDuration, long insertTime, long originTrimIn, long originTrimOut) {
        this.name = name;
        this.fftImgPath = fftImgPath;
        // duration stays the constructor's cut length even after trims change.
        this.duration = cutDuration;
        this.insertTime = this.originInsertTime = insertTime;
        // For example, insertTime 2000 and cutDuration 5000 give endTime and originEndTime 7000.
        this.endTime = this.originEndTime = insertTime + cutDuration;
        this.trimIn = this.originTrimIn = originTrimIn;
        this.trimOut = this.originTrimOut = originTrimOut;
    }

    public String getName() {
        return name;
    }

    public String getFftImgPath() {
        return fftImgPath;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Derived from the current trim, not the stored duration: trimIn 1000 and trimOut 4000 give
     * 3000, and nothing prevents a negative result.
     */
    public long getCutDuration() {
        return trimOut - trimIn;
    }

    public RectF getRectF() {
        return rectF;
    }

    public Rect getIconRect() {
        return iconRect;
    }

    public Rect getTextRect() {
        return textRect;
    }

    /**
     * Leaves fftImgBitmap as it is, so an old bitmap stays until setFftImgBitmap replaces it.
     */
    public void setFftImgPath(String fftImgPath) {
        this.fftImgPath = fftImgPath;
    }

    public void setRemove(boolean remove) {
        this.remove = remove;
    }

    public Bitmap getFftImgBitmap() {
        return fftImgBitmap;
    }

    public void setFftImgBitmap(Bitmap fftImgBitmap) {
        this.fftImgBitmap = fftImgBitmap;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public long getOriginInsertTime() {
        return originInsertTime;
    }

    public void setOriginInsertTime(long originInsertTime) {
        this.originInsertTime = originInsertTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Changes only endTime; insertTime and the trim range are not adjusted to match.
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getOriginEndTime() {
        return originEndTime;
    }

    public void setOriginEndTime(long originEndTime) {
        this.originEndTime = originEndTime;
    }

    public long getTrimIn() {
        return trimIn;
    }

    public void setTrimIn(long trimIn) {
        this.trimIn = trimIn;
    }

    public long getTrimOut() {
        return trimOut;
    }

    public void setTrimOut(long trimOut) {
        this.trimOut = trimOut;
    }

    public long getOriginTrimIn() {
        return originTrimIn;
    }

    public void setOriginTrimIn(long originTrimIn) {
        this.originTrimIn = originTrimIn;
    }

    public long getOriginTrimOut() {
        return originTrimOut;
    }

    public void setOriginTrimOut(long originTrimOut) {
        this.originTrimOut = originTrimOut;
    }

}
