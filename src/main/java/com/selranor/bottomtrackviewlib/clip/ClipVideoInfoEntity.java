/*
 * Plain mutable state for the clip being cut. Source duration and path are fixed at construction,
 * and speed and curve rate default to 1. Three parallel cut ranges and a curve duration are stored
 * as given, with no checks or derived values. Thumbnails go into a copy-on-write list, so
 * iteration sees a snapshot and never throws ConcurrentModificationException.
 */
package com.selranor.bottomtrackviewlib.clip;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The clip the cutter edits: source length and path, the cut ranges (source, speed-adjusted and
 * curve-speed ones, ms) and its thumbnails.
 */
public class ClipVideoInfoEntity {
    private final long duration;
    private final String path;
    /**
     * Stays 1 until setSpeed is called; nothing here recomputes the speed cut range when it
     * changes.
     */
    private float speed = 1f;
    private float curveSpeedRate = 1f;
    private boolean haveCurveSpeed;
    /**
     * All cut times start at 0 and the constructor sets none of them, so a new clip has an empty
     * 0..0 range until the caller fills in the ends.
     */
    private long cutStartTime, cutEndTime, originCutStartTime, originCutEndTime;
    private long speedCutStartTime, speedCutEndTime, speedOriginCutStartTime, speedOriginCutEndTime;
    private long curveCutStartTime, curveCutEndTime, curveOriginCutStartTime, curveOriginCutEndTime;
    /**
     * Stored separately; no length here is derived from curveSpeedRate.
     */
    private long curveSpeedDuration;
    // io threads add frames while the view draws them
    private final List<VideoFrameInfo> videoFrameInfoList = new CopyOnWriteArrayList<>();

    public ClipVideoInfoEntity(long duration, String path) {
        this.duration = duration;
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public String getPath() {
        return path;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getCurveSpeedRate() {
        return curveSpeedRate;
    }

    public void setCurveSpeedRate(float curveSpeedRate) {
        this.curveSpeedRate = curveSpeedRate;
    }

    public boolean isHaveCurveSpeed() {
        return haveCurveSpeed;
    }

    public void setHaveCurveSpeed(boolean haveCurveSpeed) {
        this.haveCurveSpeed = haveCurveSpeed;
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

    public long getOriginCutStartTime() {
        return originCutStartTime;
    }

    public void setOriginCutStartTime(long originCutStartTime) {
        this.originCutStartTime = originCutStartTime;
    }

    public long getOriginCutEndTime() {
        return originCutEndTime;
    }

    public void setOriginCutEndTime(long originCutEndTime) {
        this.originCutEndTime = originCutEndTime;
    }

    public void setSpeedCutStartTime(long speedCutStartTime) {
        this.speedCutStartTime = speedCutStartTime;
    }

    public void setSpeedCutEndTime(long speedCutEndTime) {
        this.speedCutEndTime = speedCutEndTime;
    }

    public void setSpeedOriginCutStartTime(long speedOriginCutStartTime) {
        this.speedOriginCutStartTime = speedOriginCutStartTime;
    }

    public long getSpeedOriginCutEndTime() {
        return speedOriginCutEndTime;
    }

    public void setSpeedOriginCutEndTime(long speedOriginCutEndTime) {
        this.speedOriginCutEndTime = speedOriginCutEndTime;
    }

    public void setCurveCutStartTime(long curveCutStartTime) {
        this.curveCutStartTime = curveCutStartTime;
    }

    public void setCurveCutEndTime(long curveCutEndTime) {
        this.curveCutEndTime = curveCutEndTime;
    }

    public void setCurveOriginCutStartTime(long curveOriginCutStartTime) {
        this.curveOriginCutStartTime = curveOriginCutStartTime;
    }

    public long getCurveOriginCutEndTime() {
        return curveOriginCutEndTime;
    }

    public void setCurveOriginCutEndTime(long curveOriginCutEndTime) {
        this.curveOriginCutEndTime = curveOriginCutEndTime;
    }

    public void setCurveSpeedDuration(long curveSpeedDuration) {
        this.curveSpeedDuration = curveSpeedDuration;
    }

    /**
     * Returns the live list, not a copy; changes made through it affect this clip.
     */
    public List<VideoFrameInfo> getVideoFrameInfoList() {
        return videoFrameInfoList;
    }

    /**
     * Each add copies the whole backing array, so appending n frames one by one costs O(n²)
     * copying in total.
     */
    public void addVideoFrame(VideoFrameInfo videoFrameInfo) {
        videoFrameInfoList.add(videoFrameInfo);
    }

    /**
     * Pairs a thumbnail with the rect it occupies; the rect is fixed at construction, while
     * setBitmap can replace the image later.
     */
    public static class VideoFrameInfo {
        private final Rect rect;
        private Bitmap bitmap;

        /**
         * Neither argument is checked or copied; the rect is the caller's own object.
         */
        public VideoFrameInfo(Rect rect, Bitmap bitmap) {
            this.rect = rect;
            this.bitmap = bitmap;
        }

        public Rect getRect() {
            return rect;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }
}
