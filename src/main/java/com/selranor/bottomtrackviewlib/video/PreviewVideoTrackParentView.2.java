package com.selranor.bottomtrackviewlib.video;

import android.util.Log;
import android.widget.RelativeLayout;
import com.selranor.bottomtrackviewlib.entity.VideoTrackInfoEntity;
import com.selranor.bottomtrackviewlib.entity.VideoTransitionInfo;
import com.selranor.bottomtrackviewlib.observer.Subject;
import java.util.List;

public class PreviewVideoTrackParentView extends RelativeLayout implements Subject {

    private final String TAG = this.getClass().getName();

    private int maxVideoEditWidth, transitionIconMargin;
    public int screenWidth, halfScreenWidth;

    private long videoDuration;
    /**
     * Pixels per unit of clip time, used for every time-to-width conversion in this view.
     */
    private float oneSecondsPx = 0.081F;
    private boolean isNeedDrawTransition = false;
    private boolean isEdit = false;
    private VideoTrackInfoEntity editVideoTrackInfoEntity;
    private List<VideoTransitionInfo> videoTransitionInfos;
    private List<VideoTrackInfoEntity> videoTrackInfoEntityList;

    /**
     * 刷新视频信息
     */
    public void refreshVideoListInfo(int position, long duration, long cutStartTime, long cutEndTime, float speed, boolean isHaveFilter) {
        // Out-of-range positions are ignored silently; the same bound check guards every
        // positional method here.
        if( position >=0 && position < videoTrackInfoEntityList.size() ){
            VideoTrackInfoEntity entity = videoTrackInfoEntityList.get(position);
            Log.d(TAG, "传进来的时长：" +duration + "裁剪时间：" + cutStartTime + "---" + cutEndTime + "速度：" +speed);
            Log.d(TAG, "当前自身的时长：" + duration + "裁剪时间：" + entity.getCutStartTime() + "---" + entity.getCutEndTime() + "速度：" + entity.getSpeed());
            if( entity.isImage() ){
                Log.d(TAG, "单个图片素材刷新0----------》" + duration);
                // For images, the speed cut range is set equal to the plain cut range without any
                // speed scaling, unlike the video path.
                entity.setCutStartTime(cutStartTime);
                entity.setCutEndTime(cutEndTime);
                entity.setSpeedCutStartTime(cutStartTime);
                entity.setSpeedCutEndTime(cutEndTime);
                entity.setHaveFilter(isHaveFilter);
                entity.setSpeed(speed);
                refreshVideoInsertTime(position);
                refreshVideoInfo();
                refreshTransitionInsertTime(position);
                invalidate();
            } else {
                refreshVideoDataInfo(entity, position, duration, cutStartTime, cutEndTime, speed, isHaveFilter);
            }
        }
    }

    private void refreshVideoDataInfo(VideoTrackInfoEntity entity, int position, long duration, long cutStartTime, long cutEndTime, float speed, boolean isHaveFilter){
        // 当两者都不一样时，说明切割了此视频，因此需要修改原始裁剪时间以及速度裁剪时间
        if( cutStartTime != entity.getCutStartTime() && cutEndTime != entity.getCutEndTime() ){
            Log.d(TAG, "当前刷新改变的属性为分割界面而来两个裁剪属性都发生变化----" + cutStartTime);
            // The duration is scaled by speed in float and truncated, e.g. 10000 / 2.0 = 5000 and
            // 10000 / 3.0 = 3333. A speed of 0 gives Infinity, which the cast turns into
            // Long.MAX_VALUE.
            long changeVideoDuration = (long) (duration / speed);
            entity.setCutStartTime(cutStartTime);
            entity.setCutEndTime(cutEndTime);
            // The speed cut range is rebased to start at 0 and cover the whole speed-scaled
            // duration. The original cut points are set equal to the new cut points.
            entity.setSpeedCutStartTime(0);
            entity.setSpeedCutEndTime(changeVideoDuration);
            entity.setOriginCutStartTime(cutStartTime);
            entity.setOriginCutEndTime(cutEndTime);
            entity.setSpeedOriginCutStartTime(0);
            entity.setSpeedOriginCutEndTime(changeVideoDuration);

            // Keep this order. Clip insert times are chained first, and the transition times below
            // are then read from those updated end times.
            refreshVideoInsertTime(position);
            refreshVideoInfo();
            refreshTransitionInsertTime(position);

            if( entity.isImage() ){
                startImageFrame(entity, entity.getVideoPath(), entity.getSpeedCutDuration());
            } else {
                startVideoFrame(entity, entity.getVideoPath());
            }

        } else if( cutStartTime != entity.getCutStartTime() ){ // 裁剪起始时间，则需要改变速度裁剪起始时间以及设置原始起始时间
            Log.d(TAG, "当前刷新改变的属性为裁剪起始时间----" + cutStartTime);
            long changeVideoDuration = (long) (duration / speed);
            entity.setSpeedOriginCutStartTime(0);
            entity.setSpeedCutStartTime(0);
            entity.setSpeedOriginCutEndTime(changeVideoDuration);
            entity.setSpeedCutEndTime(changeVideoDuration);
            entity.setVideoDuration(duration);
            entity.setCutStartTime(cutStartTime);
            entity.setCutEndTime(cutEndTime);

            entity.setOriginCutEndTime(cutEndTime);
            entity.setOriginCutStartTime(cutStartTime);

            refreshVideoInsertTime(position);
            refreshVideoInfo();
            refreshTransitionInsertTime(position);
            if (entity.isImage()) {
                startImageFrame(entity, entity.getVideoPath(), entity.getSpeedCutDuration());
            } else {
                startVideoFrame(entity, entity.getVideoPath());
            }
        } else if( cutEndTime != entity.getCutEndTime() ){ // 裁剪结束时间，则需要改变速度裁剪结束时间以及设置原始结束时间
            Log.d(TAG, "当前刷新改变的属性为裁剪结束时间----" + cutEndTime);
            long changeVideoDuration = (long) (duration / speed);
            entity.setSpeedOriginCutStartTime(0);
            entity.setSpeedCutStartTime(0);
            entity.setSpeedOriginCutEndTime(changeVideoDuration);
            entity.setSpeedCutEndTime(changeVideoDuration);
            entity.setVideoDuration(duration);
            entity.setCutStartTime(cutStartTime);
            entity.setCutEndTime(cutEndTime);
            entity.setOriginCutEndTime(cutEndTime);
            entity.setOriginCutStartTime(cutStartTime);

            refreshVideoInsertTime(position);
            refreshVideoInfo();
            refreshTransitionInsertTime(position);
            if( entity.isImage() ){
                startImageFrame(entity, entity.getVideoPath(), entity.getSpeedCutDuration());
            } else {
                startVideoFrame(entity, entity.getVideoPath());
            }
            Log.d(TAG, "设置完之后的属性：原始入点" + entity.getCutStartTime() + "---" + entity.getCutEndTime() + "速度裁剪入点：" + entity.getSpeedCutStartTime() + "---" + entity.getSpeedCutEndTime());
        } else if( speed != entity.getSpeed() ){ // 速度改变，则需要改变结束时间以及原始裁剪起始时间和结束时间
            Log.d(TAG, "当前刷新改变的属性为播放速度----" + speed);
            // For images, a speed change here does nothing apart from updating the filter flag
            // below.
            if (!entity.isImage()) {
                long changeVideoDuration = (long) (duration / speed);
                entity.setSpeed(speed);
                entity.setOriginCutEndTime(cutEndTime);
                entity.setOriginCutStartTime(cutStartTime);

                entity.setSpeedCutStartTime(0);
                entity.setSpeedCutEndTime(changeVideoDuration);
                entity.setSpeedOriginCutStartTime(0);
                entity.setSpeedOriginCutEndTime(changeVideoDuration);
                entity.setVideoDuration(duration);
                refreshVideoInsertTime(position);
                refreshVideoInfo();
                refreshTransitionInsertTime(position);
                if (entity.isImage()) {
                    startImageFrame(entity, entity.getVideoPath(), changeVideoDuration);
                } else {
                    startVideoFrame(entity, entity.getVideoPath());
                }
            }
        }
        entity.setHaveFilter(isHaveFilter);
        invalidate();
    }

    /**
     * 添加视频曲线变速
     */
    public void addVideoCurveSpeed( int position, long originTime, float speedRate, boolean isHaveCurveSpeed ) {
        if (position >= 0 && position < videoTrackInfoEntityList.size()) {
            VideoTrackInfoEntity entity = videoTrackInfoEntityList.get(position);
            // The curve cut range is reset to cover the whole of originTime.
            entity.setHaveCurveSpeed(isHaveCurveSpeed);
            entity.setCurveSpeedRate(speedRate);
            entity.setOriginCurveDuration(originTime);
            entity.setCurveCutStartTime(0);
            entity.setCurveSpeedDuration(originTime);
            entity.setCurveCutEndTime(originTime);
            entity.setCurveOriginCutStartTime(0);
            entity.setCurveOriginCutEndTime(originTime);
            refreshVideoInsertTime(position);
            refreshVideoInfo();
            refreshTransitionInsertTime(position);
            invalidate();
        }
    }

    /**
     * 移除曲线变速
     */
    public void removeCurveSpeed( int position ) {
        if (position >= 0 && position < videoTrackInfoEntityList.size()) {
            VideoTrackInfoEntity entity = videoTrackInfoEntityList.get(position);
            entity.setHaveCurveSpeed(false);
            entity.setOriginCurveDuration(0);
            entity.setCurveCutStartTime(0);
            entity.setCurveCutEndTime(0);
            entity.setCurveSpeedDuration(0);
            entity.setOriginCurveDuration(0);
            entity.setCurveOriginCutStartTime(0);
            entity.setCurveOriginCutEndTime(0);
            // A rate of 1 leaves playback unchanged when no curve is applied.
            entity.setCurveSpeedRate(1f);
            refreshVideoInsertTime(position);
            refreshVideoInfo();
            refreshTransitionInsertTime(position);
            invalidate();
        }
    }

    /**
     * 删除指定位置视频
     */
    public void deleteVideoByPosition( int position ) {
        if( position >=0 && position < videoTrackInfoEntityList.size() ) {
            // The selection is cleared first so the deleted clip can no longer be copied or edited
            // through the selection.
            editVideoTrackInfoEntity = null;
            isEdit = false;
            // Deleting the last clip also drops the final transition, since no clip follows it any
            // more.
            if (position == videoTrackInfoEntityList.size() - 1) {
                deleteTransitionToList(videoTransitionInfos.size() - 1, 0);
            }
            removeListVideo(position);
            if (videoTrackInfoEntityList.size() >= 2) {
                isNeedDrawTransition = true;
            } else {
                isNeedDrawTransition = false;
            }
            notifyObservers();
        }
    }

    /**
     * 传递当前轨道中间线的时间，判断返回当前是第几个视频
     */
    public int getByCenterLineTimeVideoIndex( long centerTime ){
        // With no match, e.g. a time past the end, the result is the last index; an empty list
        // gives 0.
        int index = 0;
        if( videoTrackInfoEntityList.size() > 0 ){
            index = videoTrackInfoEntityList.size() - 1;
        }
        for (int i = 0; i < videoTrackInfoEntityList.size(); i++) {
            VideoTrackInfoEntity entity = videoTrackInfoEntityList.get(i);
            // Ranges are half-open, [insertTime, endTime), so a time exactly on a boundary belongs
            // to the later clip.
            if (centerTime >= entity.getInsertTime() && centerTime < entity.getEndTime()) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * 获取指定位置视频结束时间
     */
    public long getVideoEndTimeWithPosition( int position ){
        if( position >= 0 && position < videoTrackInfoEntityList.size() ){
            return videoTrackInfoEntityList.get(position).getEndTime();
        }
        // Out of range also returns 0, which cannot be told apart from a clip that ends at time 0.
        return 0;
    }

    /**
     * 指定时间中碰到某个视频插入到此视频后面
     */
    @Deprecated
    public void addVideoWithTime( String videoPath, long deleteTime, long addTime, boolean isImage ){
        int inNumber = -1;
        for (int i = 0; i < videoTrackInfoEntityList.size(); i++) {
            VideoTrackInfoEntity entity = videoTrackInfoEntityList.get(i);
            if (addTime >= entity.getInsertTime() && addTime < entity.getEndTime()) {
                inNumber = i;
                Log.d(TAG, "插入到第" + (inNumber + 1) + "视频之后");
                break;
            }
        }
        if (inNumber == -1 || inNumber > videoTrackInfoEntityList.size()) {// 没有查询到插入的视频
            return;
        }
        // Pixel width is time times oneSecondsPx, e.g. 10000 * 0.081 = 810 px, truncated to int.
        int insertWidth = (int) (deleteTime * oneSecondsPx);
        // Clips after the hit clip are shifted by the new clip's width and duration before the new
        // clip is inserted.
        for (int i = inNumber + 1; i < videoTrackInfoEntityList.size(); i++) {
            VideoTrackInfoEntity entity = videoTrackInfoEntityList.get(i);
            entity.setStartPositionPx(entity.getStartPositionPx() + insertWidth);
            entity.setEndPositionPx(entity.getEndPositionPx(oneSecondsPx) + insertWidth);
            entity.setInsertTime(entity.getInsertTime() + deleteTime);
        }
        int startPx = halfScreenWidth;
        long insertTime = 0;
        for (int i = 0; i < inNumber; i++) { // 计算剩余长度与时间
            VideoTrackInfoEntity entity = videoTrackInfoEntityList.get(i);
            insertTime += entity.getCutDuration();
            startPx += entity.getWidth(oneSecondsPx);
        }
        int endPx = startPx + insertWidth;

        VideoTrackInfoEntity entity = new VideoTrackInfoEntity(videoPath, deleteTime, insertWidth);
        if( videoTrackInfoEntityList.size() >= 1 ){
            entity.setLeftMargin(transitionIconMargin);
        }
        entity.setStartPositionPx(startPx);
        entity.setEndPositionPx(endPx);
        entity.setCutStartTime(0);
        entity.setCutEndTime(deleteTime);
        entity.setOriginCutStartTime(0);
        entity.setOriginCutEndTime(deleteTime);
        entity.setInsertTime(insertTime);
        entity.setImage(isImage);
        entity.setHaveFilter(false);
        videoTrackInfoEntityList.add(inNumber + 1, entity);
        // A transition is added only when the new clip is not appended at the end.
        if (videoTrackInfoEntityList.size() > 0 && inNumber + 1 < videoTrackInfoEntityList.size() - 1) { // 添加转场：说明添加不在末尾
            addTransitionToList(inNumber + 1, entity.getEndTime(), deleteTime);
        }
        // The total duration is recomputed from scratch instead of being adjusted incrementally.
        long duration = 0;
        for( VideoTrackInfoEntity info : videoTrackInfoEntityList ){
            duration += info.getCutDuration();
        }
        videoDuration = duration;
        if (isImage) {
            startImageFrame(entity, videoPath, deleteTime);
        } else {
            startVideoFrame(entity, videoPath);
        }
        if (videoTrackInfoEntityList.size() >= 2) {
            isNeedDrawTransition = true;
        } else {
            isNeedDrawTransition = false;
        }
        refreshVideoInfo();
    }

    /**
     *  设置指定位置视频添加滤镜
     * @param position  指定视频位置
     */
    public void setVideoFilter( int position ){
        if( position >= 0 && position < videoTrackInfoEntityList.size() ){
            videoTrackInfoEntityList.get(position).setHaveFilter(true);
        }
        // The redraw happens even when the position is out of range.
        invalidate();
    }
    /**
     *  设置指定位置视频删除滤镜
     * @param position  指定视频位置
     */
    public void deleteVideoFilter( int position ){
        if( position >= 0 && position < videoTrackInfoEntityList.size() ){
            videoTrackInfoEntityList.get(position).setHaveFilter(false);
        }
        invalidate();
    }
    /**
     *  设置所有视频添加滤镜
     */
    public void setAllVideoFilter( ){
        for( VideoTrackInfoEntity entity : videoTrackInfoEntityList ){
            entity.setHaveFilter(true);
        }
        invalidate();
    }
    /**
     *  设置所有视频删除滤镜
     */
    public void deleteAllVideoFilter( ){
        for( VideoTrackInfoEntity entity : videoTrackInfoEntityList ){
            entity.setHaveFilter(false);
        }
        invalidate();
    }
    /**
     * 添加转场到列表，为视频插入时间做准备
     */
    private void addTransitionToList(int position, long insertTime, long duration) {
        if (position < videoTransitionInfos.size()) {
            // Transitions at and after position are pushed later by duration before the new one is
            // inserted at that index.
            for (int i = position; i < videoTransitionInfos.size(); i++) {// 后移时间
                VideoTransitionInfo videoTransitionInfo = videoTransitionInfos.get(i);
                videoTransitionInfo.setInsertTime(videoTransitionInfo.getInsertTime() + duration);
            }
        }
        Log.d(TAG, "添加一个转场到列表：" + position + "插入时间：" + insertTime);
        videoTransitionInfos.add(position, new VideoTransitionInfo(insertTime));
        invalidate();
    }

    /**
     * 删除转场到列表，为视频插入时间做准备
     */
    private void deleteTransitionToList(int position, long deleteTime) {
        // -1 means "no transition", which is also what the caller passes when the transition list
        // is empty.
        if( position == -1 ){
            return;
        }
        // Removing the last transition needs no time shift because nothing follows it.
        if (position == videoTransitionInfos.size() - 1) { // 为最后一个转场
            videoTransitionInfos.remove(videoTransitionInfos.size() - 1);
            Log.d(TAG, "删除的是最后一个转场：" + videoTransitionInfos.size());
        } else if (position < videoTransitionInfos.size()) {
            // Later transitions, including the one being removed, are moved back by deleteTime
            // before the removal. A position at or past the end removes nothing.
            for (int i = position; i < videoTransitionInfos.size(); i++) {// 缩减时间
                VideoTransitionInfo videoTransitionInfo = videoTransitionInfos.get(i);
                videoTransitionInfo.setInsertTime(videoTransitionInfo.getInsertTime() - deleteTime);
            }
            videoTransitionInfos.remove(position);
        }
        invalidate();
    }

    /**
     * 刷新转场插入时间
     *
     * @param number 指定开始刷新视频
     */
    private void refreshTransitionInsertTime(int number) {
        if ( videoTrackInfoEntityList.size() > 1) { // 刷新转场时间
            // Transition i sits at the end of clip i, so there is none after the last clip.
            // Indices beyond the transition list are skipped rather than added.
            for (int i = number; i < videoTrackInfoEntityList.size() - 1; i++) {
                VideoTrackInfoEntity nextVideoInfo = videoTrackInfoEntityList.get(i);
                if( i < videoTransitionInfos.size() ){
                    Log.d(TAG, "设置第：" + i + "位置的转场时间：" + nextVideoInfo.getEndTime());
                    videoTransitionInfos.get(i).setInsertTime(nextVideoInfo.getEndTime());
                }
            }
        } else {
            // With zero or one clip there is nothing to join, so every transition is dropped.
            videoTransitionInfos.clear();
        }
        invalidate();
    }

    /**
     * 刷新视频开始位置、插入时间属性
     * @param number 需要刷新视频的位置
     */
    private void refreshVideoInsertTime(int number) {
        // 刷新时间
        if( videoTrackInfoEntityList.size() > 1 ) {
            // The walk must go forward from number + 1. Each clip takes its insert time and start
            // pixel from the predecessor just updated, so the clip at number itself is never
            // moved.
            for (int i = number + 1; i < videoTrackInfoEntityList.size(); i++) {
                VideoTrackInfoEntity bePastVideoInfoEntity = videoTrackInfoEntityList.get(i - 1);
                VideoTrackInfoEntity currentVideoInfoEntity = videoTrackInfoEntityList.get(i);
                currentVideoInfoEntity.setInsertTime(bePastVideoInfoEntity.getEndTime());
                currentVideoInfoEntity.setStartPositionPx(bePastVideoInfoEntity.getEndPositionPx(oneSecondsPx));
            }
        }
        invalidate();
    }

    public VideoTrackInfoEntity getEditVideoTrackInfoEntity() {
        return editVideoTrackInfoEntity;
    }


    /**
     * 复制当前选中视频
     */
    public void copyVideo() {
        if (editVideoTrackInfoEntity == null) {
            return;
        }
        int position = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity);
        // clone may return null, in which case nothing is copied.
        VideoTrackInfoEntity copyInfo = (VideoTrackInfoEntity) editVideoTrackInfoEntity.clone();
        if (copyInfo == null) {
            return;
        }
        // The copy starts where the selected clip ends, so it lands directly after it on the
        // track.
        copyInfo.setInsertTime(editVideoTrackInfoEntity.getEndTime());
        copyInfo.setStartPositionPx(editVideoTrackInfoEntity.getEndPositionPx(oneSecondsPx));
        int width = copyInfo.getWidth(oneSecondsPx);
        copyInfo.setEndPositionPx(editVideoTrackInfoEntity.getEndPositionPx(oneSecondsPx) + width);
        copyInfo.setLeftMargin(transitionIconMargin);
        for (int i = position + 1; i < videoTrackInfoEntityList.size(); i++) {
            VideoTrackInfoEntity entity = videoTrackInfoEntityList.get(i);
            // Following clips move later by the copy's speed-scaled duration and move right by its
            // pixel width.
            entity.setInsertTime(entity.getInsertTime() + copyInfo.getSpeedCutDuration());
            entity.setStartPositionPx(entity.getStartPositionPx() + width);
            entity.setEndPositionPx(entity.getEndPositionPx(oneSecondsPx) + width);
        }
        if (videoTrackInfoEntityList.size() > 0) {
            // When the last clip is copied, the new transition goes between the original and the
            // copy. Otherwise it is placed at the copy's index, after the copy.
            if( position == videoTrackInfoEntityList.size() - 1 ){
                addTransitionToList(position, editVideoTrackInfoEntity.getEndTime(), editVideoTrackInfoEntity.getSpeedCutDuration());
            }else {
                addTransitionToList(position + 1, copyInfo.getEndTime(), copyInfo.getSpeedCutDuration());
            }
        }
        videoTrackInfoEntityList.add(position + 1, copyInfo); // 插入指定轨道
        Log.d(TAG, "复制一段视频之后的长度："  + videoTrackInfoEntityList.size());
        if( videoTrackInfoEntityList.size() >= 2 ){
            isNeedDrawTransition = true;
        } else {
            isNeedDrawTransition = false;
        }
        refreshVideoInfo();
    }

    /**
     * 给当前编辑的视频添加滤镜
     */
    public void addFilterToEditVideo(){
        if( editVideoTrackInfoEntity == null ){
            return;
        }
        editVideoTrackInfoEntity.setHaveFilter(true);
        invalidate();
    }

    /**
     * 当前视频是否有转场
     */
    public boolean currentVideoHaveTransition( int position ){
        if( position >= 0 && position < videoTransitionInfos.size() ){
            return videoTransitionInfos.get(position).isAddTransition();
        }
        return false;
    }

    /**
     * 当前视频是否可切割（图片素材不可切割）
     */
    public boolean currentVideoKeepSplit( int position ){
        if( position >= 0 && position < videoTrackInfoEntityList.size() ){
            VideoTrackInfoEntity videoTrackInfoEntity = videoTrackInfoEntityList.get(position);
            return !videoTrackInfoEntity.isImage();
        }
        return false;
    }

    /**
     * 当前位置是否可以插入转场
     */
    public boolean currentCanInsertTransition( int position ) {
        // The last clip cannot take a transition because a transition needs a following clip.
        if (position >= 0 && position < videoTrackInfoEntityList.size() - 1) {
            return true;
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    private void refreshWidth( ) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        // The layout width is the track width plus one full screen width, e.g. 3000 + 1080 = 4080
        // px.
        layoutParams.width = maxVideoEditWidth + screenWidth;
        setLayoutParams(layoutParams);
    }
}
