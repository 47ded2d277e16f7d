/*
 * Holds one video-track clip: three parallel time ranges, pixel placement and two thumbnail lists.
 * Its timeline length comes from getShowDuration, which uses the curve duration when
 * haveCurveSpeed is set and the speed cut range otherwise. getEndTime, getWidth and
 * getEndPositionPx all derive from it. The speed field itself enters no calculation here, so a
 * speed change needs the matching range fields updated too. clone gives the copy its own drag rect
 * and frame lists but shares the frame objects and the preview frame.
 */
package com.selranor.bottomtrackviewlib.entity;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One clip on the video track. Times are ms: cut = range of the source, speedCut = the range on
 * the timeline after the speed change, curveCut = the same under curve speed; the origin ranges are
 * the limits a trim may reach.
 */
public class VideoTrackInfoEntity implements Cloneable {
    private String videoPath;
    private long videoDuration;
    private long insertTime;
    private int startPositionPx;
    private int endPositionPx;
    private int leftMargin;
    private long cutStartTime, cutEndTime, originCutStartTime, originCutEndTime;
    private long speedCutStartTime, speedCutEndTime, speedOriginCutStartTime, speedOriginCutEndTime;
    private long curveCutStartTime, curveCutEndTime, curveOriginCutStartTime, curveOriginCutEndTime;
    private long curveSpeedDuration, originCurveDuration;
    private float speed = 1f;
    private float curveSpeedRate = 1f;
    /**
     * All six flags start false; with haveCurveSpeed false, the length follows the speed cut
     * range.
     */
    private boolean haveCurveSpeed, image, haveFilter, split, headVideo, footVideo;
    /**
     * Starts at -1 rather than 0 until setAnimationType is called.
     */
    private int animationType = -1;
    private long animationDuration;
    private VideoFrameInfo previewFrameInfo;
    private RectF dragFrameRectF = new RectF();
    // io threads add frames while the main thread draws them
    private List<VideoFrameInfo> videoFrameInfoList = new CopyOnWriteArrayList<>();      // one per 2 s
    private List<VideoFrameInfo> allSecondsFrameList = new CopyOnWriteArrayList<>();     // one per second

    /**
     * Start times stay 0 and the four non-curve end times all become duration. So duration 8000
     * gives cut and speed cut ranges of 0..8000 and a show length of 8000, while the curve fields
     * and startPositionPx stay 0.
     */
    public VideoTrackInfoEntity(String videoPath, long duration, int widthPx) {
        this.videoPath = videoPath;
        this.videoDuration = duration;
        cutEndTime = originCutEndTime = speedCutEndTime = speedOriginCutEndTime = duration;
        // Stored as given; getEndPositionPx does not read this field.
        endPositionPx = widthPx;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setEndPositionPx(int endPositionPx) {
        this.endPositionPx = endPositionPx;
    }

    /** Follows the zoom: start + the width at pxPerMs. */
    public int getEndPositionPx(float pxPerMs) {
        // For example, start 100, a show length of 4000 ms and 0.081 px per ms give 100 + 324 =
        // 424, regardless of the value set through setEndPositionPx.
        return startPositionPx + getWidth(pxPerMs);
    }

    public int getWidth(float pxPerMs) {
        // The int cast truncates: 3999 ms at 0.081 px per ms is 323.919, so 323 px.
        return (int) (getShowDuration() * pxPerMs);
    }

    public long getCutDuration() {
        // Source-time length; the timeline length uses getShowDuration instead.
        return cutEndTime - cutStartTime;
    }

    public long getSpeedCutDuration() {
        // Reads the stored range; nothing here derives it from speed.
        return speedCutEndTime - speedCutStartTime;
    }

    /** Length on the timeline. */
    public long getShowDuration() {
        // If haveCurveSpeed is true but curveSpeedDuration was never set, the clip has length 0.
        return haveCurveSpeed ? curveSpeedDuration : getSpeedCutDuration();
    }

    public long getEndTime() {
        // insertTime 2000 plus a 4000 ms show length gives 6000.
        return insertTime + getShowDuration();
    }

    public RectF getDragFrameRectF() {
        return dragFrameRectF;
    }

    public void addVideoFrame(VideoFrameInfo videoFrameInfo) {
        // Each add copies the list's backing array; frames keep the order they were added in.
        videoFrameInfoList.add(videoFrameInfo);
    }

    public void addVideoAllSecondsFrame(VideoFrameInfo videoFrameInfo) {
        allSecondsFrameList.add(videoFrameInfo);
    }

    @Override
    public VideoTrackInfoEntity clone() {
        try {
            // Object.clone copies every field shallowly, so the path, times and flags are copied
            // and previewFrameInfo is shared.
            VideoTrackInfoEntity entity = (VideoTrackInfoEntity) super.clone();
            // Own rect, so moving the copy's drag frame leaves the original in place.
            entity.dragFrameRectF = new RectF(dragFrameRectF);
            // New lists, so adds to one entity don't appear in the other; the VideoFrameInfo
            // objects are shared, so setBitmap on a frame shows in both.
            entity.videoFrameInfoList = new CopyOnWriteArrayList<>(videoFrameInfoList);
            entity.allSecondsFrameList = new CopyOnWriteArrayList<>(allSecondsFrameList);
            return entity;
        } catch (CloneNotSupportedException e) {
            // Unreachable in practice, because the class implements Cloneable.
            return null;
        }
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    /**
     * Changes only this field; the cut end times set from duration in the constructor stay as they
     * were.
     */
    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public int getStartPositionPx() {
        return startPositionPx;
    }

    /**
     * Moves getEndPositionPx by the same amount, since the width doesn't depend on the start.
     */
    public void setStartPositionPx(int startPositionPx) {
        this.startPositionPx = startPositionPx;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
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

    public long getSpeedCutStartTime() {
        return speedCutStartTime;
    }

    public void setSpeedCutStartTime(long speedCutStartTime) {
        this.speedCutStartTime = speedCutStartTime;
    }

    public long getSpeedCutEndTime() {
        return speedCutEndTime;
    }

    public void setSpeedCutEndTime(long speedCutEndTime) {
        this.speedCutEndTime = speedCutEndTime;
    }

    public long getSpeedOriginCutStartTime() {
        return speedOriginCutStartTime;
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

    public long getCurveCutStartTime() {
        return curveCutStartTime;
    }

    public void setCurveCutStartTime(long curveCutStartTime) {
        this.curveCutStartTime = curveCutStartTime;
    }

    public long getCurveCutEndTime() {
        return curveCutEndTime;
    }

    public void setCurveCutEndTime(long curveCutEndTime) {
        this.curveCutEndTime = curveCutEndTime;
    }

    public long getCurveOriginCutStartTime() {
        return curveOriginCutStartTime;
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

    public long getCurveSpeedDuration() {
        return curveSpeedDuration;
    }

    public void setCurveSpeedDuration(long curveSpeedDuration) {
        this.curveSpeedDuration = curveSpeedDuration;
    }

    public long getOriginCurveDuration() {
        return originCurveDuration;
    }

    public void setOriginCurveDuration(long originCurveDuration) {
        this.originCurveDuration = originCurveDuration;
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

    /**
     * Switches getShowDuration, and so every derived end and width, between curveSpeedDuration and
     * the speed cut range at once.
     */
    public void setHaveCurveSpeed(boolean haveCurveSpeed) {
        this.haveCurveSpeed = haveCurveSpeed;
    }

    public boolean isImage() {
        return image;
    }

    public void setImage(boolean image) {
        this.image = image;
    }

    public boolean isHaveFilter() {
        return haveFilter;
    }

    public void setHaveFilter(boolean haveFilter) {
        this.haveFilter = haveFilter;
    }

    public boolean isSplit() {
        return split;
    }

    public void setSplit(boolean split) {
        this.split = split;
    }

    public boolean isHeadVideo() {
        return headVideo;
    }

    public void setHeadVideo(boolean headVideo) {
        this.headVideo = headVideo;
    }

    public boolean isFootVideo() {
        return footVideo;
    }

    public void setFootVideo(boolean footVideo) {
        this.footVideo = footVideo;
    }

    public int getAnimationType() {
        return animationType;
    }

    public void setAnimationType(int animationType) {
        this.animationType = animationType;
    }

    public long getAnimationDuration() {
        return animationDuration;
    }

    public void setAnimationDuration(long animationDuration) {
        this.animationDuration = animationDuration;
    }

    public VideoFrameInfo getPreviewFrameInfo() {
        return previewFrameInfo;
    }

    public void setPreviewFrameInfo(VideoFrameInfo previewFrameInfo) {
        this.previewFrameInfo = previewFrameInfo;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<VideoFrameInfo> getVideoFrameInfoList() {
        return videoFrameInfoList;
    }

    /**
     * Stores the given list itself. A list that isn't copy-on-write loses the concurrent add
     * behaviour the field starts with, though clone copies it into a CopyOnWriteArrayList again.
     */
    public void setVideoFrameInfoList(List<VideoFrameInfo> videoFrameInfoList) {
        this.videoFrameInfoList = videoFrameInfoList;
    }

    public List<VideoFrameInfo> getAllSecondsFrameList() {
        return allSecondsFrameList;
    }

    /**
     * Same as setVideoFrameInfoList, for the per-second frames.
     */
    public void setAllSecondsFrameList(List<VideoFrameInfo> allSecondsFrameList) {
        this.allSecondsFrameList = allSecondsFrameList;
    }

    /**
     * Same shape as ClipVideoInfoEntity.VideoFrameInfo but a separate type, so frames can't be
     * passed between the two without rebuilding them.
     */
    public static class VideoFrameInfo {
        private final Rect rect;
        private Bitmap bitmap;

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

        /**
         * Replacing the bitmap affects every entity whose list holds this frame, including clones.
         */
        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }
}
