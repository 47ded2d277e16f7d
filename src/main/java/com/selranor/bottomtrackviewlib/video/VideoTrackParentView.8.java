package com.selranor.bottomtrackviewlib.video;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.widget.RelativeLayout;
import com.selranor.bottomtrackviewlib.entity.CoverEntity;
import com.selranor.bottomtrackviewlib.entity.VideoTrackInfoEntity;
import com.selranor.bottomtrackviewlib.entity.VideoTransitionInfo;
import com.selranor.bottomtrackviewlib.observer.Subject;
import com.blankj.utilcode.util.LogUtils;
import java.util.List;

/**
 * 视频的Track布局
 */
public class VideoTrackParentView extends RelativeLayout implements Subject {

    private final String TAG = getClass().getName();
    //每秒 多少 像素
    private float oneSecondsPx = 0.081F;
    private VideoTrackInfoEntity videoHeadInfoEntity; //视频的头部片段
    private List<VideoTrackInfoEntity> videoTrackInfoEntityList; //需要展示的轨道片段列表
    private CoverEntity coverEntity; //需要展示的封面
    /**
     * Shared by all segments and overwritten by each draw, so it holds the repeat count of the
     * last segment drawn.
     */
    int countWithSeconds = 1;
    private Rect frameRect;
    private Paint mPaint;
    private List<VideoTransitionInfo> videoTransitionInfos;
    private int videoFrameWidth; //视频每帧的宽度
    private boolean isNeedDrawTransition = false; //是否需要画过渡动画
    private boolean isEdit = false;
    private VideoTrackInfoEntity editVideoTrackInfoEntity; //当前编辑的轨道实体类对象
    private List<VideoTrackInfoEntity> oldInfoEntityList;


    /**
     * 使用预览帧铺满片段的宽度
     *
     * @param canvas
     */
    private void drawPreviewFrame(Canvas canvas, VideoTrackInfoEntity videoTrackInfoEntity, boolean isEdit) {
        // Without a preview frame, nothing is drawn for this segment.
        if (videoTrackInfoEntity.getPreviewFrameInfo() == null) {
            return;
        }
        // A zero videoFrameWidth throws here; drawFullVideoFrame catches it.
        int videoWidth = (int) Math.ceil(videoTrackInfoEntity.getWidth(oneSecondsPx) / videoFrameWidth);
        VideoTrackInfoEntity.VideoFrameInfo videoFrameInfo = videoTrackInfoEntity.getPreviewFrameInfo();
        for (int i = 0; i < videoWidth; i++) {
            frameRect = new Rect();
            int index = videoFrameWidth * i;
            if (videoTrackInfoEntity.getLeftMargin() > 0 && i == 0 && isNeedDrawTransition && isEdit) {
                frameRect.left = videoTrackInfoEntity.getStartPositionPx() + index + videoTrackInfoEntity.getLeftMargin();
            } else {
                frameRect.left = videoTrackInfoEntity.getStartPositionPx() + index;
            }
            // Tiles that start at or past the segment end are skipped.
            if (frameRect.left >= videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                continue;
            }
            frameRect.top = videoFrameInfo.getRect().top;
            frameRect.bottom = videoFrameInfo.getRect().bottom;
            // The right edge ignores the left margin, so a shifted first tile is narrower than
            // videoFrameWidth.
            frameRect.right = index + videoFrameWidth + videoTrackInfoEntity.getStartPositionPx();

            if (frameRect.right >= videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                frameRect.right = videoTrackInfoEntity.getEndPositionPx(oneSecondsPx);
            }
            // Null or recycled bitmaps are skipped, leaving a gap, since drawing a recycled bitmap
            // throws.
            if (videoFrameInfo.getBitmap() != null && !videoFrameInfo.getBitmap().isRecycled()) {
                canvas.drawBitmap(videoFrameInfo.getBitmap(), null, frameRect, mPaint);
            }
        }
    }

    /**
     * 按变速、裁剪的情况绘制视频的帧图片
     *
     * @param canvas
     * @param videoTrackInfoEntity
     * @param isEdit               第一张帧图片是否需要加上左侧间距
     */
    private void drawNoScaleOnlyVideoFrame(Canvas canvas, VideoTrackInfoEntity videoTrackInfoEntity, boolean isEdit) {
        //这里需要判断两种情况 一种开始裁剪的时间大于0的情况下  一种小于0的情况
        if (videoTrackInfoEntity.getSpeedCutStartTime() > 0) {//说明前面被裁剪了
            if (videoTrackInfoEntity.getSpeed() != 1) { //变速过
                int position = (int) (videoTrackInfoEntity.getCutStartTime() / 1000.0);
                int seconds = (int) Math.ceil(videoTrackInfoEntity.getCutEndTime() / 1000.0);
                LogUtils.d("当前的开始时间：" + videoTrackInfoEntity.getCutStartTime() + "计算的position：" + position + "帧图片结束的位置：" + seconds);
                // For non-negative values both branches give position / 2, so two consecutive
                // seconds map to the same entry of the frame list. For example, a cut start of
                // 5300 ms gives 5 and then index 2.
                if (position % 2 != 0) {
                    position = (position - 1) / 2;
                } else {
                    position = position / 2;
                }
                if (seconds % 2 != 0) {
                    seconds = (seconds - 1) / 2;
                } else {
                    seconds = seconds / 2;
                }
                if (seconds > videoTrackInfoEntity.getVideoFrameInfoList().size()) {
                    seconds = videoTrackInfoEntity.getVideoFrameInfoList().size();
                }
                int tempSeconds = seconds - position;
                // Keeps the divisions below from dividing by zero when the start and end map to
                // the same frame.
                tempSeconds = tempSeconds == 0 ? 1 : tempSeconds;
                // This is integer division. A speed-cut duration of 7500 ms rounds up to 8 s, and
                // over 3 frames that gives 2 repeats per frame; the remainder is dropped.
                countWithSeconds = (int) Math.ceil(videoTrackInfoEntity.getSpeedCutDuration() / 1000.0) / tempSeconds;
                LogUtils.d("可显示的帧图片张数：" + tempSeconds + "每一张需要重复：" + countWithSeconds + "变速又裁剪后的帧图片开始位置：" + position + "视频裁剪时间：" + videoTrackInfoEntity.getCutStartTime());
                countWithSeconds = countWithSeconds == 0 ? 1 : countWithSeconds;
                int countIndex = 0;
                int index1 = 0;
                for (int i = position; i < seconds; i++) {
                    //计算当前帧图片可绘制的右边界
                    int startX = (videoTrackInfoEntity.getWidth(oneSecondsPx) / tempSeconds) * index1 + (videoTrackInfoEntity.getWidth(oneSecondsPx) / tempSeconds) + videoTrackInfoEntity.getStartPositionPx();
                    //将当前计算出来的坐标和原来的坐标做对比 如果大了就不进行绘制了
                    frameRect = new Rect();
                    VideoTrackInfoEntity.VideoFrameInfo videoFrameInfo = videoTrackInfoEntity.getVideoFrameInfoList().get(i);
                    for (int j = 0; j < countWithSeconds; j++) {
                        frameRect = new Rect();
                        int index = videoFrameWidth * countIndex;
                        // The left margin shifts only the first tile, and only when transitions
                        // are drawn and the isEdit parameter (which hides the field) is true. Its
                        // right edge is not moved, so that tile gets narrower.
                        if (videoTrackInfoEntity.getLeftMargin() > 0 && countIndex == 0 && isNeedDrawTransition && isEdit) {
                            frameRect.left = videoTrackInfoEntity.getStartPositionPx() + index + videoTrackInfoEntity.getLeftMargin();
                        } else {
                            frameRect.left = videoTrackInfoEntity.getStartPositionPx() + index;
                        }
                        // continue skips the countIndex++ at the end of this loop, so a tile cut
                        // off by this frame's slot leaves its x position for the next frame to
                        // fill. The remaining repeats of this frame are skipped the same way.
                        if (frameRect.left >= startX) {
                            continue;
                        }
                        // Tiles that start past the segment end are not drawn but still advance
                        // countIndex.
                        if (frameRect.left < videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                            frameRect.top = videoFrameInfo.getRect().top;
                            frameRect.bottom = videoFrameInfo.getRect().bottom;
                            frameRect.right = index + videoFrameWidth + videoTrackInfoEntity.getStartPositionPx();
                            // Clamping the right edge makes the last tile end exactly at the
                            // segment end. With a null source rect, drawBitmap scales the whole
                            // bitmap into it, so that tile is squeezed rather than cropped.
                            if (frameRect.right >= videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                                frameRect.right = videoTrackInfoEntity.getEndPositionPx(oneSecondsPx);
                            }
                            if (videoFrameInfo.getBitmap() != null && !videoFrameInfo.getBitmap().isRecycled()) {
                                canvas.drawBitmap(videoFrameInfo.getBitmap(), null, frameRect, mPaint);
                            }
                        }
                        countIndex++;
                    }
                    index1++;
                }
            } else { //无变速 但是有裁剪操作的情况
                //裁剪掉的宽度
                int cutTime = (int) (videoTrackInfoEntity.getSpeedCutStartTime() * oneSecondsPx);
                // This is the first tile still partly visible after the cut. For example, a cut
                // width of 250 px with 100 px tiles starts at tile 2.
                int beginIndex = cutTime / videoFrameWidth;
                // Runs to the end of the list; tiles that start past the segment end are skipped
                // by the checks below.
                for (int i = beginIndex; i < videoTrackInfoEntity.getVideoFrameInfoList().size(); i++) {
                    frameRect = new Rect();
                    VideoTrackInfoEntity.VideoFrameInfo videoFrameInfo = videoTrackInfoEntity.getVideoFrameInfoList().get(i);
                    // When editing, the first visible tile starts at the segment start plus the
                    // left margin instead of hanging partly off to the left. Its right edge still
                    // uses the same cutTime shift as the other tiles.
                    if (i == beginIndex && isEdit) {
                        frameRect.left = videoFrameInfo.getRect().left - videoFrameWidth * beginIndex
                                + videoTrackInfoEntity.getStartPositionPx()
                                + videoTrackInfoEntity.getLeftMargin();
                        //将当前计算出来的坐标和原来的坐标做对比 如果大了就不进行绘制了
                        if (frameRect.left >= videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                            continue;
                        }
                        frameRect.top = videoFrameInfo.getRect().top;
                        frameRect.bottom = videoFrameInfo.getRect().bottom;
                        frameRect.right = videoFrameInfo.getRect().right - cutTime + videoTrackInfoEntity.getStartPositionPx();
                        if (frameRect.right >= videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                            frameRect.right = videoTrackInfoEntity.getEndPositionPx(oneSecondsPx);
                        }
                        if (videoFrameInfo.getBitmap() != null && !videoFrameInfo.getBitmap().isRecycled()) {
                            canvas.drawBitmap(videoFrameInfo.getBitmap(), null, frameRect, mPaint);
                        }
                    } else {
                        frameRect.left = videoFrameInfo.getRect().left - cutTime + videoTrackInfoEntity.getStartPositionPx();
                        //将当前计算出来的坐标和原来的坐标做对比 如果大了就不进行绘制了
                        if (frameRect.left >= videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                            continue;
                        }
                        frameRect.top = videoFrameInfo.getRect().top;
                        frameRect.bottom = videoFrameInfo.getRect().bottom;
                        frameRect.right = videoFrameInfo.getRect().right - cutTime + videoTrackInfoEntity.getStartPositionPx();
                        if (frameRect.right >= videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                            frameRect.right = videoTrackInfoEntity.getEndPositionPx(oneSecondsPx);
                        }
                        if (videoFrameInfo.getBitmap() != null && !videoFrameInfo.getBitmap().isRecycled()) {
                            canvas.drawBitmap(videoFrameInfo.getBitmap(), null, frameRect, mPaint);
                        }
                    }
                }
            }
        } else { //当前没有被裁剪过
            if (videoTrackInfoEntity.getSpeed() != 1.0) { //变速过
                // Here the start rounds up, while the cut branch above truncates. For example,
                // 1500 ms gives 2 and then 1 here, but 1 and then 0 there.
                int position = (int) Math.ceil(videoTrackInfoEntity.getCutStartTime() / 1000.0);
                int seconds = (int) Math.ceil(videoTrackInfoEntity.getCutEndTime() / 1000.0);
                LogUtils.d("当前的开始时间：" + videoTrackInfoEntity.getCutStartTime() + "计算的position：" + position + "帧图片结束的位置：" + seconds);
                if (position % 2 != 0) {
                    position = (position - 1) / 2;
                } else {
                    position = position / 2;
                }
                if (seconds % 2 != 0) {
                    seconds = (seconds - 1) / 2;
                } else {
                    seconds = seconds / 2;
                }
                if (seconds > videoTrackInfoEntity.getVideoFrameInfoList().size()) {
                    seconds = videoTrackInfoEntity.getVideoFrameInfoList().size();
                }
                int tempSeconds = seconds - position;
                tempSeconds = tempSeconds == 0 ? 1 : tempSeconds;
                countWithSeconds = (int) Math.ceil(videoTrackInfoEntity.getSpeedCutDuration() / 1000.0) / tempSeconds;
                LogUtils.d("可显示的帧图片张数：" + tempSeconds + "每一张需要重复：" + countWithSeconds + "变速又裁剪后的帧图片开始位置：" + position + "帧图片结束位置：" + seconds);
                countWithSeconds = countWithSeconds == 0 ? 1 : countWithSeconds;
                int countIndex = 0;
                int index1 = 0;
                for (int i = position; i < seconds; i++) {
                    //计算当前帧图片可绘制的右边界
                    int startX = (videoTrackInfoEntity.getWidth(oneSecondsPx) / tempSeconds) * index1 + (videoTrackInfoEntity.getWidth(oneSecondsPx) / tempSeconds) + videoTrackInfoEntity.getStartPositionPx();
                    VideoTrackInfoEntity.VideoFrameInfo videoFrameInfo = videoTrackInfoEntity.getVideoFrameInfoList().get(i);
                    for (int j = 0; j < countWithSeconds; j++) {
                        frameRect = new Rect();
                        int index = videoFrameWidth * countIndex;
                        if (videoTrackInfoEntity.getLeftMargin() > 0 && countIndex == 0 && isNeedDrawTransition && isEdit) {
                            frameRect.left = videoTrackInfoEntity.getStartPositionPx() + index + videoTrackInfoEntity.getLeftMargin();
                        } else {
                            frameRect.left = videoTrackInfoEntity.getStartPositionPx() + index;
                        }
                        //将当前计算出来的坐标和原来的坐标做对比 如果大了就不进行绘制了
                        if (frameRect.left >= startX) {
                            continue;
                        }
                        if (frameRect.left < videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                            frameRect.top = videoFrameInfo.getRect().top;
                            frameRect.bottom = videoFrameInfo.getRect().bottom;
                            frameRect.right = index + videoFrameWidth + videoTrackInfoEntity.getStartPositionPx();
                            if (frameRect.right >= videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                                frameRect.right = videoTrackInfoEntity.getEndPositionPx(oneSecondsPx);
                            }
                            if (videoFrameInfo.getBitmap() != null && !videoFrameInfo.getBitmap().isRecycled()) {
                                canvas.drawBitmap(videoFrameInfo.getBitmap(), null, frameRect, mPaint);
                            }
                        }
                        countIndex++;
                    }
                    index1++;
                }
            } else { //当前没有变速 也没有裁剪 那么就直接进行绘制就可以了
                // Same halving as above: the cut start in seconds, divided by two, picks the first
                // frame.
                int index1 = (int) (videoTrackInfoEntity.getCutStartTime() / 1000.0);
                if (index1 % 2 != 0) {
                    index1 = (index1 - 1) / 2;
                } else {
                    index1 = index1 / 2;
                }
                // Speed is 1 in this branch, so each frame is drawn once.
                countWithSeconds = (int) Math.ceil(1f / videoTrackInfoEntity.getSpeed());
                countWithSeconds = countWithSeconds == 0 ? 1 : countWithSeconds;
                int countIndex = 0;
                for (int i = index1; i < videoTrackInfoEntity.getVideoFrameInfoList().size(); i++) {
                    VideoTrackInfoEntity.VideoFrameInfo videoFrameInfo = videoTrackInfoEntity.getVideoFrameInfoList().get(i);
                    for (int j = 0; j < countWithSeconds; j++) {
                        frameRect = new Rect();
                        int index = videoFrameWidth * countIndex;
                        if (videoTrackInfoEntity.getLeftMargin() > 0 && countIndex == 0 && isNeedDrawTransition && isEdit) {
                            frameRect.left = videoTrackInfoEntity.getStartPositionPx() + index + videoTrackInfoEntity.getLeftMargin();
                        } else {
                            frameRect.left = videoTrackInfoEntity.getStartPositionPx() + index;
                        }
                        //超出片段结束位置的不进行绘制
                        if (frameRect.left < videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                            frameRect.top = videoFrameInfo.getRect().top;
                            frameRect.bottom = videoFrameInfo.getRect().bottom;
                            frameRect.right = index + videoFrameWidth + videoTrackInfoEntity.getStartPositionPx();
                            if (frameRect.right >= videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                                frameRect.right = videoTrackInfoEntity.getEndPositionPx(oneSecondsPx);
                            }
                            if (videoFrameInfo.getBitmap() != null && !videoFrameInfo.getBitmap().isRecycled()) {
                                canvas.drawBitmap(videoFrameInfo.getBitmap(), null, frameRect, mPaint);
                            }
                        }
                        countIndex++;
                    }
                }
            }
        }
    }

    /**
     * 使用每秒一张的帧图片列表绘制变速、裁剪后的帧
     *
     * @param canvas
     * @param videoTrackInfoEntity
     * @param isEdit               第一张帧图片是否需要加上左侧间距
     */
    private void drawScaleOnlyVideoFrame(Canvas canvas, VideoTrackInfoEntity videoTrackInfoEntity, boolean isEdit) {
        if (videoTrackInfoEntity.getSpeedCutStartTime() > 0) { //前面被裁剪过
            int cutTime = (int) (videoTrackInfoEntity.getSpeedCutStartTime() * oneSecondsPx);//裁剪掉的宽度
            int position = (int) (videoTrackInfoEntity.getCutStartTime() / 1000.0);
            int seconds = (int) Math.ceil(videoTrackInfoEntity.getCutEndTime() / 1000.0);
            // Only the end index is clamped to the list size. If the start is at or past it, the
            // loop draws nothing.
            if (seconds > videoTrackInfoEntity.getAllSecondsFrameList().size()) {
                seconds = videoTrackInfoEntity.getAllSecondsFrameList().size();
            }
            int tempSeconds = seconds - position;
            tempSeconds = tempSeconds == 0 ? 1 : tempSeconds;
            int videoWidth = (int) Math.ceil(videoTrackInfoEntity.getWidth(oneSecondsPx) / videoFrameWidth);

            // Floating-point division here, so the repeat count rounds up: 10 tiles over 3 seconds
            // gives 4 repeats, and the startX bound stops the extra ones.
            countWithSeconds = (int) (Math.ceil((double) videoWidth / tempSeconds));
            LogUtils.d("可显示的帧图片张数-----》：" + tempSeconds + "每一张需要重复：" + countWithSeconds + "变速又裁剪后的帧图片开始位置：" + position + "帧图片结束位置：" + seconds);
            int countIndex = 0;
            LogUtils.d("变速又裁剪后的帧图片开始位置：" + position);
            for (int i = position; i < seconds; i++) {
                //当前这一秒的帧图片变速后的结束位置
                int startX = (int) (videoTrackInfoEntity.getStartPositionPx() + (i + 1) / videoTrackInfoEntity.getSpeed() * 1000 * oneSecondsPx) - cutTime;
                //将当前计算出来的坐标和原来的坐标做对比 如果大了就不进行绘制了
                frameRect = new Rect();
                VideoTrackInfoEntity.VideoFrameInfo videoFrameInfo = videoTrackInfoEntity.getAllSecondsFrameList().get(i);
                for (int j = 0; j < countWithSeconds; j++) {
                    frameRect = new Rect();
                    int index = videoFrameWidth * countIndex;
                    if (videoTrackInfoEntity.getLeftMargin() > 0 && countIndex == 0 && isNeedDrawTransition && isEdit) {
                        frameRect.left = videoTrackInfoEntity.getStartPositionPx() + index + videoTrackInfoEntity.getLeftMargin();
                    } else {
                        frameRect.left = videoTrackInfoEntity.getStartPositionPx() + index;
                    }
                    // As above, continue skips countIndex++, so the next second's frame starts
                    // where this one stopped.
                    if (frameRect.left >= startX) {
                        continue;
                    }
                    if (frameRect.left < videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                        frameRect.top = videoFrameInfo.getRect().top;
                        frameRect.bottom = videoFrameInfo.getRect().bottom;
                        frameRect.right = index + videoFrameWidth + videoTrackInfoEntity.getStartPositionPx();
                        if (frameRect.right >= videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                            frameRect.right = videoTrackInfoEntity.getEndPositionPx(oneSecondsPx);
                        }
                        if (videoFrameInfo.getBitmap() != null && !videoFrameInfo.getBitmap().isRecycled()) {
                            canvas.drawBitmap(videoFrameInfo.getBitmap(), null, frameRect, mPaint);
                        }
                    }
                    countIndex++;
                }
            }
        } else {
            int position = (int) (videoTrackInfoEntity.getCutStartTime() / 1000.0);
            int seconds = (int) Math.ceil(videoTrackInfoEntity.getCutEndTime() / 1000.0);
            if (seconds > videoTrackInfoEntity.getAllSecondsFrameList().size()) {
                seconds = videoTrackInfoEntity.getAllSecondsFrameList().size();
            }
            int tempSeconds = seconds - position;
            tempSeconds = tempSeconds == 0 ? 1 : tempSeconds;
            int videoWidth = (int) Math.ceil(videoTrackInfoEntity.getWidth(oneSecondsPx) / videoFrameWidth);
            countWithSeconds = (int) (Math.ceil((double) videoWidth / tempSeconds));
            int countIndex = 0;
            for (int i = position; i < seconds; i++) {
                // Same bound as above without the cut-width shift, since nothing was cut from the
                // front.
                int startX = (int) (videoTrackInfoEntity.getStartPositionPx() + (i + 1) / videoTrackInfoEntity.getSpeed() * 1000 * oneSecondsPx);
                VideoTrackInfoEntity.VideoFrameInfo videoFrameInfo = videoTrackInfoEntity.getAllSecondsFrameList().get(i);
                for (int j = 0; j < countWithSeconds; j++) {
                    frameRect = new Rect();
                    int index = videoFrameWidth * countIndex;
                    if (videoTrackInfoEntity.getLeftMargin() > 0 && countIndex == 0 && isNeedDrawTransition && isEdit) {
                        frameRect.left = videoTrackInfoEntity.getStartPositionPx() + index + videoTrackInfoEntity.getLeftMargin();
                    } else {
                        frameRect.left = videoTrackInfoEntity.getStartPositionPx() + index;
                    }
                    if (frameRect.left >= startX) {
                        continue;
                    }
                    if (frameRect.left < videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                        frameRect.top = videoFrameInfo.getRect().top;
                        frameRect.bottom = videoFrameInfo.getRect().bottom;
                        frameRect.right = index + videoFrameWidth + videoTrackInfoEntity.getStartPositionPx();
                        if (frameRect.right >= videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                            frameRect.right = videoTrackInfoEntity.getEndPositionPx(oneSecondsPx);
                        }
                        if (videoFrameInfo.getBitmap() != null && !videoFrameInfo.getBitmap().isRecycled()) {
                            canvas.drawBitmap(videoFrameInfo.getBitmap(), null, frameRect, mPaint);
                        }
                    }
                    countIndex++;
                }
            }
        }
    }

    /**
     * 绘制所有轨道片段的帧图片
     *
     * @param canvas
     */
    private void drawFullVideoFrame(Canvas canvas) {
        try {
            // Any exception, such as an index past a frame list or a zero tile width, is logged
            // and ends drawing for the remaining segments in this pass.
            for (VideoTrackInfoEntity videoTrackInfoEntity : videoTrackInfoEntityList) {
                if (videoTrackInfoEntity.isImage()) {
                    drawFullImageFrame(canvas, videoTrackInfoEntity);
                } else {
                    //帧图片列表为空时使用预览帧
                    if (videoTrackInfoEntity.getVideoFrameInfoList().isEmpty()) {
                        drawPreviewFrame(canvas, videoTrackInfoEntity, false);
                    } else {
                        // isEdit is passed as false, so the left-margin branches never run from
                        // this call.
                        drawNoScaleOnlyVideoFrame(canvas, videoTrackInfoEntity, false);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "绘制帧图片异常：" + e.toString());
        }
    }

    private void drawCover(Canvas canvas) {
        // Drawn only when both the cover and its bitmap exist; the whole bitmap is scaled into the
        // cover rect.
        if (coverEntity != null && coverEntity.getCoverBitmap() != null) {
            canvas.drawBitmap(coverEntity.getCoverBitmap(), null, coverEntity.getRect(), mPaint);
        }
    }


    /**
     * Removes every segment and transition but keeps the head segment, if any, at index 0.
     * oldInfoEntityList and videoTransitionInfos must be non-null.
     */
    public void deleteAll() {
        isEdit = false;
        // The snapshot is refilled with the current segments before they are cleared; in the other
        // order it would be empty. addAll copies references, so both lists share the same entity
        // objects.
        oldInfoEntityList.clear();
        oldInfoEntityList.addAll(videoTrackInfoEntityList);
        editVideoTrackInfoEntity = null;
        videoTrackInfoEntityList.clear();
        videoTransitionInfos.clear();
        if (videoHeadInfoEntity != null) {
            // Re-added after clearing so the head segment survives; with no head, the list stays
            // empty.
            videoTrackInfoEntityList.add(0, videoHeadInfoEntity);
        }
        invalidate();
    }

}
