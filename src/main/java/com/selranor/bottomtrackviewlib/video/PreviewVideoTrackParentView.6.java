package com.selranor.bottomtrackviewlib.video;

import android.util.Log;
import android.widget.RelativeLayout;
import com.selranor.bottomtrackviewlib.TrackModel;
import com.selranor.bottomtrackviewlib.entity.VideoTrackInfoEntity;
import com.selranor.bottomtrackviewlib.observer.Subject;
import java.util.List;

/**
 * Track view holding the clips on the video track. Its split and merge operations keep cut ranges,
 * track times, pixel positions and transition entries in step.
 */
public class PreviewVideoTrackParentView extends RelativeLayout implements Subject {

    private final String TAG = this.getClass().getName();

    /**
     * 视频轨道模式
     */
    private TrackModel.VideoTrackModel videoTrackModel = TrackModel.VideoTrackModel.NORMAL;
    private List<VideoTrackInfoEntity> videoTrackInfoEntityList;  // 放入视频轨道的视频列表
    private boolean isNeedDrawTransition = false;                 // 需要在两个视频中间绘制出入场转场效果
    /**
     * Pixels per millisecond of track time. 0.081 makes one second 81 px.
     */
    private float oneSecondsPx = 0.081F;      // 时长与宽度(px)的换算比例

    /**
     * Applied as the left margin of clips that are not first in the list.
     */
    private int transitionIconMargin;      // 转场图标距离第二视频的左边距

    // 需要编辑的视频
    private VideoTrackInfoEntity editVideoTrackInfoEntity;
    private boolean isEdit = false;

    /**
     * 在当前编辑的视频位置进行分割
     *
     * @param insertStartTime 在插入点位置进行分割
     */
    public void splitVideo(long insertStartTime) {
        // Nothing is split without a selected clip, for an image, or at or after the clip's end
        // time. The split point is in track time, the same scale as insert and end times.
        if (editVideoTrackInfoEntity == null)//没有需要编辑的视频
            return;
        if (editVideoTrackInfoEntity.isImage())//如果当前编辑的是图片，直接返回
            return;
        if (insertStartTime >= editVideoTrackInfoEntity.getEndTime()) { //分割点不在当前片段内
            return;
        }
        int position = videoTrackInfoEntityList.indexOf(editVideoTrackInfoEntity); // 当前编辑的索引

        // 原视频的裁剪时间
        long duration1 = (long) ((insertStartTime - editVideoTrackInfoEntity.getInsertTime()) * editVideoTrackInfoEntity.getSpeed());	// 第一段视频原视频裁剪时长
        long speedDuration1 = insertStartTime - editVideoTrackInfoEntity.getInsertTime();		// 第一段视频速度变化后时长
        long cutStartTime1 = editVideoTrackInfoEntity.getCutStartTime();						// 第一段视频从原视频哪个时间点开始裁剪
        // Both pieces meet at the same source instant. With a cut start of 500 ms, the first piece
        // covers 500 to 6500 and the second starts at 6500.
        long cutEndTime1 = cutStartTime1 + duration1;											// 第一段视频从原视频哪个时间点裁剪结束
        long cutStartTime2 = editVideoTrackInfoEntity.getCutStartTime() + duration1;			// 第二段视频从原视频哪个时间点开始裁剪
        long cutEndTime2 = editVideoTrackInfoEntity.getCutEndTime();	// 第二段视频从原视频哪个时间点结束裁剪
        // The second piece takes whatever source length is left, so the two source lengths add
        // back to the original cut duration.
        long duration2 = editVideoTrackInfoEntity.getCutDuration() - duration1;				// 第二段视频裁剪时长
        long speedDuration2 = editVideoTrackInfoEntity.getEndTime() - insertStartTime;			// 第二段视频速度变化后时长

        // 第一段视频
        VideoTrackInfoEntity firstEntity = new VideoTrackInfoEntity(editVideoTrackInfoEntity.getVideoPath(), duration1, (int)(speedDuration1 * oneSecondsPx));
        firstEntity.setSpeed(editVideoTrackInfoEntity.getSpeed());
        firstEntity.setCutStartTime(cutStartTime1);
        firstEntity.setCutEndTime(cutEndTime1);
        firstEntity.setOriginCutStartTime(cutStartTime1);
        firstEntity.setOriginCutEndTime(cutEndTime1);
        firstEntity.setImage(editVideoTrackInfoEntity.isImage());
        firstEntity.setInsertTime(editVideoTrackInfoEntity.getInsertTime());
        firstEntity.setStartPositionPx(editVideoTrackInfoEntity.getStartPositionPx());
        firstEntity.setEndPositionPx((int)(editVideoTrackInfoEntity.getStartPositionPx() + speedDuration1 * oneSecondsPx));
        firstEntity.setHaveFilter(editVideoTrackInfoEntity.isHaveFilter());
        firstEntity.setLeftMargin(editVideoTrackInfoEntity.getLeftMargin());
        firstEntity.setSplit(true);
        firstEntity.setSpeedCutStartTime(0);
        firstEntity.setSpeedCutEndTime(speedDuration1);
        firstEntity.setSpeedOriginCutStartTime(0);
        firstEntity.setSpeedOriginCutEndTime(speedDuration1);

        // 第二段视频
        VideoTrackInfoEntity secondEntity = new VideoTrackInfoEntity(editVideoTrackInfoEntity.getVideoPath(), duration2, (int)(speedDuration2 * oneSecondsPx));
        secondEntity.setSpeed(editVideoTrackInfoEntity.getSpeed());
        secondEntity.setCutStartTime(cutStartTime2);
        secondEntity.setCutEndTime(cutEndTime2);
        secondEntity.setOriginCutStartTime(cutStartTime2);
        secondEntity.setOriginCutEndTime(cutEndTime2);
        // firstEntity must be fully set up above this line. Its end time and end pixel position
        // are read here to place the second piece directly after it.
        secondEntity.setInsertTime(firstEntity.getEndTime()); 	// 紧接在第一段视频之后
        secondEntity.setStartPositionPx(firstEntity.getEndPositionPx(oneSecondsPx));
        secondEntity.setEndPositionPx(editVideoTrackInfoEntity.getEndPositionPx(oneSecondsPx));
        secondEntity.setHaveFilter(editVideoTrackInfoEntity.isHaveFilter());
        // The second piece is never first in the list, so it takes the margin that leaves room for
        // the transition icon. The first piece keeps the original margin.
        secondEntity.setLeftMargin(transitionIconMargin);
        secondEntity.setSplit(true);
        secondEntity.setImage(editVideoTrackInfoEntity.isImage());
        secondEntity.setSpeedCutStartTime(0);
        secondEntity.setSpeedCutEndTime(speedDuration2);
        secondEntity.setSpeedOriginCutStartTime(0);
        secondEntity.setSpeedOriginCutEndTime(speedDuration2);

        Log.d(TAG, "第一段视频从原视频第："+cutStartTime1 + "毫秒开始裁剪到：" + cutEndTime1 + "毫秒结束");
        Log.d(TAG, "第二段视频从原视频第："+cutEndTime1 + "毫秒开始裁剪到：" + (cutEndTime1 + duration2) + "毫秒结束");
        Log.d(TAG, "第一段视频分割后的时长："+duration1 + "第二段分割后的时长：" + duration2);
        Log.d(TAG, "第一段视频分割后的裁剪起始时间："+cutStartTime1 + "结束时间：" + cutEndTime1);
        Log.d(TAG, "第二段视频分割后的裁剪起始时间："+cutStartTime2 + "结束时间：" + cutEndTime2);

        // The transition limit belongs to the gap after the clip. It is removed while position
        // still refers to the original clip, and only when another clip follows it.
        if (position != videoTrackInfoEntityList.size() -1) { 	// 不是最后一个片段
            deleteTransitionToList(position, editVideoTrackInfoEntity.getSpeedCutDuration());	// 删除对应转场效果限制
        }

        // Removing and then inserting at the same index keeps the order. The first piece takes the
        // original slot and the second lands right after it.
        videoTrackInfoEntityList.remove(position);					// 移除这个视频
        videoTrackInfoEntityList.add(position, firstEntity);		// 第一段视频替换
        videoTrackInfoEntityList.add(position + 1, secondEntity);	// 第二段视频添加

        if (videoTrackInfoEntityList.size() > 0) {  // 加入转场效果
            // The first piece always has the second after it, so it always gets a transition
            // entry. The second gets one only if another clip follows it.
            addTransitionToList(position, firstEntity.getEndTime(), firstEntity.getSpeedCutDuration());				// 第一段视频
        }
        if (videoTrackInfoEntityList.size() > 0 && position + 1 != videoTrackInfoEntityList.size() - 1) { 	// 非最后一个视频
            addTransitionToList(position + 1, secondEntity.getEndTime(), secondEntity.getSpeedCutDuration());	// 第二段视频
        }
        if (videoTrackInfoEntityList.size() >= 2) {
            isNeedDrawTransition = true;
        } else {
            isNeedDrawTransition = false;
        }

        // In other track modes the selection is left as it was.
        if (videoTrackModel.equals(TrackModel.VideoTrackModel.NORMAL) || videoTrackModel.equals(TrackModel.VideoTrackModel.NORMAL_VIDEO_ONLY_CROP)) {// 普通轨道，分割后选中第一段视频为编辑状态
            editVideoTrackInfoEntity = firstEntity;
            isEdit = true;
        }

        if (editVideoTrackInfoEntity.isImage()) {  // 分割的是图片
            startImageFrame(firstEntity, firstEntity.getVideoPath(), firstEntity.getSpeedCutDuration());
            startImageFrame(secondEntity, firstEntity.getVideoPath(), secondEntity.getSpeedCutDuration());
        } else {
            startVideoFrame(firstEntity, firstEntity.getVideoPath());
            startVideoFrame(secondEntity, secondEntity.getVideoPath());
        }

        invalidate();
    }

    /**
     * 按照分割位置进行分割
     *
     * @param insertStartTime 分割的时间点
     * @param position 需要分割的视频索引
     */
    public void splitVideo(long insertStartTime, int position) {
        // Same split as above, but for the clip at position, which need not be selected. This
        // version also passes the original's frame lists to both pieces and calls refreshVideoInfo
        // afterwards.
        if (position < 0 || position >= videoTrackInfoEntityList.size())//超出合法范围
            return;

        VideoTrackInfoEntity videoTrackInfoEntity = videoTrackInfoEntityList.get(position);//获取需要编辑的视频

        if (videoTrackInfoEntity.isImage())//如果当前编辑的是图片，直接返回
            return;

        if (insertStartTime >= videoTrackInfoEntity.getEndTime()) { //分割点不在当前片段内
            return;
        }

        // 原视频的裁剪时间
        long duration1 = (long) ((insertStartTime - videoTrackInfoEntity.getInsertTime()) * videoTrackInfoEntity.getSpeed());	// 第一段视频原视频裁剪时长
        long speedDuration1 = insertStartTime - videoTrackInfoEntity.getInsertTime();		// 第一段视频速度变化后时长
        long cutStartTime1 = videoTrackInfoEntity.getCutStartTime();						// 第一段视频从原视频哪个时间点开始裁剪
        long cutEndTime1 = cutStartTime1 + duration1;											// 第一段视频从原视频哪个时间点裁剪结束
        long cutStartTime2 = videoTrackInfoEntity.getCutStartTime() + duration1;			// 第二段视频从原视频哪个时间点开始裁剪
        long cutEndTime2 = videoTrackInfoEntity.getCutEndTime();	// 第二段视频从原视频哪个时间点结束裁剪
        long duration2 = videoTrackInfoEntity.getCutDuration() - duration1;				// 第二段视频裁剪时长
        long speedDuration2 = videoTrackInfoEntity.getEndTime() - insertStartTime;			// 第二段视频速度变化后时长

        // 第一段视频
        VideoTrackInfoEntity firstEntity = new VideoTrackInfoEntity(videoTrackInfoEntity.getVideoPath(), duration1, (int)(speedDuration1 * oneSecondsPx));
        firstEntity.setSpeed(videoTrackInfoEntity.getSpeed());
        firstEntity.setCutStartTime(cutStartTime1);
        firstEntity.setCutEndTime(cutEndTime1);
        firstEntity.setOriginCutStartTime(cutStartTime1);
        firstEntity.setOriginCutEndTime(cutEndTime1);
        firstEntity.setImage(videoTrackInfoEntity.isImage());
        firstEntity.setInsertTime(videoTrackInfoEntity.getInsertTime());
        firstEntity.setStartPositionPx(videoTrackInfoEntity.getStartPositionPx());
        firstEntity.setEndPositionPx((int)(videoTrackInfoEntity.getStartPositionPx() + speedDuration1 * oneSecondsPx));
        firstEntity.setHaveFilter(videoTrackInfoEntity.isHaveFilter());
        firstEntity.setLeftMargin(videoTrackInfoEntity.getLeftMargin());
        firstEntity.setSplit(true);
        firstEntity.setSpeedCutStartTime(0);
        firstEntity.setSpeedCutEndTime(speedDuration1);
        firstEntity.setSpeedOriginCutStartTime(0);
        firstEntity.setSpeedOriginCutEndTime(speedDuration1);
        firstEntity.setVideoFrameInfoList(videoTrackInfoEntity.getVideoFrameInfoList());
        firstEntity.setAllSecondsFrameList(videoTrackInfoEntity.getAllSecondsFrameList());

        // 第二段视频
        VideoTrackInfoEntity secondEntity = new VideoTrackInfoEntity(videoTrackInfoEntity.getVideoPath(), duration2, (int)(speedDuration2 * oneSecondsPx));
        secondEntity.setSpeed(videoTrackInfoEntity.getSpeed());
        secondEntity.setCutStartTime(cutStartTime2);
        secondEntity.setCutEndTime(cutEndTime2);
        secondEntity.setOriginCutStartTime(cutStartTime2);
        secondEntity.setOriginCutEndTime(cutEndTime2);
        secondEntity.setInsertTime(firstEntity.getEndTime()); 	// 紧接在第一段视频之后
        secondEntity.setStartPositionPx(firstEntity.getEndPositionPx(oneSecondsPx));
        secondEntity.setEndPositionPx(videoTrackInfoEntity.getEndPositionPx(oneSecondsPx));
        secondEntity.setHaveFilter(videoTrackInfoEntity.isHaveFilter());
        secondEntity.setLeftMargin(transitionIconMargin);
        secondEntity.setSplit(true);
        secondEntity.setImage(videoTrackInfoEntity.isImage());
        secondEntity.setSpeedCutStartTime(0);
        secondEntity.setSpeedCutEndTime(speedDuration2);
        secondEntity.setSpeedOriginCutStartTime(0);
        secondEntity.setSpeedOriginCutEndTime(speedDuration2);
        secondEntity.setVideoFrameInfoList(videoTrackInfoEntity.getVideoFrameInfoList());
        secondEntity.setAllSecondsFrameList(videoTrackInfoEntity.getAllSecondsFrameList());

        Log.d(TAG, "第一段视频从原视频第："+cutStartTime1 + "毫秒开始裁剪到：" + cutEndTime1 + "毫秒结束");
        Log.d(TAG, "第二段视频从原视频第："+cutEndTime1 + "毫秒开始裁剪到：" + (cutEndTime1 + duration2) + "毫秒结束");
        Log.d(TAG, "第一段视频分割后的时长："+duration1 + "第二段分割后的时长：" + duration2);
        Log.d(TAG, "第一段视频分割后的裁剪起始时间："+cutStartTime1 + "结束时间：" + cutEndTime1);
        Log.d(TAG, "第二段视频分割后的裁剪起始时间："+cutStartTime2 + "结束时间：" + cutEndTime2);

        if (position != videoTrackInfoEntityList.size() -1) { 	// 不是最后一个片段
            deleteTransitionToList(position, videoTrackInfoEntity.getSpeedCutDuration());	// 删除对应转场效果限制
        }

        videoTrackInfoEntityList.remove(position);					// 移除这个视频
        videoTrackInfoEntityList.add(position, firstEntity);		// 第一段视频替换
        videoTrackInfoEntityList.add(position + 1, secondEntity);	// 第二段视频添加

        if (videoTrackInfoEntityList.size() > 0) {  // 加入转场效果
            addTransitionToList(position, firstEntity.getEndTime(), firstEntity.getSpeedCutDuration());				// 第一段视频
        }
        if (videoTrackInfoEntityList.size() > 0 && position + 1 != videoTrackInfoEntityList.size() - 1) { 	// 非最后一个视频
            addTransitionToList(position + 1, secondEntity.getEndTime(), secondEntity.getSpeedCutDuration());	// 第二段视频
        }
        if (videoTrackInfoEntityList.size() >= 2) {
            isNeedDrawTransition = true;
        } else {
            isNeedDrawTransition = false;
        }

        if (videoTrackModel.equals(TrackModel.VideoTrackModel.NORMAL) || videoTrackModel.equals(TrackModel.VideoTrackModel.NORMAL_VIDEO_ONLY_CROP)) {// 普通轨道，分割后选中第一段视频为编辑状态
            editVideoTrackInfoEntity = firstEntity;
            isEdit = true;
        }

        if (videoTrackInfoEntity.isImage()) {  // 分割的是图片
            startImageFrame(firstEntity, firstEntity.getVideoPath(), firstEntity.getSpeedCutDuration());
            startImageFrame(secondEntity, firstEntity.getVideoPath(), secondEntity.getSpeedCutDuration());
        } else {
            startVideoFrame(firstEntity, firstEntity.getVideoPath());
            startVideoFrame(secondEntity, secondEntity.getVideoPath());
        }

        refreshVideoInfo();

        invalidate();
    }

    /**
     * 合并指定位置的视频
     *
     * @param position1 第一个位置
     * @param position2 第二个位置
     */
    public void mergeVideo(int position1, int position2, boolean isHaveFilter) {
        // Merges two clips into one that takes path, speed, image flag and frame lists from the
        // first clip. The caller sets the filter flag. Both indexes must be in range or nothing
        // happens.
        if (position1 < 0 || position2 < 0 || position1 >= videoTrackInfoEntityList.size() || position2 >= videoTrackInfoEntityList.size())//超出合法范围
            return;
        VideoTrackInfoEntity videoTrackInfoEntity1 = videoTrackInfoEntityList.get(position1);
        VideoTrackInfoEntity videoTrackInfoEntity2 = videoTrackInfoEntityList.get(position2);

        long mergeCutDuration = videoTrackInfoEntity1.getCutDuration() + videoTrackInfoEntity2.getCutDuration();              // 合并之后视频的原视频裁剪时长
        // Total source length is converted with the first clip's speed only. 6000 + 4000 ms at
        // speed 2 gives 5000 ms of track time.
        long mergeSpeedDuration = (long) (mergeCutDuration / videoTrackInfoEntity1.getSpeed());                    // 合并之后视频的效果变速时长
        // Width is the sum of the existing widths, not recomputed from the merged duration.
        int mergeWidth = videoTrackInfoEntity1.getWidth(oneSecondsPx) + videoTrackInfoEntity2.getWidth(oneSecondsPx);	// 合并之后视频的宽度

        VideoTrackInfoEntity mergeTrackItemInfoEntity = new VideoTrackInfoEntity(videoTrackInfoEntity1.getVideoPath(), mergeCutDuration, mergeWidth);
        mergeTrackItemInfoEntity.setSpeed(videoTrackInfoEntity1.getSpeed());
        mergeTrackItemInfoEntity.setInsertTime(videoTrackInfoEntity1.getInsertTime());
        mergeTrackItemInfoEntity.setCutStartTime(videoTrackInfoEntity1.getCutStartTime());
        mergeTrackItemInfoEntity.setCutEndTime(videoTrackInfoEntity2.getCutEndTime());
        mergeTrackItemInfoEntity.setOriginCutStartTime(videoTrackInfoEntity1.getCutStartTime());
        mergeTrackItemInfoEntity.setOriginCutEndTime(videoTrackInfoEntity2.getCutEndTime());
        mergeTrackItemInfoEntity.setSpeedCutStartTime(0);
        mergeTrackItemInfoEntity.setSpeedCutEndTime(mergeSpeedDuration);
        mergeTrackItemInfoEntity.setSpeedOriginCutStartTime(0);
        mergeTrackItemInfoEntity.setSpeedOriginCutEndTime(mergeSpeedDuration);
        mergeTrackItemInfoEntity.setStartPositionPx(videoTrackInfoEntity1.getStartPositionPx());
        mergeTrackItemInfoEntity.setEndPositionPx(videoTrackInfoEntity2.getEndPositionPx(oneSecondsPx));
        mergeTrackItemInfoEntity.setImage(videoTrackInfoEntity1.isImage());
        mergeTrackItemInfoEntity.setHaveFilter(isHaveFilter);
        mergeTrackItemInfoEntity.setVideoFrameInfoList(videoTrackInfoEntity1.getVideoFrameInfoList());
        mergeTrackItemInfoEntity.setAllSecondsFrameList(videoTrackInfoEntity1.getAllSecondsFrameList());

        // Only a merged clip at index 0 goes without the transition icon margin.
        if (position1 > 0) {    // 不是第一个视频时，需要有左边距
            mergeTrackItemInfoEntity.setLeftMargin(transitionIconMargin);
        }

        // Both limits are removed at position1 before the list changes, while indexes still match
        // the unmerged list.
        deleteTransitionToList(position1, videoTrackInfoEntity1.getSpeedCutDuration());	// 删除对应转场效果限制
        deleteTransitionToList(position1, videoTrackInfoEntity2.getSpeedCutDuration());	// 删除对应转场效果限制

        // Removal is by object, so the second removal does not depend on indexes shifted by the
        // first.
        videoTrackInfoEntityList.remove(videoTrackInfoEntity1);
        videoTrackInfoEntityList.remove(videoTrackInfoEntity2);
        videoTrackInfoEntityList.add(position1, mergeTrackItemInfoEntity);

        // A transition entry is added only when a clip follows the merged one.
        if (position1 < videoTrackInfoEntityList.size() - 1) {
            Log.d(TAG, "合并后视频插入结束的时间："+mergeTrackItemInfoEntity.getEndTime());
            addTransitionToList(position1, mergeTrackItemInfoEntity.getEndTime(), mergeTrackItemInfoEntity.getSpeedCutDuration());
        }

        if (videoTrackInfoEntityList.size() >= 2) {
            isNeedDrawTransition = true;
        } else {
            isNeedDrawTransition = false;
        }

        // Unlike splitting, merging selects the result in every track mode.
        editVideoTrackInfoEntity = mergeTrackItemInfoEntity;
        isEdit = true;

        if (mergeTrackItemInfoEntity.isImage()) {
            startImageFrame(mergeTrackItemInfoEntity, mergeTrackItemInfoEntity.getVideoPath(), mergeSpeedDuration);
        } else {
            startVideoFrame(mergeTrackItemInfoEntity, mergeTrackItemInfoEntity.getVideoPath());
        }

        invalidate();
    }

    public void mergeSplitInterfaceVideo(String videoPath, long videoDuration, long cutStartTime, long cutEndTime,int position1,
                                         int position2, boolean isHaveFilter, boolean isImage) {
        // Replaces two clips with one built from a caller-supplied source path, duration and cut
        // range. The difference between the new track length and the old combined length is passed
        // on from position2.
        if (position1 < 0 || position2 < 0 || position1 >= videoTrackInfoEntityList.size() || position2 >= videoTrackInfoEntityList.size())//超出合法范围
            return;
        VideoTrackInfoEntity videoTrackInfoEntity1 = videoTrackInfoEntityList.get(position1);
        VideoTrackInfoEntity videoTrackInfoEntity2 = videoTrackInfoEntityList.get(position2);
        long mergeSpeedDuration = videoTrackInfoEntity1.getSpeedCutDuration() + videoTrackInfoEntity2.getSpeedCutDuration();
        int mergeWidth = videoTrackInfoEntity1.getWidth(oneSecondsPx) + videoTrackInfoEntity2.getWidth(oneSecondsPx);	// 合并之后视频的宽度

        // For example, 12000 ms of source at speed 2 takes 6000 ms of track. If the two pieces
        // took 2500 + 3000 ms, the difference is 500 ms, or 40 px after truncation, and both
        // values are passed to the move.
        long realDuration = (long) (videoDuration / videoTrackInfoEntity1.getSpeed());
        long diffDuration = Math.abs(realDuration - mergeSpeedDuration);
        int diffWidth = (int) (diffDuration * oneSecondsPx);
        // The move happens before the list is edited, while position2 still indexes the second
        // piece.
        if (realDuration >= mergeSpeedDuration) {   // 需要向右边移动才能装得下
            moveRightItem(position2, diffWidth, diffDuration);
        } else {                                        // 需要向左边移动
            moveLeftItem(position2, diffWidth, diffDuration);
        }

        // Width starts as the sum of the old widths, while the speed range below uses
        // realDuration.
        VideoTrackInfoEntity mergeTrackItemInfoEntity = new VideoTrackInfoEntity(videoPath, videoDuration, mergeWidth);
        mergeTrackItemInfoEntity.setSpeed(videoTrackInfoEntity1.getSpeed());
        mergeTrackItemInfoEntity.setCutStartTime(cutStartTime);
        mergeTrackItemInfoEntity.setCutEndTime(cutEndTime);
        mergeTrackItemInfoEntity.setOriginCutStartTime(cutStartTime);
        mergeTrackItemInfoEntity.setOriginCutEndTime(cutEndTime);
        mergeTrackItemInfoEntity.setSpeedCutStartTime(0);
        mergeTrackItemInfoEntity.setSpeedCutEndTime(realDuration);
        mergeTrackItemInfoEntity.setInsertTime(videoTrackInfoEntity1.getInsertTime());
        mergeTrackItemInfoEntity.setSpeedOriginCutStartTime(0);
        mergeTrackItemInfoEntity.setSpeedOriginCutEndTime(realDuration);
        mergeTrackItemInfoEntity.setStartPositionPx(videoTrackInfoEntity1.getStartPositionPx());
        mergeTrackItemInfoEntity.setImage(isImage);
        mergeTrackItemInfoEntity.setHaveFilter(isHaveFilter);
        mergeTrackItemInfoEntity.setVideoFrameInfoList(videoTrackInfoEntity1.getVideoFrameInfoList());
        mergeTrackItemInfoEntity.setAllSecondsFrameList(videoTrackInfoEntity1.getAllSecondsFrameList());

        deleteTransitionToList(position1, videoTrackInfoEntity1.getSpeedCutDuration());	// 删除对应转场效果限制
        deleteTransitionToList(position1, videoTrackInfoEntity2.getSpeedCutDuration());	// 删除对应转场效果限制

        videoTrackInfoEntityList.remove(videoTrackInfoEntity1);
        videoTrackInfoEntityList.remove(videoTrackInfoEntity2);
        videoTrackInfoEntityList.add(position1, mergeTrackItemInfoEntity);

        if (position1 < videoTrackInfoEntityList.size() - 1) {
            addTransitionToList(position1, mergeTrackItemInfoEntity.getEndTime(), mergeTrackItemInfoEntity.getSpeedCutDuration());
        }

        if (videoTrackInfoEntityList.size() >= 2) {
            isNeedDrawTransition = true;
        } else {
            isNeedDrawTransition = false;
        }

        editVideoTrackInfoEntity = mergeTrackItemInfoEntity;
        isEdit = true;

        if (mergeTrackItemInfoEntity.isImage()) {
            startImageFrame(mergeTrackItemInfoEntity, mergeTrackItemInfoEntity.getVideoPath(), realDuration);
        } else {
            startVideoFrame(mergeTrackItemInfoEntity, mergeTrackItemInfoEntity.getVideoPath());
        }

        refreshVideoInfo();

        invalidate();
    }
}
