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
 * Layout that paints frame thumbnails for each track entity onto its canvas. countWithSeconds and
 * frameRect are scratch state rewritten during each draw.
 */
public class PreviewVideoTrackParentView extends RelativeLayout implements Subject {
    private final String TAG = getClass().getName();
    private Paint mPaint;
    private Rect frameRect;
    /**
     * A value in milliseconds is multiplied by this to give pixels, as in (i + 1) / speed × 1000 ×
     * oneSecondsPx.
     */
    private float oneSecondsPx = 0.081F;
    private VideoTrackInfoEntity videoHeadInfoEntity;
    private VideoTrackInfoEntity editVideoTrackInfoEntity;
    private List<VideoTrackInfoEntity> oldInfoEntityList;
    private List<VideoTrackInfoEntity> videoTrackInfoEntityList;
    private List<VideoTransitionInfo> videoTransitionInfos;
    private boolean isNeedDrawTransition = false;
    private boolean isEdit = false;
    /**
     * Every frame drawing call overwrites this, so after a draw it holds the repeat count of the
     * last track handled.
     */
    int countWithSeconds = 1;
    private int videoFrameWidth;
    private CoverEntity coverEntity;

    private void drawNoScaleOnlyVideoFrame(Canvas canvas, VideoTrackInfoEntity videoTrackInfoEntity, boolean isNeedDrawEndVideoTransition) {
        if (videoTrackInfoEntity.getSpeedCutStartTime() > 0) {//说明视频轨道既做过变速，也做过裁剪
            if (videoTrackInfoEntity.getSpeed() == 1) {
                // The cut start in milliseconds times oneSecondsPx gives pixels, and every frame
                // is shifted left by that amount. For example, 5000 ms × 0.081 = 405 px, and with
                // 100 px frames the first index drawn is 4. A videoFrameWidth of 0 throws here.
                int drawPosition = (int) (videoTrackInfoEntity.getSpeedCutStartTime() * oneSecondsPx);//已裁剪,应裁剪的起始位置px
                int startPosition = drawPosition / videoFrameWidth;
                for (int i = startPosition; i < videoTrackInfoEntity.getVideoFrameInfoList().size(); i++) {
                    VideoTrackInfoEntity.VideoFrameInfo videoFrame = videoTrackInfoEntity.getVideoFrameInfoList().get(i);
                    frameRect = new Rect();
                    //需要裁剪的要左移动
                    if (i == startPosition && isNeedDrawEndVideoTransition) {
                        // The first frame under a transition is placed by its own offset within
                        // the track plus the left margin, while its right edge still subtracts
                        // drawPosition.
                        frameRect.left = videoFrame.getRect().left - videoFrameWidth * startPosition + videoTrackInfoEntity.getStartPositionPx() + videoTrackInfoEntity.getLeftMargin();
                        // Tiles starting at or past the track end are skipped, but the loop still
                        // runs through the rest of the list.
                        if (frameRect.left < videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                            frameRect.top = videoFrame.getRect().top;
                            frameRect.bottom = videoFrame.getRect().bottom;
                            frameRect.right = videoFrame.getRect().right - drawPosition + videoTrackInfoEntity.getStartPositionPx();
                            if (frameRect.right >= videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                                frameRect.right = videoTrackInfoEntity.getEndPositionPx(oneSecondsPx);
                            }
                            if (videoFrame.getBitmap() != null && !videoFrame.getBitmap().isRecycled()) {
                                canvas.drawBitmap(videoFrame.getBitmap(), null, frameRect, mPaint);
                            }
                        }

                    } else {
                        frameRect.left = videoFrame.getRect().left - drawPosition + videoTrackInfoEntity.getStartPositionPx();
                        if (frameRect.left < videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                            frameRect.top = videoFrame.getRect().top;
                            frameRect.bottom = videoFrame.getRect().bottom;
                            frameRect.right = videoFrame.getRect().right - drawPosition + videoTrackInfoEntity.getStartPositionPx();
                            if (frameRect.right >= videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                                frameRect.right = videoTrackInfoEntity.getEndPositionPx(oneSecondsPx);
                            }
                            if (videoFrame.getBitmap() != null && !videoFrame.getBitmap().isRecycled()) {
                                canvas.drawBitmap(videoFrame.getBitmap(), null, frameRect, mPaint);
                            }
                        }
                    }
                }
            } else {
                int startPosition = (int) (videoTrackInfoEntity.getCutStartTime() / 1000.0);
                int endPosition = (int) Math.ceil(videoTrackInfoEntity.getCutEndTime() / 1000.0);
                LogUtils.d("当前的开始时间：" + videoTrackInfoEntity.getCutStartTime() + "计算的position：" + startPosition + "帧图片结束的位置：" + endPosition);
                // Cut times are in milliseconds. Dividing by 1000 gives whole seconds, and halving
                // gives the frame list index, so list entry n stands for seconds 2n and 2n+1. For
                // example, a cut from 7000 ms to 15200 ms gives seconds 7 and 16, then indices 3
                // and 8.
                if (startPosition % 2 != 0) {
                    startPosition = (startPosition - 1) / 2;
                } else {
                    startPosition = startPosition / 2;
                }
                if (endPosition % 2 != 0) {
                    endPosition = (endPosition - 1) / 2;
                } else {
                    endPosition = endPosition / 2;
                }
                if (endPosition > videoTrackInfoEntity.getVideoFrameInfoList().size()) {
                    endPosition = videoTrackInfoEntity.getVideoFrameInfoList().size();
                }
                int frameCount = endPosition - startPosition;
                // A frameCount of zero would divide by zero below; forcing it to 1 means a cut
                // shorter than one list entry still shows one frame.
                if (frameCount == 0) frameCount = 1;
                //裁剪后的时长
                int currentPlayDuration = (int) Math.ceil(videoTrackInfoEntity.getSpeedCutDuration() / 1000.0);
                //一帧帧图片需要重复几次
                countWithSeconds = currentPlayDuration / frameCount;
                LogUtils.d("可显示的帧图片张数：" + frameCount + "每一张需要重复：" + countWithSeconds + "变速又裁剪后的帧图片开始位置：" + startPosition + "视频裁剪时间：" + videoTrackInfoEntity.getCutStartTime());
                // Repeats per frame are the whole cut seconds divided by the frame count, floored:
                // a 10.2 s cut over 4 frames gives 11 / 4 = 2. A cut shorter than the frame count
                // floors to 0, which would draw nothing, so it is raised to 1.
                if (countWithSeconds == 0) {
                    countWithSeconds = 1;
                }
                int index = 0;
                int count = 0;
                for (int i = startPosition; i < endPosition; i++) {
                    //每一张所占的位置宽度
                    int drawWidth = videoTrackInfoEntity.getWidth(oneSecondsPx) / frameCount;
                    // stopWidth is the right edge of this frame's equal share of the track width.
                    // For example, 400 px over 4 frames gives 100 px slots, so the frame at index
                    // 2 stops at startPositionPx + 300.
                    int stopWidth = index * drawWidth + drawWidth + videoTrackInfoEntity.getStartPositionPx();
                    frameRect = new Rect();
                    VideoTrackInfoEntity.VideoFrameInfo videoFrame = videoTrackInfoEntity.getVideoFrameInfoList().get(i);
                    for (int j = 0; j < countWithSeconds; j++) {
                        frameRect = new Rect();
                        int width = videoFrameWidth * count;
                        // The left margin applies only to the very first tile (count 0), and only
                        // when both the isNeedDrawTransition field and the argument are true.
                        if (videoTrackInfoEntity.getLeftMargin() > 0 && count == 0 && isNeedDrawTransition && isNeedDrawEndVideoTransition) {
                            frameRect.left = videoTrackInfoEntity.getStartPositionPx() + width + videoTrackInfoEntity.getLeftMargin();
                        } else {
                            frameRect.left = videoTrackInfoEntity.getStartPositionPx() + width;
                        }
                        // Copies are laid at fixed videoFrameWidth steps counted by count, which
                        // is shared across all frames so tiles stay contiguous. A copy that would
                        // start past its slot is skipped without advancing count, and the next
                        // frame takes that position.
                        if (frameRect.left < stopWidth) {
                            if (frameRect.left < videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                                frameRect.top = videoFrame.getRect().top;
                                frameRect.bottom = videoFrame.getRect().bottom;
                                // Right is computed from width without the left margin, so the
                                // first tile shifted by the margin comes out narrower. Clamping
                                // right to the track end and drawing with a null source rect
                                // squeezes the whole bitmap into the shorter rect rather than
                                // cropping it.
                                frameRect.right = width + videoFrameWidth + videoTrackInfoEntity.getStartPositionPx();
                                if (frameRect.right >= videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                                    frameRect.right = videoTrackInfoEntity.getEndPositionPx(oneSecondsPx);
                                }

                                // Canvas throws on a recycled bitmap, so a missing or recycled
                                // frame leaves a gap instead.
                                if (videoFrame.getBitmap() != null && !videoFrame.getBitmap().isRecycled()) {
                                    canvas.drawBitmap(videoFrame.getBitmap(), null, frameRect, mPaint);
                                }
                            }
                            count++;
                        }

                    }
                    index++;
                }
            }

        } else {
            if (videoTrackInfoEntity.getSpeed() != 1) {
                // Here the start second is rounded up: 1500 ms gives second 2 and index 1, where
                // flooring would give index 0.
                int startPosition = (int) Math.ceil(videoTrackInfoEntity.getCutStartTime() / 1000.0);
                int endPosition = (int) Math.ceil(videoTrackInfoEntity.getCutEndTime() / 1000.0);
                LogUtils.d("当前的开始时间：" + videoTrackInfoEntity.getCutStartTime() + "计算的position：" + startPosition + "帧图片结束的位置：" + endPosition);
                if (startPosition % 2 != 0) {
                    startPosition = (startPosition - 1) / 2;
                } else {
                    startPosition = startPosition / 2;
                }
                if (endPosition % 2 != 0) {
                    endPosition = (endPosition - 1) / 2;
                } else {
                    endPosition = endPosition / 2;
                }
                if (endPosition > videoTrackInfoEntity.getVideoFrameInfoList().size()) {
                    endPosition = videoTrackInfoEntity.getVideoFrameInfoList().size();
                }
                int frameCount = endPosition - startPosition;
                if (frameCount == 0) frameCount = 1;
                //裁剪后的总时长
                int currentPlayDuration = (int) Math.ceil(videoTrackInfoEntity.getSpeedCutDuration() / 1000.0);
                //一帧帧图片需要重复几次
                countWithSeconds = currentPlayDuration / frameCount;
                LogUtils.d("可显示的帧图片张数：" + frameCount + "每一张需要重复：" + countWithSeconds + "变速又裁剪后的帧图片开始位置：" + startPosition + "帧图片结束位置：" + endPosition);
                if (countWithSeconds == 0) {
                    countWithSeconds = 1;
                }
                int count = 0;
                int index = 0;
                for (int i = startPosition; i < endPosition; i++) {
                    //每一张所占的位置宽度
                    int drawWidth = videoTrackInfoEntity.getWidth(oneSecondsPx) / frameCount;
                    int stopWidth = index * drawWidth + drawWidth + videoTrackInfoEntity.getStartPositionPx();
                    VideoTrackInfoEntity.VideoFrameInfo videoFrame = videoTrackInfoEntity.getVideoFrameInfoList().get(i);
                    for (int j = 0; j < countWithSeconds; j++) {
                        frameRect = new Rect();
                        int width = videoFrameWidth * count;
                        if (videoTrackInfoEntity.getLeftMargin() > 0 && count == 0 && isNeedDrawTransition && isNeedDrawEndVideoTransition) {
                            frameRect.left = videoTrackInfoEntity.getStartPositionPx() + width + videoTrackInfoEntity.getLeftMargin();
                        } else {
                            frameRect.left = videoTrackInfoEntity.getStartPositionPx() + width;
                        }
                        if (frameRect.left < stopWidth) {
                            if (frameRect.left < videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                                frameRect.top = videoFrame.getRect().top;
                                frameRect.bottom = videoFrame.getRect().bottom;
                                frameRect.right = width + videoFrameWidth + videoTrackInfoEntity.getStartPositionPx();
                                if (frameRect.right >= videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                                    frameRect.right = videoTrackInfoEntity.getEndPositionPx(oneSecondsPx);
                                }
                                if (videoFrame.getBitmap() != null && !videoFrame.getBitmap().isRecycled()) {
                                    canvas.drawBitmap(videoFrame.getBitmap(), null, frameRect, mPaint);
                                }
                            }
                            count++;
                        }
                    }
                    index++;
                }
            } else {
                //对于正常的视频轨道，不存在截取，成平面排序即可
                int startPosition = (int) (videoTrackInfoEntity.getCutStartTime() / 1000.0);
                if (startPosition % 2 != 0) {
                    startPosition = (startPosition - 1) / 2;
                } else {
                    startPosition = startPosition / 2;
                }
                // Speed is 1 here, so the repeat count comes out as 1 and each entry is drawn
                // once. The loop runs to the end of the list, and only the end position check
                // stops drawing.
                countWithSeconds = (int) Math.ceil(1 / videoTrackInfoEntity.getSpeed());
                if (countWithSeconds == 0) {
                    countWithSeconds = 1;
                }
                int count = 0;
                for (int i = startPosition; i < videoTrackInfoEntity.getVideoFrameInfoList().size(); i++) {
                    VideoTrackInfoEntity.VideoFrameInfo videoFrame = videoTrackInfoEntity.getVideoFrameInfoList().get(i);
                    for (int j = 0; j < countWithSeconds; j++) {
                        frameRect = new Rect();
                        int width = videoFrameWidth * count;
                        if (videoTrackInfoEntity.getLeftMargin() > 0 && count == 0 && isNeedDrawTransition && isNeedDrawEndVideoTransition) {
                            frameRect.left = videoTrackInfoEntity.getStartPositionPx() + width + videoTrackInfoEntity.getLeftMargin();
                        } else {
                            frameRect.left = videoTrackInfoEntity.getStartPositionPx() + width;
                        }
                        if (frameRect.left < videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                            frameRect.top = videoFrame.getRect().top;
                            frameRect.bottom = videoFrame.getRect().bottom;
                            frameRect.right = width + videoFrameWidth + videoTrackInfoEntity.getStartPositionPx();
                            if (frameRect.right >= videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                                frameRect.right = videoTrackInfoEntity.getEndPositionPx(oneSecondsPx);
                            }
                            if (videoFrame.getBitmap() != null && !videoFrame.getBitmap().isRecycled()) {
                                canvas.drawBitmap(videoFrame.getBitmap(), null, frameRect, mPaint);
                            }
                        }
                        // count advances even for tiles past the end, so later tiles keep their
                        // places and are all skipped.
                        count++;
                    }
                }
            }
        }
    }

    private void drawScaleOnlyVideoFrame(Canvas canvas, VideoTrackInfoEntity videoTrackInfoEntity, boolean isNeedDrawEndVideoTransition) {
        if (videoTrackInfoEntity.getSpeedCutStartTime() > 0) {//说明视频轨道既做过变速，也做过裁剪
            int drawPosition = (int) (videoTrackInfoEntity.getSpeedCutStartTime() * oneSecondsPx);//已裁剪,应裁剪的起始位置px
            int startPosition = (int) (videoTrackInfoEntity.getCutStartTime() / 1000.0);
            int endPosition = (int) Math.ceil(videoTrackInfoEntity.getCutEndTime() / 1000.0);
            if (endPosition > videoTrackInfoEntity.getAllSecondsFrameList().size()) {
                endPosition = videoTrackInfoEntity.getAllSecondsFrameList().size();
            }
            int frameCount = endPosition - startPosition;
            if (frameCount == 0) frameCount = 1;
            //一帧帧图片需要重复几次
            countWithSeconds = (int) Math.ceil((int) (Math.ceil(videoTrackInfoEntity.getWidth(oneSecondsPx) / videoFrameWidth)) / (double) frameCount);
            LogUtils.d("可显示的帧图片张数-----》：" + frameCount + "每一张需要重复：" + countWithSeconds + "变速又裁剪后的帧图片开始位置：" + startPosition + "帧图片结束位置：" + endPosition);
            int count = 0;
            LogUtils.d("变速又裁剪后的帧图片开始位置：" + startPosition);
            for (int i = startPosition; i < endPosition; i++) {
                // stopWidth is where source second i ends on the timeline: (i + 1) seconds divided
                // by speed, in milliseconds, times oneSecondsPx, minus the cut offset. With i = 1,
                // speed 2 and 0.081 this is 2 / 2 × 1000 × 0.081 = 81 px past startPositionPx.
                int stopWidth = (int) (videoTrackInfoEntity.getStartPositionPx() + (i + 1) / videoTrackInfoEntity.getSpeed() * 1000f * oneSecondsPx) - drawPosition;
                frameRect = new Rect();
                VideoTrackInfoEntity.VideoFrameInfo videoFrame = videoTrackInfoEntity.getAllSecondsFrameList().get(i);
                for (int j = 0; j < countWithSeconds; j++) {
                    frameRect = new Rect();
                    int width = videoFrameWidth * count;
                    if (videoTrackInfoEntity.getLeftMargin() > 0 && count == 0 && isNeedDrawTransition && isNeedDrawEndVideoTransition) {
                        frameRect.left = videoTrackInfoEntity.getStartPositionPx() + width + videoTrackInfoEntity.getLeftMargin();
                    } else {
                        frameRect.left = videoTrackInfoEntity.getStartPositionPx() + width;
                    }
                    if (frameRect.left < stopWidth) {
                        if (frameRect.left < videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                            frameRect.top = videoFrame.getRect().top;
                            frameRect.bottom = videoFrame.getRect().bottom;
                            frameRect.right = width + videoFrameWidth + videoTrackInfoEntity.getStartPositionPx();
                            if (frameRect.right >= videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                                frameRect.right = videoTrackInfoEntity.getEndPositionPx(oneSecondsPx);
                            }
                            if (videoFrame.getBitmap() != null && !videoFrame.getBitmap().isRecycled()) {
                                canvas.drawBitmap(videoFrame.getBitmap(), null, frameRect, mPaint);
                            }
                        }
                        count++;
                    }
                }
            }
        } else {
            int startPosition = (int) (videoTrackInfoEntity.getCutStartTime() / 1000.0);
            int endPosition = (int) Math.ceil(videoTrackInfoEntity.getCutEndTime() / 1000.0);
            if (endPosition > videoTrackInfoEntity.getAllSecondsFrameList().size()) {
                endPosition = videoTrackInfoEntity.getAllSecondsFrameList().size();
            }
            int frameCount = endPosition - startPosition;
            if (frameCount == 0) frameCount = 1;
            //一帧帧图片需要重复几次
            countWithSeconds = (int) Math.ceil((int) (Math.ceil(videoTrackInfoEntity.getWidth(oneSecondsPx) / videoFrameWidth)) / (double) frameCount);
            LogUtils.d("可显示的帧图片张数-----》：" + frameCount + "每一张需要重复：" + countWithSeconds + "变速又裁剪后的帧图片开始位置：" + startPosition + "帧图片结束位置：" + endPosition);
            int count = 0;
            for (int i = startPosition; i < endPosition; i++) {
                int stopWidth = (int) (videoTrackInfoEntity.getStartPositionPx() + (i + 1) / videoTrackInfoEntity.getSpeed() * 1000f * oneSecondsPx);
                VideoTrackInfoEntity.VideoFrameInfo videoFrame = videoTrackInfoEntity.getAllSecondsFrameList().get(i);
                for (int j = 0; j < countWithSeconds; j++) {
                    frameRect = new Rect();
                    int width = videoFrameWidth * count;
                    if (videoTrackInfoEntity.getLeftMargin() > 0 && count == 0 && isNeedDrawTransition && isNeedDrawEndVideoTransition) {
                        frameRect.left = videoTrackInfoEntity.getStartPositionPx() + width + videoTrackInfoEntity.getLeftMargin();
                    } else {
                        frameRect.left = videoTrackInfoEntity.getStartPositionPx() + width;
                    }
                    if (frameRect.left < stopWidth) {
                        if (frameRect.left < videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                            frameRect.top = videoFrame.getRect().top;
                            frameRect.bottom = videoFrame.getRect().bottom;
                            frameRect.right = width + videoFrameWidth + videoTrackInfoEntity.getStartPositionPx();
                            if (frameRect.right >= videoTrackInfoEntity.getEndPositionPx(oneSecondsPx)) {
                                frameRect.right = videoTrackInfoEntity.getEndPositionPx(oneSecondsPx);
                            }
                            if (videoFrame.getBitmap() != null && !videoFrame.getBitmap().isRecycled()) {
                                canvas.drawBitmap(videoFrame.getBitmap(), null, frameRect, mPaint);
                            }
                        }
                        count++;
                    }
                }
            }
        }
    }

    /**
     * Draws every entity in list order. Images are drawn as images, videos with an empty frame
     * list are drawn as a preview, and the rest get frames with no transition margin. Any
     * exception, including one from a null list, is logged and ends the loop, so later items are
     * not drawn in this pass.
     */
    private void drawFullVideoFrame(Canvas canvas) {
        try {
            for (VideoTrackInfoEntity item : videoTrackInfoEntityList) {
                if (item.isImage()) {
                    drawFullImageFrame(canvas, item);
                } else {
                    if (item.getVideoFrameInfoList().isEmpty()) {
                        drawPreviewFrame(canvas, item, false);
                    } else {
                        drawNoScaleOnlyVideoFrame(canvas, item, false);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "绘制帧图片异常：" + e.toString());
        }
    }

    /**
     * Draws the whole cover bitmap scaled into the cover rect, and nothing when the cover or its
     * bitmap is null.
     */
    private void drawCover(Canvas canvas) {
        if (coverEntity != null && coverEntity.getCoverBitmap() != null) {
            canvas.drawBitmap(coverEntity.getCoverBitmap(), null, coverEntity.getRect(), mPaint);
        }
    }

    /**
     * Clears the track but keeps the head entity. The current list is copied into
     * oldInfoEntityList before it is cleared; reversing these steps would leave the copy empty.
     * All three lists must be non-null.
     */
    public void deleteAll() {
        isEdit = false;
        oldInfoEntityList.clear();
        oldInfoEntityList.addAll(videoTrackInfoEntityList);
        editVideoTrackInfoEntity = null;
        videoTrackInfoEntityList.clear();
        videoTransitionInfos.clear();
        // The head entity, when set, is put back at index 0 so it stays first.
        if (videoHeadInfoEntity != null)
            videoTrackInfoEntityList.add(0, videoHeadInfoEntity);
        invalidate();
    }
}
