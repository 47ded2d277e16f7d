package com.selranor.bottomtrackviewlib.video;

import android.util.Log;
import android.widget.RelativeLayout;
import com.selranor.bottomtrackviewlib.entity.CoverEntity;
import com.selranor.bottomtrackviewlib.entity.VideoTrackInfoEntity;
import com.selranor.bottomtrackviewlib.entity.VideoTransitionInfo;
import com.selranor.bottomtrackviewlib.observer.Subject;
import java.util.List;

/**
 * 视频主轨道
 */
public class VideoTrackParentView extends RelativeLayout implements Subject {

    private final String TAG = getClass().getName();

    /**
     * 单位时间对应的像素
     */
    private float oneSecondsPx = 0.081f;

    /**
     * 视频轨道的总宽度
     */
    private int videoTrackWidth;

    /**
     * 视频总时间长度
     */
    private long videoDuration;

    /**
     * 封面数据
     */
    private CoverEntity coverEntity;

    /**
     * 当前编辑的视频
     */
    private VideoTrackInfoEntity editVideoTrackInfoEntity;

    /**
     * 是否编辑状态
     */
    private boolean isEdit = false;

    /**
     * 最大历史时长
     */
    private long maxHistoryVideoDuration = 0;

    /**
     * 最大历史时长对应的宽度
     */
    private int maxHistoryVideoWidth = 0;

    /**
     * 视频列表实体类，每个视频的数据
     */
    private List<VideoTrackInfoEntity> videoTrackInfoEntityList;

    /**
     * 转场列表的数据实体
     */
    private List<VideoTransitionInfo> videoTransitionInfos;

    /**
     * Used as the start pixel of the first clip when positions are summed in addVideoWithTime.
     */
    public int halfScreenWidth;
    public int screenWidth;
    private int maxVideoEditWidth;
    private int transitionIconMargin;

    /**
     * Kept true exactly when there are at least two clips, and reset after every add, copy and
     * delete.
     */
    private boolean isNeedDrawTransition = false;

    /**
     * Applies an edit to one clip. Only one branch runs, checked in this order: both cut points
     * changed, only the start changed, only the end changed, then only the speed changed. If
     * nothing differs, only the filter flag is written.
     */
    private void refreshVideoDataInfo(VideoTrackInfoEntity videoTrackInfoEntity,
                                      int position,
                                      long videoDuration,
                                      long cutStartTime,
                                      long cutEndTime,
                                      float videoSpeed,
                                      boolean isSetFilter) {
        // For curve-speed clips the cut points are always overwritten, whatever changed. The curve
        // window is reset to the full range 0..videoDuration, and the plain speed fields are left
        // untouched.
        if (videoTrackInfoEntity.isHaveCurveSpeed()) {
            videoTrackInfoEntity.setCutStartTime(cutStartTime);
            videoTrackInfoEntity.setCutEndTime(cutEndTime);
            videoTrackInfoEntity.setOriginCutStartTime(cutStartTime);
            videoTrackInfoEntity.setOriginCutEndTime(cutEndTime);

            //曲线速度
            videoTrackInfoEntity.setCurveOriginCutEndTime(videoDuration);
            videoTrackInfoEntity.setCurveOriginCutStartTime(0L);
            videoTrackInfoEntity.setCurveSpeedDuration(videoDuration);
            videoTrackInfoEntity.setOriginCurveDuration(videoDuration);
            videoTrackInfoEntity.setCurveCutStartTime(0L);
            videoTrackInfoEntity.setCurveCutEndTime(videoDuration);
            //刷新后面视频的位置
            refreshVideoInsertTime(position);
            // Order matters. Insert times of the following clips are rebuilt first. Then
            // refreshVideoInfo re-sums the total duration and width. refreshTransitionInsertTime
            // runs last because it reads each clip's getEndTime(), which depends on the insert
            // times just rebuilt.
            refreshVideoInfo();
            //刷新转场的位置
            refreshTransitionInsertTime(position);

        } else {
            // Both cut points differing is read as a change coming from the split screen. This
            // branch does not write the entity's video duration, unlike the single-edge branches
            // below.
            if (cutStartTime != videoTrackInfoEntity.getCutStartTime() && cutEndTime != videoTrackInfoEntity.getCutEndTime()) {
                Log.d(TAG, "当前刷新改变的属性为分割界面而来两个裁剪属性都发生变化----" + cutStartTime);
                videoTrackInfoEntity.setCutStartTime(cutStartTime);
                videoTrackInfoEntity.setCutEndTime(cutEndTime);
                videoTrackInfoEntity.setOriginCutStartTime(cutStartTime);
                videoTrackInfoEntity.setOriginCutEndTime(cutEndTime);

                // The speed-adjusted length is the duration divided by speed, truncated: 10000 at
                // speed 2.0 gives 5000, and at 0.5 gives 20000. A speed of 0 gives Infinity, which
                // the cast turns into Long.MAX_VALUE.
                long speedDuration = (long) (videoDuration / videoSpeed);
                videoTrackInfoEntity.setSpeedCutStartTime(0);
                videoTrackInfoEntity.setSpeedCutEndTime(speedDuration);

                videoTrackInfoEntity.setSpeedOriginCutStartTime(0L);
                videoTrackInfoEntity.setSpeedOriginCutEndTime(speedDuration);

                //刷新后面视频的位置
                refreshVideoInsertTime(position);
                refreshVideoInfo();
                //刷新转场的位置
                refreshTransitionInsertTime(position);

            } else if (cutStartTime != videoTrackInfoEntity.getCutStartTime()) {
                Log.d(TAG, "当前刷新改变的属性为裁剪起始时间----" + cutStartTime);
                videoTrackInfoEntity.setCutStartTime(cutStartTime);
                videoTrackInfoEntity.setCutEndTime(cutEndTime);
                videoTrackInfoEntity.setOriginCutEndTime(cutEndTime);
                videoTrackInfoEntity.setOriginCutStartTime(cutStartTime);

                long speedDuration = (long) (videoDuration / videoSpeed);

                videoTrackInfoEntity.setSpeedOriginCutStartTime(0L);
                videoTrackInfoEntity.setSpeedCutStartTime(0L);
                videoTrackInfoEntity.setSpeedOriginCutEndTime(speedDuration);
                videoTrackInfoEntity.setSpeedCutEndTime(speedDuration);

                videoTrackInfoEntity.setVideoDuration(videoDuration);
                //刷新后面视频的位置
                refreshVideoInsertTime(position);
                refreshVideoInfo();
                //刷新转场的位置
                refreshTransitionInsertTime(position);

            } else if (cutEndTime != videoTrackInfoEntity.getCutEndTime()) {
                Log.d(TAG, "当前刷新改变的属性为裁剪结束时间----" + cutEndTime);
                videoTrackInfoEntity.setCutStartTime(cutStartTime);
                videoTrackInfoEntity.setCutEndTime(cutEndTime);
                videoTrackInfoEntity.setOriginCutEndTime(cutEndTime);
                videoTrackInfoEntity.setOriginCutStartTime(cutStartTime);

                long speedDuration = (long) (videoDuration / videoSpeed);

                videoTrackInfoEntity.setSpeedOriginCutStartTime(0L);
                videoTrackInfoEntity.setSpeedCutStartTime(0L);
                videoTrackInfoEntity.setSpeedOriginCutEndTime(speedDuration);
                videoTrackInfoEntity.setSpeedCutEndTime(speedDuration);

                videoTrackInfoEntity.setVideoDuration(videoDuration);
                //刷新后面视频的位置
                refreshVideoInsertTime(position);
                refreshVideoInfo();
                //刷新转场的位置
                refreshTransitionInsertTime(position);
                Log.d(TAG, "设置完之后的属性：原始入点" + videoTrackInfoEntity.getCutStartTime() + "---" + videoTrackInfoEntity.getCutEndTime()
                        + "速度裁剪入点：" + videoTrackInfoEntity.getSpeedCutStartTime() + "---" + videoTrackInfoEntity.getSpeedCutEndTime());
            } else if (videoSpeed != videoTrackInfoEntity.getSpeed()) {
                Log.d(TAG, "当前刷新改变的属性为播放速度----" + videoSpeed);
                // A speed change on an image is ignored entirely: speed, times and positions all
                // stay as they were.
                if (!videoTrackInfoEntity.isImage()) {
                    videoTrackInfoEntity.setOriginCutEndTime(cutEndTime);
                    videoTrackInfoEntity.setOriginCutStartTime(cutStartTime);

                    long speedDuration = (long) (videoDuration / videoSpeed);
                    videoTrackInfoEntity.setSpeed(videoSpeed);
                    videoTrackInfoEntity.setSpeedCutStartTime(0L);
                    videoTrackInfoEntity.setSpeedCutEndTime(speedDuration);

                    videoTrackInfoEntity.setSpeedOriginCutStartTime(0L);
                    videoTrackInfoEntity.setSpeedOriginCutEndTime(speedDuration);

                    videoTrackInfoEntity.setVideoDuration(videoDuration);
                    //刷新后面视频的位置
                    refreshVideoInsertTime(position);
                    refreshVideoInfo();
                    //刷新转场的位置
                    refreshTransitionInsertTime(position);

                }
            }
        }
        // Written on every call, even when no branch above matched.
        videoTrackInfoEntity.setHaveFilter(isSetFilter);
        //重绘
        invalidate();
    }

    /**
     * 删除某个位置的视频
     *
     * @param position
     */
    public void deleteVideoByPosition(int position) {
        // Out-of-range positions are ignored silently, with no observer notification.
        if (position >= 0 && position < videoTrackInfoEntityList.size()) {
            editVideoTrackInfoEntity = null;
            isEdit = false;
            //处理是否需要删除最后一个转场
            if (position == videoTrackInfoEntityList.size() - 1) {
                // Removing the last clip first drops the trailing transition without shifting
                // anything. removeListVideo then asks to delete transition `position`, which is
                // now past the end of the transition list, so it does nothing. With no
                // transitions, size()-1 is -1, which deleteTransitionToList ignores.
                deleteTransitionToList(videoTransitionInfos.size() - 1, 0L);
            }
            //删除当前视频
            removeListVideo(position);
            // Transitions are drawn only between clips, so two or more clips are needed.
            if (videoTrackInfoEntityList.size() >= 2) {
                isNeedDrawTransition = true;
            } else {
                isNeedDrawTransition = false;
            }
            //通知观察者
            notifyObservers();
        }
    }

    /**
     * 根据中心线时间获取所在视频的位置，找不到时返回最后一个
     *
     * @param centerLineTime
     */
    public int getByCenterLineTimeVideoIndex(long centerLineTime) {
        // Empty list returns 0. A time past the last clip's end falls back to the last index.
        int position = 0;
        if (videoTrackInfoEntityList.size() > 0) {
            position = videoTrackInfoEntityList.size() - 1;
        }
        for (int i = 0; i < videoTrackInfoEntityList.size(); i++) {
            VideoTrackInfoEntity trackInfoEntity = videoTrackInfoEntityList.get(i);
            long startTime = trackInfoEntity.getInsertTime();
            long endTime = trackInfoEntity.getEndTime();
            // Ranges are half-open, so a time equal to one clip's end belongs to the next clip.
            if (centerLineTime >= startTime && centerLineTime < endTime) {
                position = i;
                break;
            }
        }
        return position;
    }

    //根据位置获取视频轨道结束的时间位置
    public long getVideoEndTimeWithPosition(int position) {
        if (position >= 0 && position < videoTrackInfoEntityList.size()) {
            return videoTrackInfoEntityList.get(position).getEndTime();
        }
        // 0 doubles as the answer for an invalid position.
        return 0;
    }

    /**
     * 在中心线时间所在的视频之后插入一段视频
     */
    @Deprecated
    public void addVideoWithTime(String path, long duration, long centerLineTime, boolean isImage) {
        // Stays -1 when no clip contains centerLineTime, including on an empty list, and then
        // nothing is inserted.
        int position = -1;
        for (int i = 0; i < videoTrackInfoEntityList.size(); i++) {
            VideoTrackInfoEntity trackInfoEntity = videoTrackInfoEntityList.get(i);
            if (centerLineTime >= trackInfoEntity.getInsertTime() && centerLineTime < trackInfoEntity.getEndTime()) {
                Log.d(TAG, "插入到第" + (i + 1) + "视频之后");
                position = i;
                break;
            }
        }
        if (position != -1 && position <= videoTrackInfoEntityList.size()) {
            // Truncated pixel width: a duration of 10000 at 0.081 px per unit gives 810 px.
            int addWidth = (int) (duration * oneSecondsPx);
            // The following clips are shifted before the new clip is added, so the indices still
            // point at the clips that were already after the insert point.
            int insertPosition = position + 1;
            //后面的视频向后移动
            for (int i = insertPosition; i < videoTrackInfoEntityList.size(); i++) {
                VideoTrackInfoEntity trackInfoEntity = videoTrackInfoEntityList.get(i);
                trackInfoEntity.setStartPositionPx(trackInfoEntity.getStartPositionPx() + addWidth);
                trackInfoEntity.setEndPositionPx(trackInfoEntity.getEndPositionPx(oneSecondsPx) + addWidth);
                trackInfoEntity.setInsertTime(trackInfoEntity.getInsertTime() + duration);
            }
            int startPositionPx = halfScreenWidth;
            long totalDuration = 0L;
            long insertTime = 0L;
            for (int i = 0; i < position; i++) {
                VideoTrackInfoEntity trackInfoEntity = videoTrackInfoEntityList.get(i);
                insertTime += trackInfoEntity.getCutDuration();
                startPositionPx += trackInfoEntity.getWidth(oneSecondsPx);
            }
            int endPositionPx = startPositionPx + addWidth;
            VideoTrackInfoEntity videoTrackInfoEntity = new VideoTrackInfoEntity(path, duration, addWidth);
            if (videoTrackInfoEntityList.size() >= 1) {
                videoTrackInfoEntity.setLeftMargin(transitionIconMargin);
            }
            videoTrackInfoEntity.setStartPositionPx(startPositionPx);
            videoTrackInfoEntity.setEndPositionPx(endPositionPx);
            videoTrackInfoEntity.setCutStartTime(0L);
            videoTrackInfoEntity.setCutEndTime(duration);
            videoTrackInfoEntity.setOriginCutStartTime(0L);
            videoTrackInfoEntity.setOriginCutEndTime(duration);
            videoTrackInfoEntity.setInsertTime(insertTime);
            videoTrackInfoEntity.setImage(isImage);
            videoTrackInfoEntity.setHaveFilter(false);
            videoTrackInfoEntityList.add(insertPosition, videoTrackInfoEntity);
            // A transition is added only when the new clip is not the last one.
            if (videoTrackInfoEntityList.size() > 0 && insertPosition < videoTrackInfoEntityList.size() - 1) {
                addTransitionToList(insertPosition, videoTrackInfoEntity.getEndTime(), duration);
            }
            // This total is overwritten by refreshVideoInfo below, which uses the speed-adjusted
            // durations.
            for (VideoTrackInfoEntity trackInfoEntity : videoTrackInfoEntityList) {
                totalDuration += trackInfoEntity.getCutDuration();
            }
            videoDuration = totalDuration;
            if (isImage) {
                startImageFrame(videoTrackInfoEntity, path, duration);
            }
            if (videoTrackInfoEntityList.size() >= 2) {
                isNeedDrawTransition = true;
            } else {
                isNeedDrawTransition = false;
            }
            refreshVideoInfo();
        }
    }

    /**
     * 设置某一个滤镜
     *
     * @param position
     */
    public void setVideoFilter(int position) {
        if (position >= 0 && position < videoTrackInfoEntityList.size()) {
            videoTrackInfoEntityList.get(position).setHaveFilter(true);
        }
        invalidate();
    }

    /**
     * 删除某个视频的滤镜
     *
     * @param position
     */
    public void deleteVideoFilter(int position) {
        if (position >= 0 && position < videoTrackInfoEntityList.size()) {
            videoTrackInfoEntityList.get(position).setHaveFilter(false);
        }
        invalidate();
    }

    /**
     * 给视频所有的添加滤镜
     */
    public void setAllVideoFilter() {
        for (VideoTrackInfoEntity trackInfoEntity : videoTrackInfoEntityList) {
            trackInfoEntity.setHaveFilter(true);
        }
        invalidate();
    }

    /**
     * 删除所有视频的滤镜
     */
    public void deleteAllVideoFilter() {
        for (VideoTrackInfoEntity trackInfoEntity : videoTrackInfoEntityList) {
            trackInfoEntity.setHaveFilter(false);
        }
        invalidate();
    }

    /**
     * 添加转场到列表中
     *
     * @param position
     */
    private void addTransitionToList(int position, long insertTime, long videoDuration) {
        // Inserting inside the list shifts every later transition by the inserted clip's duration.
        // Appending at position == size shifts nothing. A position above size makes List.add throw
        // IndexOutOfBoundsException.
        if (position < videoTransitionInfos.size()) {
            //当前是在列表中前面插入转场
            for (int i = position; i < videoTransitionInfos.size(); i++) {
                VideoTransitionInfo transitionInfo = videoTransitionInfos.get(i);
                transitionInfo.setInsertTime(transitionInfo.getInsertTime() + videoDuration);
            }
            Log.d(TAG, "添加一个转场到列表：" + position + "插入时间：" + insertTime);
            videoTransitionInfos.add(position, new VideoTransitionInfo(insertTime));
            invalidate();
        } else {
            Log.d(TAG, "添加一个转场到列表：" + position + "插入时间：" + insertTime);
            videoTransitionInfos.add(position, new VideoTransitionInfo(insertTime));
            invalidate();
        }
    }

    /**
     * 删除转场数据
     *
     * @param position
     */
    private void deleteTransitionToList(int position, long reduceTime) {
        // -1 arrives from size()-1 on an empty transition list.
        if (position == -1) {
            //不需要处理转场
            return;
        }

        // The last transition is removed without shifting. Any earlier one first shifts itself and
        // all later ones back by reduceTime, then is removed. A position past the end only
        // invalidates.
        if (position == videoTransitionInfos.size() - 1) {
            //直接删除这个转场
            videoTransitionInfos.remove(videoTransitionInfos.size() - 1);
            Log.d(TAG, "删除的是最后一个转场：" + videoTransitionInfos.size());
        } else if (position < videoTransitionInfos.size()) {
            for (int i = position; i < videoTransitionInfos.size(); i++) {
                VideoTransitionInfo transitionInfo = videoTransitionInfos.get(i);
                transitionInfo.setInsertTime(transitionInfo.getInsertTime() - reduceTime);
            }
            videoTransitionInfos.remove(position);
        }
        invalidate();
    }

    /**
     * 刷新转场的插入时间
     */
    private void refreshTransitionInsertTime(int position) {
        // Transition i sits at the end of clip i. Only indices that already have a transition are
        // updated, and none is created here.
        if (videoTrackInfoEntityList.size() > 1) {
            for (int i = position; i < videoTrackInfoEntityList.size() - 1; i++) {
                VideoTrackInfoEntity trackInfoEntity = videoTrackInfoEntityList.get(i);
                if (i < videoTransitionInfos.size()) {
                    Log.d(TAG, "设置第：" + i + "位置的转场时间：" + trackInfoEntity.getEndTime());
                    videoTransitionInfos.get(i).setInsertTime(trackInfoEntity.getEndTime());
                }
            }
        } else {
            // With one clip or none there is nothing to join, so all transitions are dropped.
            videoTransitionInfos.clear();
        }
        invalidate();
    }

    /**
     * 刷新视频的位置
     *
     * @param position
     */
    private void refreshVideoInsertTime(int position) {
        if (videoTrackInfoEntityList.size() > 1) {
            // Each clip starts where the previous one ends. This must run in ascending order,
            // since every step reads the value set for the clip before. The clip at `position`
            // itself is not moved.
            for (int i = position + 1; i < videoTrackInfoEntityList.size(); i++) {
                VideoTrackInfoEntity lastTrackInfoEntity = videoTrackInfoEntityList.get(i - 1);
                VideoTrackInfoEntity trackInfoEntity = videoTrackInfoEntityList.get(i);
                trackInfoEntity.setInsertTime(lastTrackInfoEntity.getEndTime());
                trackInfoEntity.setStartPositionPx(lastTrackInfoEntity.getEndPositionPx(oneSecondsPx));
            }
        }
        invalidate();
    }

    public VideoTrackInfoEntity getEditVideoTrackInfoEntity() {
        return editVideoTrackInfoEntity;
    }

    /**
     * 复制一段视频到后面
     */
    public void copyVideo() {
        if (editVideoTrackInfoEntity == null) {
            return;
        }
        //获取当前编辑的视频在列表中的位置
        int position = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity);
        // A null clone aborts the copy with nothing changed.
        VideoTrackInfoEntity videoTrackInfoEntity = (VideoTrackInfoEntity) editVideoTrackInfoEntity.clone();
        if (videoTrackInfoEntity == null) {
            return;
        }
        videoTrackInfoEntity.setInsertTime(editVideoTrackInfoEntity.getEndTime());
        videoTrackInfoEntity.setStartPositionPx(editVideoTrackInfoEntity.getEndPositionPx(oneSecondsPx));
        // The copy has the same width and duration as the original, so the later clips shift by
        // exactly one clip's worth.
        int oldWidth = videoTrackInfoEntity.getWidth(oneSecondsPx);
        videoTrackInfoEntity.setEndPositionPx(editVideoTrackInfoEntity.getEndPositionPx(oneSecondsPx) + oldWidth);
        videoTrackInfoEntity.setLeftMargin(transitionIconMargin);
        // The shift runs before the copy is added at position + 1, so it covers only the clips
        // that were originally after the edited one.
        for (int i = position + 1; i < videoTrackInfoEntityList.size(); i++) {
            VideoTrackInfoEntity trackInfoEntity = videoTrackInfoEntityList.get(i);
            long videoDuration = getVideoClipDuration(videoTrackInfoEntity);
            trackInfoEntity.setInsertTime(trackInfoEntity.getInsertTime() + videoDuration);
            trackInfoEntity.setStartPositionPx(trackInfoEntity.getStartPositionPx() + oldWidth);
            trackInfoEntity.setEndPositionPx(trackInfoEntity.getEndPositionPx(oneSecondsPx) + oldWidth);
        }
        //添加转场：
        if (videoTrackInfoEntityList.size() > 0) {
            // When copying the last clip, a transition is appended between the original and the
            // copy at the original's end time. Otherwise it goes in after the copy, shifting later
            // transitions by the clip duration.
            if (position == videoTrackInfoEntityList.size() - 1) {
                //插入在最后
                addTransitionToList(position, editVideoTrackInfoEntity.getEndTime(), getVideoClipDuration(editVideoTrackInfoEntity));
            } else {
                addTransitionToList(position + 1, videoTrackInfoEntity.getEndTime(), getVideoClipDuration(videoTrackInfoEntity));
            }
        }
        // If the edited clip is no longer in the list, indexOf gave -1 and the copy lands at index
        // 0.
        videoTrackInfoEntityList.add(position + 1, videoTrackInfoEntity);
        Log.d(TAG, "复制一段视频之后的长度：" + videoTrackInfoEntityList.size());
        if (videoTrackInfoEntityList.size() >= 2) {
            isNeedDrawTransition = true;
        } else {
            isNeedDrawTransition = false;
        }
        refreshVideoInfo();
    }

    private long getVideoClipDuration(VideoTrackInfoEntity trackInfoEntity) {
        // A curve-speed duration takes precedence over the plain speed-cut duration.
        // refreshVideoInfo uses the same rule.
        return trackInfoEntity.isHaveCurveSpeed() ? trackInfoEntity.getCurveSpeedDuration() : trackInfoEntity.getSpeedCutDuration();
    }

    /**
     * 给当前编辑的视频添加滤镜显示
     */
    public void addFilterToEditVideo() {
        if (editVideoTrackInfoEntity == null) {
            return;
        } else {
            editVideoTrackInfoEntity.setHaveFilter(true);
        }
        invalidate();
    }

    /**
     * 获取当前视频是否是有转场效果
     *
     * @param position 视频在轨道的位置
     * @return
     */
    public boolean currentVideoHaveTransition(int position) {
        if (position >= 0 && position < videoTransitionInfos.size()) {
            VideoTransitionInfo videoTransitionInfo = videoTransitionInfos.get(position);
            return videoTransitionInfo.isAddTransition();
        }
        return false;
    }

    /**
     * 如果是图片，就是不支持分割的功能
     *
     * @param position
     * @return
     */
    public boolean currentVideoKeepSplit(int position) {
        if (position >= 0 && position < videoTrackInfoEntityList.size()) {
            return !videoTrackInfoEntityList.get(position).isImage();
        }
        return false;
    }

    /**
     * 获取位置的视频后面是否可以插入转场
     * 最后一个不能添加
     *
     * @param position
     * @return
     */
    public boolean currentCanInsertTransition(int position) {
        // The last clip can never have a transition after it. An empty list gives false.
        return position >= 0 && position < videoTrackInfoEntityList.size() - 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * 刷新当前视图布局的宽度
     */
    private void refreshWidth() {
        // The width is the content width plus one screen width. It needs layout params already
        // set, because getLayoutParams() is null before that.
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        layoutParams.width = maxVideoEditWidth + screenWidth;
        setLayoutParams(layoutParams);
    }

    /**
     * 删除封面
     */
    public void deleteCover() {
        if (coverEntity == null) {
            return;
        }
        coverEntity = null;
        invalidate();
    }

    /**
     * 是否具有封面
     *
     * @return true 有封面
     */
    public boolean haveCover() {
        return coverEntity != null;
    }

    public void deleteVideo() {
        if (editVideoTrackInfoEntity == null) {
            return;
        }
        int position = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity);
        //需要处理最后一个视频删除时转场的问题
        if (position == videoTrackInfoEntityList.size() - 1) {
            //删除最后一个转场
            deleteTransitionToList(videoTransitionInfos.size() - 1, 0L);
        }
        removeListVideo(position);
        if (videoTrackInfoEntityList.size() >= 2) {
            isNeedDrawTransition = true;
        } else {
            isNeedDrawTransition = false;
        }
        editVideoTrackInfoEntity = null;
        //结束编辑
        isEdit = false;
        notifyObservers();
    }

    private void removeListVideo(int position) {
        // A negative position removes nothing, but margins are still refreshed and the view is
        // still invalidated.
        if (position >= 0) {
            //需要处理后面视频相关的位置
            VideoTrackInfoEntity deleteVideoTrackInfoEntity = videoTrackInfoEntityList.get(position);
            // Later clips are pulled back by the deleted clip's duration and width before it
            // leaves the list.
            for (int i = position + 1; i < videoTrackInfoEntityList.size(); i++) {
                VideoTrackInfoEntity trackInfoEntity = videoTrackInfoEntityList.get(i);
                //刷新插入时间
                trackInfoEntity.setInsertTime(trackInfoEntity.getInsertTime() - getVideoClipDuration(deleteVideoTrackInfoEntity));
                //刷新位置
                trackInfoEntity.setStartPositionPx(trackInfoEntity.getStartPositionPx() - deleteVideoTrackInfoEntity.getWidth(oneSecondsPx));
                //刷新结束位置
                trackInfoEntity.setEndPositionPx(trackInfoEntity.getEndPositionPx(oneSecondsPx) - deleteVideoTrackInfoEntity.getWidth(oneSecondsPx));
            }
            //更新转场
            deleteTransitionToList(position, getVideoClipDuration(deleteVideoTrackInfoEntity));
            //删除当前位置的视频
            videoTrackInfoEntityList.remove(position);
            // This already notifies observers, so callers that notify again produce a second
            // notification.
            refreshVideoInfo();

        }
        //刷新视频轨道的LeftMargin
        refreshVideoPosition();
        invalidate();
    }

    /**
     * 刷新视频轨道的LeftMargin
     */
    private void refreshVideoPosition() {
        for (int i = 0; i < videoTrackInfoEntityList.size(); i++) {
            // The first clip has no transition before it, so it gets no margin for the icon.
            if (i == 0) {
                videoTrackInfoEntityList.get(i).setLeftMargin(0);
            } else {
                videoTrackInfoEntityList.get(i).setLeftMargin(transitionIconMargin);
            }
        }
    }

    /**
     * 删除转场的数据
     */
    private void deleteTransitionIcon() {
        if (editVideoTrackInfoEntity != null) {
            int position = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity);
            VideoTransitionInfo needDeleteTransitionInfo = null;
            // For the last clip of several, the transition before it is removed. Otherwise the one
            // after it is removed, which includes a lone clip.
            if (position == videoTrackInfoEntityList.size() - 1 && position > 0) {
                //最后一个视频，删除前一个视频后面的转场
                VideoTrackInfoEntity trackInfoEntity = videoTrackInfoEntityList.get(position - 1);
                needDeleteTransitionInfo = new VideoTransitionInfo(trackInfoEntity.getEndTime());
                // The lookup relies on VideoTransitionInfo.equals matching a new instance built
                // from the same end time.
                if (videoTransitionInfos.contains(needDeleteTransitionInfo)) {
                    int index = videoTransitionInfos.indexOf(needDeleteTransitionInfo);
                    videoTransitionInfos.remove(index);
                }
            } else {
                needDeleteTransitionInfo = new VideoTransitionInfo(editVideoTrackInfoEntity.getEndTime());
                if (videoTransitionInfos.contains(needDeleteTransitionInfo)) {
                    int index = videoTransitionInfos.indexOf(needDeleteTransitionInfo);
                    videoTransitionInfos.remove(index);
                }
            }
            Log.d(TAG, "删除转场后剩余的转场：" + videoTransitionInfos.size());
        }
        invalidate();
    }

    private void refreshVideoInfo() {
        long duration = 0L;
        for (VideoTrackInfoEntity videoTrackInfoEntity : videoTrackInfoEntityList) {
            duration += (videoTrackInfoEntity.isHaveCurveSpeed() ? videoTrackInfoEntity.getCurveSpeedDuration() : videoTrackInfoEntity.getSpeedCutDuration());
        }
        videoDuration = duration;
        // Example: a total of 20000 gives 1620 px of content, and the track adds screenWidth on
        // top.
        maxVideoEditWidth = (int) (duration * oneSecondsPx);
        videoTrackWidth = maxVideoEditWidth + screenWidth;
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        layoutParams.width = videoTrackWidth;
        setLayoutParams(layoutParams);
        invalidate();
        // Observers are notified on every refresh, even when the total did not change.
        notifyObservers();
    }

    private boolean isDrawEmptyBolder = false;

    /**
     * 绘制空视图
     *
     * @param maxDuration
     */
    public void drawEmptyRoundBolder(long maxDuration) {
        isDrawEmptyBolder = true;
        maxHistoryVideoDuration = maxDuration;
        // This width replaces the content-based width until the next refreshVideoInfo or
        // clearEmptyRoundBolder.
        maxHistoryVideoWidth = (int) (maxDuration * oneSecondsPx);
        videoTrackWidth = maxHistoryVideoWidth + screenWidth;
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        layoutParams.width = videoTrackWidth;
        setLayoutParams(layoutParams);
        invalidate();
        notifyObservers();
    }

    public void clearEmptyRoundBolder() {
        isDrawEmptyBolder = false;
        maxHistoryVideoDuration = 0;
        maxHistoryVideoWidth = 0;
        // Restores the width from the last maxVideoEditWidth computed by refreshVideoInfo.
        videoTrackWidth = maxVideoEditWidth + screenWidth;
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        layoutParams.width = videoTrackWidth;
        setLayoutParams(layoutParams);
        invalidate();
        notifyObservers();
    }

}
