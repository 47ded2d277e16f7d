package com.selranor.bottomtrackviewlib.video;

import android.util.Log;
import android.widget.RelativeLayout;
import com.selranor.bottomtrackviewlib.TrackModel;
import com.selranor.bottomtrackviewlib.entity.VideoTrackInfoEntity;
import com.selranor.bottomtrackviewlib.observer.Subject;
import java.util.List;

/**
 * 视频轨道控件
 */
public class VideoTrackParentView extends RelativeLayout implements Subject {

    private final String TAG = getClass().getName();

    /**
     * After a split or merge this points at the first new piece, or at the merged entry.
     */
    private VideoTrackInfoEntity editVideoTrackInfoEntity;//当前编辑的视频实体

    /**
     * 视频转场图标的左边距
     */
    private int transitionIconMargin;

    /**
     * Scale from timeline time to pixels: every width here is duration * oneSecondsPx, e.g. 3000 *
     * 0.081 = 243 px.
     */
    private float oneSecondsPx = 0.081F;


    /**
     * 是否需要绘制转场icon，当视频的个数大于等于2时，才需要绘制转场icon
     */
    private boolean isNeedDrawTransition = false;

    /**
     * 当前是否处于编辑状态
     */
    private boolean isEdit = false;


    /**
     * 视频轨道控件中存放的所有的视频实体对象
     */
    private List<VideoTrackInfoEntity> videoTrackInfoEntityList;


    /**
     * 控件当前所处的模式
     */
    private TrackModel.VideoTrackModel videoTrackModel = TrackModel.VideoTrackModel.NORMAL;


    /**
     * Replaces the entry at editIndex with two pieces whose source ranges come from the caller.
     * Each piece's timeline length is its split time divided by speed. An out-of-range index is
     * ignored.
     */
    public void splitVideoAddTwoVideo(int editIndex, long splitTime1, long cutStartTime1, long cutEndTime1, long splitTime2, long cutStartTime2, long cutEndTime2, float speed, boolean isNeedGenerateFrame) {
        if (editIndex < 0 || editIndex >= videoTrackInfoEntityList.size()) {
            return;
        }
        VideoTrackInfoEntity originVideoTrackInfoEntity = videoTrackInfoEntityList.get(editIndex);
        // Timeline length of both pieces together, e.g. (4000 + 2000) / 2.0 = 3000.
        long allSplitTime = (long) ((splitTime1 + splitTime2) / speed);
        // How much shorter the timeline gets, e.g. an original of 5000 gives 5000 - 3000 = 2000. A
        // negative value moves later entries to the right.
        long frontInsertDuration1 = originVideoTrackInfoEntity.getSpeedCutDuration() - allSplitTime;
        // The same shrink in pixels. It compares the original width with the pieces' width, e.g.
        // 3000 * 0.081 = 243 px.
        int frontOffsetLeft1 = originVideoTrackInfoEntity.getWidth(oneSecondsPx) - (int) (allSplitTime * oneSecondsPx);

        int addIndex1 = editIndex + 1;
        int addIndex2 = editIndex + 1;
        // Later entries are shifted while the list is still unchanged, so indices editIndex + 1
        // and up still name them.
        for (int i = addIndex1; i < videoTrackInfoEntityList.size(); i++) {
            VideoTrackInfoEntity videoTrackInfoEntity = videoTrackInfoEntityList.get(i);
            videoTrackInfoEntity.setStartPositionPx(videoTrackInfoEntity.getStartPositionPx() - frontOffsetLeft1);
            videoTrackInfoEntity.setEndPositionPx(videoTrackInfoEntity.getEndPositionPx(oneSecondsPx) - frontOffsetLeft1);
            videoTrackInfoEntity.setInsertTime(videoTrackInfoEntity.getInsertTime() - frontInsertDuration1);
        }

        // The last entry has no transition after it, so there is nothing to delete.
        if (editIndex != videoTrackInfoEntityList.size() - 1) {
            deleteTransitionToList(editIndex, originVideoTrackInfoEntity.getSpeedCutDuration());
        }

        long speedCutDuration1 = (long) (splitTime1 / speed);
        int width1 = (int) (speedCutDuration1 * oneSecondsPx);


        VideoTrackInfoEntity videoTrackInfoEntity1 = new VideoTrackInfoEntity(originVideoTrackInfoEntity.getVideoPath(), splitTime1, width1);
        videoTrackInfoEntity1.setSpeed(speed);
        videoTrackInfoEntity1.setCutStartTime(cutStartTime1);
        videoTrackInfoEntity1.setCutEndTime(cutEndTime1);
        videoTrackInfoEntity1.setOriginCutStartTime(cutStartTime1);
        videoTrackInfoEntity1.setOriginCutEndTime(cutEndTime1);
        videoTrackInfoEntity1.setSpeedCutStartTime(0);
        videoTrackInfoEntity1.setSpeedCutEndTime(speedCutDuration1);
        videoTrackInfoEntity1.setSpeedOriginCutEndTime(speedCutDuration1);
        videoTrackInfoEntity1.setSpeedOriginCutStartTime(0);
        videoTrackInfoEntity1.setSplit(true);
        videoTrackInfoEntity1.setHaveFilter(originVideoTrackInfoEntity.isHaveFilter());
        videoTrackInfoEntity1.setInsertTime(originVideoTrackInfoEntity.getInsertTime());
        videoTrackInfoEntity1.setStartPositionPx(originVideoTrackInfoEntity.getStartPositionPx());
        videoTrackInfoEntity1.setVideoFrameInfoList(originVideoTrackInfoEntity.getVideoFrameInfoList());
        videoTrackInfoEntity1.setAllSecondsFrameList(originVideoTrackInfoEntity.getAllSecondsFrameList());
        // Animation settings are read from the entity being edited, not the one at editIndex, so
        // that entity must be non-null here.
        videoTrackInfoEntity1.setAnimationDuration(editVideoTrackInfoEntity.getAnimationDuration());
        videoTrackInfoEntity1.setAnimationType(editVideoTrackInfoEntity.getAnimationType());
        // The first entry of the track carries no transition icon margin.
        if (editIndex > 0) {
            videoTrackInfoEntity1.setLeftMargin(transitionIconMargin);
        }

        long speedCutDuration2 = (long) (splitTime2 / speed);
        int width2 = (int) (speedCutDuration2 * oneSecondsPx);

        VideoTrackInfoEntity videoTrackInfoEntity2 = new VideoTrackInfoEntity(originVideoTrackInfoEntity.getVideoPath(), splitTime2, width2);
        videoTrackInfoEntity2.setSpeed(speed);
        videoTrackInfoEntity2.setCutStartTime(cutStartTime2);
        videoTrackInfoEntity2.setCutEndTime(cutEndTime2);
        videoTrackInfoEntity2.setOriginCutStartTime(cutStartTime2);
        videoTrackInfoEntity2.setOriginCutEndTime(cutEndTime2);
        videoTrackInfoEntity2.setSpeedCutStartTime(0);
        videoTrackInfoEntity2.setSpeedCutEndTime(speedCutDuration2);
        videoTrackInfoEntity2.setSpeedOriginCutEndTime(speedCutDuration2);
        videoTrackInfoEntity2.setSpeedOriginCutStartTime(0);
        videoTrackInfoEntity2.setSplit(true);
        videoTrackInfoEntity2.setHaveFilter(originVideoTrackInfoEntity.isHaveFilter());
        videoTrackInfoEntity2.setInsertTime(videoTrackInfoEntity1.getEndTime());//该视频插入的时间线位置
        videoTrackInfoEntity2.setStartPositionPx(videoTrackInfoEntity1.getEndPositionPx(oneSecondsPx));
        // The second piece always follows another entry, so it always gets the icon margin.
        videoTrackInfoEntity2.setLeftMargin(transitionIconMargin);
        videoTrackInfoEntity2.setVideoFrameInfoList(originVideoTrackInfoEntity.getVideoFrameInfoList());
        videoTrackInfoEntity2.setAllSecondsFrameList(originVideoTrackInfoEntity.getAllSecondsFrameList());
        videoTrackInfoEntity2.setAnimationDuration(editVideoTrackInfoEntity.getAnimationDuration());
        videoTrackInfoEntity2.setAnimationType(editVideoTrackInfoEntity.getAnimationType());

        // Remove, then insert at editIndex and editIndex + 1, so the two pieces take the
        // original's slot in order.
        videoTrackInfoEntityList.remove(editIndex);
        videoTrackInfoEntityList.add(editIndex, videoTrackInfoEntity1);
        videoTrackInfoEntityList.add(addIndex2, videoTrackInfoEntity2);

        // The list holds at least two entries after the inserts, so a transition always follows
        // piece one, with piece two after it.
        if (videoTrackInfoEntityList.size() > 0) {
            addTransitionToList(editIndex, videoTrackInfoEntity1.getEndTime(), videoTrackInfoEntity1.getSpeedCutDuration());
        }
        // Piece two gets a transition only if another entry follows it.
        if (videoTrackInfoEntityList.size() > 0 && addIndex2 != videoTrackInfoEntityList.size() - 1) {
            addTransitionToList(addIndex2, videoTrackInfoEntity2.getEndTime(), videoTrackInfoEntity2.getSpeedCutDuration());
        }

        if (videoTrackInfoEntityList.size() >= 2) {
            isNeedDrawTransition = true;
        } else {
            isNeedDrawTransition = false;
        }

        editVideoTrackInfoEntity = videoTrackInfoEntity1;
        isEdit = true;
        refreshVideoInfo();

        // Frames are regenerated only on request, using each piece's timeline length.
        if (isNeedGenerateFrame) {
            startImageFrame(videoTrackInfoEntity1, videoTrackInfoEntity1.getVideoPath(), speedCutDuration1);
            startImageFrame(videoTrackInfoEntity2, videoTrackInfoEntity2.getVideoPath(), speedCutDuration2);
        }
        invalidate();
    }


    /**
     * 时间线中正在编辑的视频进行分割
     *
     * @param needCutTime 正在编辑的时间线上的位置
     */
    public void splitVideo(long needCutTime) {
        if (editVideoTrackInfoEntity == null) {
            return;
        }

        // Image entries are never split.
        if (editVideoTrackInfoEntity.isImage()) {//图片不分割
            return;
        }

        // A cut at or after the entry's end is ignored. Only this bound is checked, so the cut
        // must lie after the insert time; otherwise piece one's length is zero or negative.
        if (needCutTime >= editVideoTrackInfoEntity.getEndTime()) {//分割点不在视频结束时间之前
            return;
        }


        // The edited entity must be in the list. If it is not, the index is -1 and the remove
        // below throws.
        int index = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity);

        // Timeline span times speed gives the source span. With insertTime 10000, speed 2 and
        // needCutTime 13000, piece one covers 3000 on the timeline and 6000 of source.
        long firstInsertDuration = (long) ((needCutTime - editVideoTrackInfoEntity.getInsertTime()) * editVideoTrackInfoEntity.getSpeed());
        long firstSplitTime = needCutTime - editVideoTrackInfoEntity.getInsertTime();
        long firstCutStartTime = editVideoTrackInfoEntity.getCutStartTime();
        long firstCutEndTime = firstCutStartTime + firstInsertDuration;
        long originFirstCutStartTime = editVideoTrackInfoEntity.getCutStartTime();
        long originFirstCutEndTime = originFirstCutStartTime + firstInsertDuration;


        // Piece two takes the rest of the source, so both pieces add up to the original cut
        // duration. With 10000 of source that is 4000.
        long secondInsertDuration = editVideoTrackInfoEntity.getCutDuration() - firstInsertDuration;
        long secondSplitTime = editVideoTrackInfoEntity.getEndTime() - needCutTime;
        long secondCutEndTime = firstCutEndTime + secondInsertDuration;
        long originSecondCutStartTime = originFirstCutEndTime;
        long originSecondCutEndTime = editVideoTrackInfoEntity.getCutEndTime();
        // Widths follow timeline spans, not source spans.
        int width1 = (int) (firstSplitTime * oneSecondsPx);
        VideoTrackInfoEntity videoTrackInfoEntity1 = new VideoTrackInfoEntity(editVideoTrackInfoEntity.getVideoPath(), firstInsertDuration, width1);
        videoTrackInfoEntity1.setSpeed(editVideoTrackInfoEntity.getSpeed());
        videoTrackInfoEntity1.setCutStartTime(originFirstCutStartTime);
        videoTrackInfoEntity1.setCutEndTime(originFirstCutEndTime);
        videoTrackInfoEntity1.setOriginCutStartTime(originFirstCutStartTime);
        videoTrackInfoEntity1.setOriginCutEndTime(originFirstCutEndTime);
        videoTrackInfoEntity1.setImage(editVideoTrackInfoEntity.isImage());
        videoTrackInfoEntity1.setInsertTime(editVideoTrackInfoEntity.getInsertTime());
        videoTrackInfoEntity1.setStartPositionPx(editVideoTrackInfoEntity.getStartPositionPx());
        videoTrackInfoEntity1.setEndPositionPx((int) (editVideoTrackInfoEntity.getStartPositionPx() + firstSplitTime * oneSecondsPx));
        videoTrackInfoEntity1.setHaveFilter(editVideoTrackInfoEntity.isHaveFilter());
        videoTrackInfoEntity1.setLeftMargin(editVideoTrackInfoEntity.getLeftMargin());
        videoTrackInfoEntity1.setSplit(true);
        videoTrackInfoEntity1.setSpeedCutStartTime(0);
        videoTrackInfoEntity1.setSpeedCutEndTime(firstSplitTime);
        videoTrackInfoEntity1.setSpeedOriginCutStartTime(0);
        videoTrackInfoEntity1.setSpeedOriginCutEndTime(firstSplitTime);

        int width2 = (int) (secondSplitTime * oneSecondsPx);

        VideoTrackInfoEntity videoTrackInfoEntity2 = new VideoTrackInfoEntity(editVideoTrackInfoEntity.getVideoPath(), secondInsertDuration, width2);
        videoTrackInfoEntity2.setSpeed(editVideoTrackInfoEntity.getSpeed());
        videoTrackInfoEntity2.setCutStartTime(originSecondCutStartTime);
        videoTrackInfoEntity2.setCutEndTime(originSecondCutEndTime);
        videoTrackInfoEntity2.setOriginCutStartTime(originSecondCutStartTime);
        videoTrackInfoEntity2.setOriginCutEndTime(originSecondCutEndTime);
        videoTrackInfoEntity2.setInsertTime(videoTrackInfoEntity1.getEndTime());//该视频插入的时间线位置
        // Piece two starts where piece one ends and keeps the original end, so the total pixel
        // span is unchanged.
        videoTrackInfoEntity2.setStartPositionPx(videoTrackInfoEntity1.getEndPositionPx(oneSecondsPx));
        videoTrackInfoEntity2.setEndPositionPx(editVideoTrackInfoEntity.getEndPositionPx(oneSecondsPx));
        videoTrackInfoEntity2.setHaveFilter(editVideoTrackInfoEntity.isHaveFilter());
        videoTrackInfoEntity2.setLeftMargin(transitionIconMargin);
        videoTrackInfoEntity2.setSplit(true);
        videoTrackInfoEntity2.setImage(editVideoTrackInfoEntity.isImage());
        videoTrackInfoEntity2.setSpeedCutStartTime(0);
        videoTrackInfoEntity2.setSpeedCutEndTime(secondSplitTime);
        videoTrackInfoEntity2.setSpeedOriginCutStartTime(0);
        videoTrackInfoEntity2.setSpeedOriginCutEndTime(secondSplitTime);

        Log.d(TAG, "第一段视频从原视频第：" + firstCutStartTime + "毫秒开始裁剪到：" + firstCutEndTime + "毫秒结束");
        Log.d(TAG, "第二段视频从原视频第：" + firstCutEndTime + "毫秒开始裁剪到：" + secondCutEndTime + "毫秒结束");

        Log.d(TAG, "第一段视频分割后的时长：" + firstInsertDuration + "第二段分割后的时长：" + secondInsertDuration);
        Log.d(TAG, "第一段视频分割后的裁剪起始时间：" + originFirstCutStartTime + "结束时间：" + originFirstCutEndTime);
        Log.d(TAG, "第二段视频分割后的裁剪起始时间：" + originSecondCutStartTime + "结束时间：" + originSecondCutEndTime);
        // The old transition is removed while index still refers to the original entry, before it
        // is replaced.
        if (index != videoTrackInfoEntityList.size() - 1) {
            deleteTransitionToList(index, editVideoTrackInfoEntity.getSpeedCutDuration());
        }
        videoTrackInfoEntityList.remove(index);
        videoTrackInfoEntityList.add(index, videoTrackInfoEntity1);
        videoTrackInfoEntityList.add(index + 1, videoTrackInfoEntity2);

        // The list holds at least two entries here, so piece one always gets a following
        // transition.
        if (videoTrackInfoEntityList.size() > 0) {
            addTransitionToList(index, videoTrackInfoEntity1.getEndTime(), videoTrackInfoEntity1.getSpeedCutDuration());
        }
        if (videoTrackInfoEntityList.size() > 0 && (index + 1) != videoTrackInfoEntityList.size() - 1) {
            addTransitionToList(index + 1, videoTrackInfoEntity2.getEndTime(), videoTrackInfoEntity2.getSpeedCutDuration());
        }

        if (videoTrackInfoEntityList.size() >= 2) {
            isNeedDrawTransition = true;
        } else {
            isNeedDrawTransition = false;
        }
        // The edit selection moves to piece one only in these two modes. In any other mode the
        // field keeps the entity that was just removed from the list.
        if (videoTrackModel.equals(TrackModel.VideoTrackModel.NORMAL) || videoTrackModel.equals(TrackModel.VideoTrackModel.NORMAL_VIDEO_ONLY_CROP)) {
            editVideoTrackInfoEntity = videoTrackInfoEntity1;
            isEdit = true;
        }

        if (editVideoTrackInfoEntity.isImage()) {
            //重新生成图片的画面
            startImageFrame(videoTrackInfoEntity1, videoTrackInfoEntity1.getVideoPath(), videoTrackInfoEntity1.getSpeedCutDuration());
            startImageFrame(videoTrackInfoEntity2, videoTrackInfoEntity1.getVideoPath(), videoTrackInfoEntity2.getSpeedCutDuration());
        }
        invalidate();
    }

    /**
     * 时间线中指定位置的视频进行分割
     *
     * @param needCutTime 正在编辑的时间线上的位置
     */
    public void splitVideo(long needCutTime, int needCutIndex) {
        // Splits the entry at needCutIndex whether or not it is being edited. An out-of-range
        // index is ignored.
        if (needCutIndex < 0 || needCutIndex >= videoTrackInfoEntityList.size()) {
            return;
        }
        VideoTrackInfoEntity currentVideoTrackInfoEntity = videoTrackInfoEntityList.get(needCutIndex);
        if (currentVideoTrackInfoEntity.isImage()) {//图片不分割
            return;
        }
        if (needCutTime >= currentVideoTrackInfoEntity.getEndTime()) {//分割点不在视频结束时间之前
            return;
        }


        int index = needCutIndex;

        // Same arithmetic as the single-argument split, e.g. a span of 3000 at speed 2 gives 6000
        // of source.
        long firstInsertDuration = (long) ((needCutTime - currentVideoTrackInfoEntity.getInsertTime()) * currentVideoTrackInfoEntity.getSpeed());
        long firstSplitTime = needCutTime - currentVideoTrackInfoEntity.getInsertTime();
        long firstCutStartTime = currentVideoTrackInfoEntity.getCutStartTime();
        long originFirstCutStartTime = currentVideoTrackInfoEntity.getCutStartTime();
        long originFirstCutEndTime = originFirstCutStartTime + firstInsertDuration;


        // The remainder of the source goes to piece two, so the pieces sum to the original cut
        // duration.
        long secondInsertDuration = currentVideoTrackInfoEntity.getCutDuration() - firstInsertDuration;
        long secondSplitTime = currentVideoTrackInfoEntity.getEndTime() - needCutTime;
        long secondCutEndTime = currentVideoTrackInfoEntity.getCutEndTime();
        long originSecondCutStartTime = originFirstCutEndTime;
        long originSecondCutEndTime = currentVideoTrackInfoEntity.getCutEndTime();
        int width1 = (int) (firstSplitTime * oneSecondsPx);
        VideoTrackInfoEntity videoTrackInfoEntity1 = new VideoTrackInfoEntity(currentVideoTrackInfoEntity.getVideoPath(), firstInsertDuration, width1);
        videoTrackInfoEntity1.setSpeed(currentVideoTrackInfoEntity.getSpeed());
        videoTrackInfoEntity1.setCutStartTime(originFirstCutStartTime);
        videoTrackInfoEntity1.setCutEndTime(originFirstCutEndTime);
        videoTrackInfoEntity1.setOriginCutStartTime(originFirstCutStartTime);
        videoTrackInfoEntity1.setOriginCutEndTime(originFirstCutEndTime);
        videoTrackInfoEntity1.setImage(currentVideoTrackInfoEntity.isImage());
        videoTrackInfoEntity1.setInsertTime(currentVideoTrackInfoEntity.getInsertTime());
        videoTrackInfoEntity1.setStartPositionPx(currentVideoTrackInfoEntity.getStartPositionPx());
        videoTrackInfoEntity1.setEndPositionPx((int) (currentVideoTrackInfoEntity.getStartPositionPx() + firstSplitTime * oneSecondsPx));
        videoTrackInfoEntity1.setHaveFilter(currentVideoTrackInfoEntity.isHaveFilter());
        videoTrackInfoEntity1.setLeftMargin(currentVideoTrackInfoEntity.getLeftMargin());
        videoTrackInfoEntity1.setSplit(true);
        videoTrackInfoEntity1.setSpeedCutStartTime(0);
        videoTrackInfoEntity1.setSpeedCutEndTime(firstSplitTime);
        videoTrackInfoEntity1.setSpeedOriginCutStartTime(0);
        videoTrackInfoEntity1.setSpeedOriginCutEndTime(firstSplitTime);
        // Both pieces reuse the original's frame lists and animation settings.
        videoTrackInfoEntity1.setVideoFrameInfoList(currentVideoTrackInfoEntity.getVideoFrameInfoList());
        videoTrackInfoEntity1.setAllSecondsFrameList(currentVideoTrackInfoEntity.getAllSecondsFrameList());
        videoTrackInfoEntity1.setAnimationDuration(currentVideoTrackInfoEntity.getAnimationDuration());
        videoTrackInfoEntity1.setAnimationType(currentVideoTrackInfoEntity.getAnimationType());
        int width2 = (int) (secondSplitTime * oneSecondsPx);

        VideoTrackInfoEntity videoTrackInfoEntity2 = new VideoTrackInfoEntity(currentVideoTrackInfoEntity.getVideoPath(), secondInsertDuration, width2);
        videoTrackInfoEntity2.setSpeed(currentVideoTrackInfoEntity.getSpeed());
        videoTrackInfoEntity2.setCutStartTime(originSecondCutStartTime);
        videoTrackInfoEntity2.setCutEndTime(originSecondCutEndTime);
        videoTrackInfoEntity2.setOriginCutStartTime(originSecondCutStartTime);
        videoTrackInfoEntity2.setOriginCutEndTime(originSecondCutEndTime);
        videoTrackInfoEntity2.setInsertTime(videoTrackInfoEntity1.getEndTime());//该视频插入的时间线位置
        videoTrackInfoEntity2.setStartPositionPx(videoTrackInfoEntity1.getEndPositionPx(oneSecondsPx));
        videoTrackInfoEntity2.setEndPositionPx(currentVideoTrackInfoEntity.getEndPositionPx(oneSecondsPx));
        videoTrackInfoEntity2.setHaveFilter(currentVideoTrackInfoEntity.isHaveFilter());
        videoTrackInfoEntity2.setLeftMargin(transitionIconMargin);
        videoTrackInfoEntity2.setSplit(true);
        videoTrackInfoEntity2.setImage(currentVideoTrackInfoEntity.isImage());
        videoTrackInfoEntity2.setSpeedCutStartTime(0);
        videoTrackInfoEntity2.setSpeedCutEndTime(secondSplitTime);
        videoTrackInfoEntity2.setSpeedOriginCutStartTime(0);
        videoTrackInfoEntity2.setSpeedOriginCutEndTime(secondSplitTime);
        videoTrackInfoEntity2.setVideoFrameInfoList(currentVideoTrackInfoEntity.getVideoFrameInfoList());
        videoTrackInfoEntity2.setAllSecondsFrameList(currentVideoTrackInfoEntity.getAllSecondsFrameList());
        videoTrackInfoEntity2.setAnimationDuration(currentVideoTrackInfoEntity.getAnimationDuration());
        videoTrackInfoEntity2.setAnimationType(currentVideoTrackInfoEntity.getAnimationType());

        Log.d(TAG, "第一段视频从原视频第：" + firstCutStartTime + "毫秒开始裁剪到：" + (firstCutStartTime + firstInsertDuration) + "毫秒结束");
        Log.d(TAG, "第二段视频从原视频第：" + (firstCutStartTime + firstInsertDuration) + "毫秒开始裁剪到：" + (firstCutStartTime + firstInsertDuration + secondInsertDuration) + "毫秒结束");

        Log.d(TAG, "第一段视频分割后的时长：" + firstInsertDuration + "第二段分割后的时长：" + secondInsertDuration);
        Log.d(TAG, "第一段视频分割后的裁剪起始时间：" + originFirstCutStartTime + "结束时间：" + (originFirstCutStartTime + firstInsertDuration));
        Log.d(TAG, "第二段视频分割后的裁剪起始时间：" + (originFirstCutStartTime + firstInsertDuration) + "结束时间：" + secondCutEndTime);
        // Deleted before the list changes, while index still names the original entry.
        if (index != videoTrackInfoEntityList.size() - 1) {
            deleteTransitionToList(index, currentVideoTrackInfoEntity.getSpeedCutDuration());
        }
        videoTrackInfoEntityList.remove(index);
        videoTrackInfoEntityList.add(index, videoTrackInfoEntity1);
        videoTrackInfoEntityList.add(index + 1, videoTrackInfoEntity2);

        if (videoTrackInfoEntityList.size() > 0) {
            addTransitionToList(index, videoTrackInfoEntity1.getEndTime(), videoTrackInfoEntity1.getSpeedCutDuration());
        }
        if (videoTrackInfoEntityList.size() > 0 && (index + 1) != videoTrackInfoEntityList.size() - 1) {
            addTransitionToList(index + 1, videoTrackInfoEntity2.getEndTime(), videoTrackInfoEntity2.getSpeedCutDuration());
        }

        if (videoTrackInfoEntityList.size() >= 2) {
            isNeedDrawTransition = true;
        } else {
            isNeedDrawTransition = false;
        }
        // The edit selection only moves in these modes.
        if (videoTrackModel.equals(TrackModel.VideoTrackModel.NORMAL) || videoTrackModel.equals(TrackModel.VideoTrackModel.NORMAL_VIDEO_ONLY_CROP)) {
            editVideoTrackInfoEntity = videoTrackInfoEntity1;
            isEdit = true;
        }

        if (currentVideoTrackInfoEntity.isImage()) {
            //重新生成图片的画面
            startImageFrame(videoTrackInfoEntity1, videoTrackInfoEntity1.getVideoPath(), videoTrackInfoEntity1.getSpeedCutDuration());
            startImageFrame(videoTrackInfoEntity2, videoTrackInfoEntity1.getVideoPath(), videoTrackInfoEntity2.getSpeedCutDuration());
        }
        // This runs once both pieces are in the list, starting from index: insert times first,
        // then the view info, then transition times.
        refreshVideoInsertTime(index);
        refreshVideoInfo();
        refreshTransitionInsertTime(index);
        invalidate();
    }


    /**
     * 将时间线中的两段视频合并
     */
    public void mergeVideo(int leftVideoIndex, int rightVideoIndex, boolean haveFilter) {
        // Only the range is checked. Callers pass two neighbouring entries of the same source and
        // speed, with left before right.
        if (leftVideoIndex < 0 || rightVideoIndex < 0 || leftVideoIndex >= videoTrackInfoEntityList.size() || rightVideoIndex >= videoTrackInfoEntityList.size()) {
            return;
        }
        VideoTrackInfoEntity leftVideoTrackInfoEntity = videoTrackInfoEntityList.get(leftVideoIndex);
        VideoTrackInfoEntity rightVideoTrackInfoEntity = videoTrackInfoEntityList.get(rightVideoIndex);
        // Source durations add, and the timeline length uses the left entry's speed. For example,
        // 6000 + 4000 = 10000 of source at speed 2 gives 5000 on the timeline.
        long mergeCutDuration = leftVideoTrackInfoEntity.getCutDuration() + rightVideoTrackInfoEntity.getCutDuration();
        long mergeSpeedDuration = (long) (mergeCutDuration / leftVideoTrackInfoEntity.getSpeed());
        // The width is the sum of both widths, so later entries keep their pixel positions.
        int mergeWidth = leftVideoTrackInfoEntity.getWidth(oneSecondsPx) + rightVideoTrackInfoEntity.getWidth(oneSecondsPx);
        // Path, image flag, frames and animation all come from the left entry.
        VideoTrackInfoEntity mergeVideoTrackInfoEntity = new VideoTrackInfoEntity(leftVideoTrackInfoEntity.getVideoPath(), mergeCutDuration, mergeWidth);
        mergeVideoTrackInfoEntity.setSpeed(leftVideoTrackInfoEntity.getSpeed());
        mergeVideoTrackInfoEntity.setInsertTime(leftVideoTrackInfoEntity.getInsertTime());
        mergeVideoTrackInfoEntity.setCutStartTime(leftVideoTrackInfoEntity.getCutStartTime());
        mergeVideoTrackInfoEntity.setCutEndTime(rightVideoTrackInfoEntity.getCutEndTime());
        mergeVideoTrackInfoEntity.setOriginCutStartTime(leftVideoTrackInfoEntity.getCutStartTime());
        mergeVideoTrackInfoEntity.setOriginCutEndTime(rightVideoTrackInfoEntity.getCutEndTime());
        mergeVideoTrackInfoEntity.setSpeedCutStartTime(0);
        mergeVideoTrackInfoEntity.setSpeedCutEndTime(mergeSpeedDuration);
        mergeVideoTrackInfoEntity.setSpeedOriginCutStartTime(0);
        mergeVideoTrackInfoEntity.setSpeedOriginCutEndTime(mergeSpeedDuration);
        mergeVideoTrackInfoEntity.setStartPositionPx(leftVideoTrackInfoEntity.getStartPositionPx());
        mergeVideoTrackInfoEntity.setEndPositionPx(rightVideoTrackInfoEntity.getEndPositionPx(oneSecondsPx));
        mergeVideoTrackInfoEntity.setImage(leftVideoTrackInfoEntity.isImage());
        mergeVideoTrackInfoEntity.setHaveFilter(haveFilter);
        mergeVideoTrackInfoEntity.setVideoFrameInfoList(leftVideoTrackInfoEntity.getVideoFrameInfoList());
        mergeVideoTrackInfoEntity.setAllSecondsFrameList(leftVideoTrackInfoEntity.getAllSecondsFrameList());
        mergeVideoTrackInfoEntity.setAnimationDuration(leftVideoTrackInfoEntity.getAnimationDuration());
        mergeVideoTrackInfoEntity.setAnimationType(leftVideoTrackInfoEntity.getAnimationType());
        // The first entry of the track carries no transition icon margin.
        if (leftVideoIndex > 0) {
            mergeVideoTrackInfoEntity.setLeftMargin(transitionIconMargin);
        }
        // Both deletions use leftVideoIndex, one with each entry's timeline duration.
        deleteTransitionToList(leftVideoIndex, leftVideoTrackInfoEntity.getSpeedCutDuration());
        deleteTransitionToList(leftVideoIndex, rightVideoTrackInfoEntity.getSpeedCutDuration());
        // Entries are removed by object, not by index, so removing the left one first cannot shift
        // the right one out of place.
        videoTrackInfoEntityList.remove(leftVideoTrackInfoEntity);
        videoTrackInfoEntityList.remove(rightVideoTrackInfoEntity);
        videoTrackInfoEntityList.add(leftVideoIndex, mergeVideoTrackInfoEntity);

        // A transition is added only if another entry follows the merged one.
        if (leftVideoIndex < videoTrackInfoEntityList.size() - 1) {
            Log.d(TAG, "合并后视频插入结束的时间：" + mergeVideoTrackInfoEntity.getEndTime());
            addTransitionToList(leftVideoIndex, mergeVideoTrackInfoEntity.getEndTime(), mergeVideoTrackInfoEntity.getSpeedCutDuration());
        }
        // Transitions are drawn only when at least two entries remain.
        if (videoTrackInfoEntityList.size() >= 2) {
            isNeedDrawTransition = true;
        } else {
            isNeedDrawTransition = false;
        }
        editVideoTrackInfoEntity = mergeVideoTrackInfoEntity;
        isEdit = true;

        // Only image entries get their frames regenerated after a merge.
        if (mergeVideoTrackInfoEntity.isImage()) {//重新生成图片的画面
            startImageFrame(mergeVideoTrackInfoEntity, mergeVideoTrackInfoEntity.getVideoPath(), mergeSpeedDuration);
        }
        invalidate();

    }


}
