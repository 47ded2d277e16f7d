package com.selranor.bottomtrackviewlib.video;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.util.Log;
import android.widget.RelativeLayout;
import com.selranor.bottomtrackviewlib.entity.CoverEntity;
import com.selranor.bottomtrackviewlib.entity.VideoTrackInfoEntity;
import com.selranor.bottomtrackviewlib.entity.VideoTransitionInfo;
import com.selranor.bottomtrackviewlib.interfaces.VideoTrackListener;
import com.selranor.bottomtrackviewlib.observer.Subject;
import com.selranor.bottomtrackviewlib.utils.ScaleUtils;
import com.selranor.bottomtrackviewlib.utils.SpecUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.List;

/**
 * Description: 视频轨道
 */
public class VideoTrackParentView extends RelativeLayout implements Subject {

    private final String TAG = getClass().getName();

    /**
     * 像素与时间的缩放倍率
     */
    private float oneSecondsPx = 30 * 2.7f / 1000;

    private int defaultHeight;
    private int defaultMargin;

    private List<VideoTrackInfoEntity> videoTrackInfoEntityList;
    //转场相关
    private List<VideoTransitionInfo> videoTransitionInfos;
    private VideoTrackListener videoTrackListener;
    /**
     * True only when the list holds two or more items; transitions sit between items.
     */
    private boolean isNeedDrawTransition = false;
    //滤镜图标
    private Bitmap filterIconBitmap;
    private int filterIconWidth;
    private Rect filterRect;
    /**
     * Left margin given to items that follow a transition, leaving room for its icon.
     */
    private int transitionIconMargin;

    /**
     * 屏幕宽度的一半
     */
    public int halfScreenWidth;

    /**
     * 视频帧相关
     */
    private Paint mPaint;                           //画笔
    /**
     * Used as the pixel offset for placing the footer.
     */
    private long videoDuration;                     //视频时长
    private Rect frameRect;
    private int videoFrameWidth;
    private boolean isEdit = false;
    /**
     * Set by a merge to the merged entity; cleared by closeEditStatus.
     */
    private VideoTrackInfoEntity editVideoTrackInfoEntity;            //编辑中的视频
    private CoverEntity coverEntity;
    private RectF coverRect;
    /**
     * Switches drawVideoFrame to placeholder tiling.
     */
    public boolean isScaleRunning = false;
    /**
     * Width covered by the placeholder tiles while scaling.
     */
    private int maxVideoEditWidth;

    /**
     * 添加片头相关
     */
    private VideoTrackInfoEntity videoHeadInfoEntity;

    /**
     * 添加片尾相关
     */
    private VideoTrackInfoEntity videoFooterInfoEntity;

    /**
     * 缩放临时位图
     */
    private Bitmap scaleTempBitmap = null;

    /**
     * 将相邻的两段视频合并为一段
     *
     * @param path
     * @param originCutDuration  合并后原长度
     * @param afterCutStartTime  合并后开始时间
     * @param afterCutEndTime    合并后结束时间
     * @param index              第一段视频的下标
     * @param insertToFrameIndex 第二段视频的下标
     * @param isHaveFilter       视频是否添加滤镜
     * @param isImage            是否为图片
     */
    public void mergeSplitInterfaceVideo(String path, long originCutDuration,
                                  long afterCutStartTime, long afterCutEndTime, int index,
                                  int insertToFrameIndex, boolean isHaveFilter, boolean isImage) {
        // Both indices are checked against the pre-merge list; an out-of-range index leaves
        // everything unchanged.
        if (index < 0 || insertToFrameIndex < 0 || index >= videoTrackInfoEntityList.size() || insertToFrameIndex >= videoTrackInfoEntityList.size()) {
            return;
        }
        VideoTrackInfoEntity originCutEntity = videoTrackInfoEntityList.get(index);
        VideoTrackInfoEntity deleteToFrameInfoEntity = videoTrackInfoEntityList.get(insertToFrameIndex);

        //两段视频的实际总时长
        long twoVideoDurationAll = originCutEntity.getSpeedCutDuration() + deleteToFrameInfoEntity.getSpeedCutDuration();
        int twoVideoWidthAll = originCutEntity.getWidth(oneSecondsPx) + deleteToFrameInfoEntity.getWidth(oneSecondsPx);
        // Turns the merged source length into playback length. 10000 ms at speed 2 gives 5000 ms.
        long originCutSpeedDuration = (long) (originCutDuration / originCutEntity.getSpeed());

        long durationLengthDifference = Math.abs(originCutSpeedDuration - twoVideoDurationAll);
        // Pixel shift for the items after the merged pair, truncated to int. At 0.081 px per ms, a
        // 2000 ms difference moves them 162 px.
        int widthLengthDifference = (int) (durationLengthDifference * oneSecondsPx);
        // If the merged clip plays at least as long as the two parts together, the following items
        // move right; otherwise they move left by the same amount.
        if (originCutSpeedDuration >= twoVideoDurationAll) {
            moveRightItem(insertToFrameIndex, widthLengthDifference, durationLengthDifference);
        } else {
            moveLeftItem(insertToFrameIndex, widthLengthDifference, durationLengthDifference);
        }

        // The new entity's width is the two old widths added together, while the items that follow
        // were shifted by the duration difference.
        VideoTrackInfoEntity videoTrackInfoEntity = new VideoTrackInfoEntity(path, originCutDuration, twoVideoWidthAll);
        videoTrackInfoEntity.setSpeed(originCutEntity.getSpeed());                  //更新播放速度
        videoTrackInfoEntity.setCutStartTime(afterCutStartTime);
        videoTrackInfoEntity.setCutEndTime(afterCutEndTime);
        videoTrackInfoEntity.setOriginCutStartTime(afterCutStartTime);
        videoTrackInfoEntity.setOriginCutEndTime(afterCutEndTime);
        videoTrackInfoEntity.setSpeedCutStartTime(0);
        videoTrackInfoEntity.setSpeedCutEndTime(originCutSpeedDuration);
        videoTrackInfoEntity.setInsertTime(originCutEntity.getInsertTime());
        videoTrackInfoEntity.setSpeedOriginCutStartTime(0);
        videoTrackInfoEntity.setSpeedOriginCutEndTime(originCutSpeedDuration);
        videoTrackInfoEntity.setStartPositionPx(originCutEntity.getStartPositionPx());
        videoTrackInfoEntity.setImage(isImage);
        videoTrackInfoEntity.setHaveFilter(isHaveFilter);
        // The merged entity reuses the first part's frame lists; only images get their frames
        // rebuilt below.
        videoTrackInfoEntity.setVideoFrameInfoList(originCutEntity.getVideoFrameInfoList());
        videoTrackInfoEntity.setAllSecondsFrameList(originCutEntity.getAllSecondsFrameList());

        // Both calls use the pre-merge index and run while both parts are still in the list.
        deleteTransitionToList(index, originCutEntity.getSpeedCutDuration());
        deleteTransitionToList(index, deleteToFrameInfoEntity.getSpeedCutDuration());

        // Removal is by object rather than index, so removing the first part does not shift the
        // position used to find the second.
        videoTrackInfoEntityList.remove(originCutEntity);
        videoTrackInfoEntityList.remove(deleteToFrameInfoEntity);
        // The merged entity takes the first part's slot.
        videoTrackInfoEntityList.add(index, videoTrackInfoEntity);            //插入合并后的视频信息

        // A transition follows the merged item only when some item comes after it.
        if (index < videoTrackInfoEntityList.size() - 1) {
            addTransitionToList(index, videoTrackInfoEntity.getEndTime(), videoTrackInfoEntity.getSpeedCutDuration());      //增加转场位置
        }
        if (videoTrackInfoEntityList.size() >= 2) {
            isNeedDrawTransition = true;
        } else {
            isNeedDrawTransition = false;
        }

        editVideoTrackInfoEntity = videoTrackInfoEntity;
        isEdit = true;
        if (videoTrackInfoEntity.isImage()) {
            startImageFrame(videoTrackInfoEntity, videoTrackInfoEntity.getVideoPath(), originCutSpeedDuration);
        }

        refreshVideoInfo();
        invalidate();
    }

    //移动后面Item的位置信息
    public void moveRightItem(int startIndex, int widthLengthDifference, long durationLengthDifference) {
        // Only the items after startIndex move. Start, end and insert time shift together, so
        // pixels and time stay in step.
        for (int i = startIndex + 1; i < videoTrackInfoEntityList.size(); i++) {
            VideoTrackInfoEntity videoTrackInfoEntity = videoTrackInfoEntityList.get(i);
            videoTrackInfoEntity.setStartPositionPx(videoTrackInfoEntity.getStartPositionPx() + widthLengthDifference);
            videoTrackInfoEntity.setEndPositionPx(videoTrackInfoEntity.getEndPositionPx(oneSecondsPx) + widthLengthDifference);
            videoTrackInfoEntity.setInsertTime(videoTrackInfoEntity.getInsertTime() + durationLengthDifference);
        }
    }

    public void moveLeftItem(int startIndex, int widthLengthDifference, long durationLengthDifference) {
        for (int i = startIndex + 1; i < videoTrackInfoEntityList.size(); i++) {
            VideoTrackInfoEntity videoTrackInfoEntity = videoTrackInfoEntityList.get(i);
            videoTrackInfoEntity.setStartPositionPx(videoTrackInfoEntity.getStartPositionPx() - widthLengthDifference);
            videoTrackInfoEntity.setEndPositionPx(videoTrackInfoEntity.getEndPositionPx(oneSecondsPx) - widthLengthDifference);
            videoTrackInfoEntity.setInsertTime(videoTrackInfoEntity.getInsertTime() - durationLengthDifference);
        }
    }

    /**
     * 添加封面
     */
    public void addCover(boolean isFirstFrame, String coverPath) {
        // Replaces any earlier cover; the bitmap is filled in asynchronously.
        coverEntity = new CoverEntity(coverPath, isFirstFrame);
        if (isFirstFrame) {
            //封面设置为视频第一帧
            getFirstFrame();
        } else {
            //封面非视频第一帧
            getImageFrame();
        }
    }

    private void getImageFrame() {
        if (coverEntity == null) {
            return;
        }
        // An exception thrown in the lambda goes to onError, which does nothing, so a failed
        // decode leaves the cover without a bitmap and with no report.
        Observable.<String>create(e -> {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only outWidth and outHeight, without loading pixels, so the
            // sample size can be picked before the real decode.
            options.inJustDecodeBounds = true;
            SpecUtil.decodeFile(coverEntity.getPath(), options);
            int height = options.outHeight;
            int width = options.outWidth;
            // Keeps the aspect ratio at a width of videoFrameWidth, multiplying before dividing so
            // integer division loses as little as possible. A 1080 x 1920 image with
            // videoFrameWidth 100 gives height 192000 / 1080 = 177.
            height = videoFrameWidth * height / width;
            width = videoFrameWidth;
            int inSampleSize = calculateInSampleSize(options, width, height);

            options.inJustDecodeBounds = false;
            options.inSampleSize = inSampleSize;
            Bitmap oldbmp = SpecUtil.decodeFile(coverEntity.getPath(), options);
            // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha. The copy is mutable.
            Bitmap newBmp = oldbmp.copy(Bitmap.Config.RGB_565, true);
            Bitmap cropped = cropBitmap(newBmp);
            // The cover is scaled to a videoFrameWidth square after cropping.
            Bitmap temp = Bitmap.createScaledBitmap(cropped, videoFrameWidth, videoFrameWidth, true);

            Rect rect = new Rect();
            // coverRect is read on the io thread, so it has to be set before addCover is called.
            rect.left = (int) coverRect.left;
            rect.right = (int) coverRect.right;
            rect.top = (int) coverRect.top;
            rect.bottom = (int) coverRect.bottom;

            coverEntity.setCoverBitmap(temp);
            coverEntity.setRect(rect);
            // The intermediates are recycled only after the scaled bitmap is stored; temp itself
            // is kept by coverEntity.
            oldbmp.recycle();
            newBmp.recycle();
            cropped.recycle();
            // The lambda runs on the io scheduler, so the redraw must be posted rather than made
            // with invalidate().
            postInvalidate();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void getFirstFrame() {
        if (coverEntity != null) {
            Observable.<String>create(e -> {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(coverEntity.getPath());
                // Takes the sync frame closest to time 0 rather than decoding an exact frame.
                Bitmap bitmap = mmr.getFrameAtTime(0L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                bitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
                // This path uses a fixed 130 px square, not videoFrameWidth.
                bitmap = Bitmap.createScaledBitmap(bitmap, 130, 130, true);

                Rect rect = new Rect();
                rect.left = (int) coverRect.left;
                rect.right = (int) coverRect.right;
                rect.top = (int) coverRect.top;
                rect.bottom = (int) coverRect.bottom;

                coverEntity.setCoverBitmap(bitmap);
                coverEntity.setRect(rect);
                postInvalidate();
                // The emitted value is ignored by the observer.
                e.onNext("");
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String value) {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * 添加片头
     */
    public void addVideoHead(String videoHeadPath, long videoHeadDuration) {
        // An existing head is taken out first, so only one head is ever at index 0. Every item,
        // the head included, moves left by the old head's width.
        if (videoHeadInfoEntity != null) {
            //移除Head后的前视频的宽度
            int startPositionPxOffset = (int) (videoHeadInfoEntity.getCutDuration() * oneSecondsPx);
            for (int i = 0; i < videoTrackInfoEntityList.size(); i++) {
                VideoTrackInfoEntity videoTrackInfoEntity = videoTrackInfoEntityList.get(i);
                videoTrackInfoEntity.setInsertTime(videoTrackInfoEntity.getInsertTime() - videoHeadDuration);
                videoTrackInfoEntity.setStartPositionPx(videoTrackInfoEntity.getStartPositionPx() - startPositionPxOffset);
                videoTrackInfoEntity.setEndPositionPx(videoTrackInfoEntity.getEndPositionPx(oneSecondsPx) - startPositionPxOffset);
                videoTrackInfoEntity.setLeftMargin(transitionIconMargin);
            }
            deleteTransitionToList(0, videoHeadInfoEntity.getCutDuration());
            videoTrackInfoEntityList.remove(videoHeadInfoEntity);

            if (videoTrackInfoEntityList.size() > 0) {
                videoTrackInfoEntityList.get(0).setLeftMargin(transitionIconMargin);
            }
        }

        //增加片头后的前视频的宽度
        int startPositionPxOffset = (int) (videoHeadDuration * oneSecondsPx);
        for (int i = 0; i < videoTrackInfoEntityList.size(); i++) {
            VideoTrackInfoEntity videoTrackInfoEntity = videoTrackInfoEntityList.get(i);
            videoTrackInfoEntity.setInsertTime(videoTrackInfoEntity.getInsertTime() + videoHeadDuration);
            videoTrackInfoEntity.setStartPositionPx(videoTrackInfoEntity.getStartPositionPx() + startPositionPxOffset);
            videoTrackInfoEntity.setEndPositionPx(videoTrackInfoEntity.getEndPositionPx(oneSecondsPx) + startPositionPxOffset);
            videoTrackInfoEntity.setLeftMargin(transitionIconMargin);
        }

        int videoHeadWidth = (int) (videoHeadDuration * oneSecondsPx);
        videoHeadInfoEntity = new VideoTrackInfoEntity(videoHeadPath, videoHeadDuration, videoHeadWidth);
        // The head starts at halfScreenWidth, which is where the track begins.
        videoHeadInfoEntity.setStartPositionPx(halfScreenWidth);
        videoHeadInfoEntity.setEndPositionPx(halfScreenWidth + videoHeadWidth);

        videoHeadInfoEntity.setCutStartTime(0);
        videoHeadInfoEntity.setOriginCutStartTime(0);
        videoHeadInfoEntity.setOriginCutEndTime(videoHeadDuration);
        videoHeadInfoEntity.setCutEndTime(videoHeadDuration);
        videoHeadInfoEntity.setLeftMargin(0);
        videoHeadInfoEntity.setInsertTime(0);
        videoHeadInfoEntity.setSpeed(1f);
        videoHeadInfoEntity.setSpeedOriginCutEndTime(videoHeadDuration);
        videoHeadInfoEntity.setSpeedOriginCutStartTime(0);
        videoHeadInfoEntity.setSpeedCutEndTime(videoHeadDuration);
        videoHeadInfoEntity.setSpeedCutStartTime(0);
        videoHeadInfoEntity.setHeadVideo(true);
        videoHeadInfoEntity.setImage(false);
        videoHeadInfoEntity.setHaveFilter(false);

        // Needs at least one item in the list; an empty list throws here.
        videoTrackInfoEntityList.get(0).setLeftMargin(transitionIconMargin);

        // The head goes in front of every item.
        videoTrackInfoEntityList.add(0, videoHeadInfoEntity);
        if (videoTrackInfoEntityList.size() > 0) {
            addTransitionToList(0, videoHeadDuration, videoHeadDuration);
        }

        if (videoTrackInfoEntityList.size() >= 2) {
            isNeedDrawTransition = true;
        } else {
            isNeedDrawTransition = false;
        }

        refreshVideoInsertTime(0);
        refreshVideoInfo();
    }

    private long getAllVideoDuration() {
        long allVideoDuration = 0;
        for (VideoTrackInfoEntity entity : videoTrackInfoEntityList) {
            allVideoDuration += entity.getSpeedCutDuration();
        }
        return allVideoDuration;
    }

    /**
     * 删除片头
     */
    public void deleteVideoHeader() {
        // Without a head, nothing changes apart from a redraw.
        if (videoHeadInfoEntity != null) {
            //移除Head后的前视频的宽度
            int startPositionPxOffset = (int) (videoHeadInfoEntity.getCutDuration() * oneSecondsPx);
            for (int i = 0; i < videoTrackInfoEntityList.size(); i++) {
                VideoTrackInfoEntity videoTrackInfoEntity = videoTrackInfoEntityList.get(i);
                videoTrackInfoEntity.setInsertTime(videoTrackInfoEntity.getInsertTime() - videoDuration);
                videoTrackInfoEntity.setStartPositionPx(videoTrackInfoEntity.getStartPositionPx() - startPositionPxOffset);
                videoTrackInfoEntity.setEndPositionPx(videoTrackInfoEntity.getEndPositionPx(oneSecondsPx) - startPositionPxOffset);
                videoTrackInfoEntity.setLeftMargin(transitionIconMargin);
            }
            deleteTransitionToList(0, videoHeadInfoEntity.getCutDuration());
            videoTrackInfoEntityList.remove(videoHeadInfoEntity);

            if (videoTrackInfoEntityList.size() > 0) {
                videoTrackInfoEntityList.get(0).setLeftMargin(transitionIconMargin);
            }

            // Cleared so the next addVideoHead does not try to remove it again.
            videoHeadInfoEntity = null;

            refreshVideoInfo();
        }
        invalidate();
    }

    /**
     * 添加片尾
     */
    public void addVideoFooter(String videoFooterPath, long videoFooterDuration) {
        //如果已存在，则删除
        if (videoFooterInfoEntity != null) {
            videoTrackInfoEntityList.remove(videoFooterInfoEntity);
        }

        int videoFooterWidth = (int) (videoFooterDuration * oneSecondsPx);
        // The footer starts right after videoDuration worth of track, measured from
        // halfScreenWidth.
        int videoFooterStartPx = (int) (halfScreenWidth + videoDuration * oneSecondsPx);
        videoFooterInfoEntity = new VideoTrackInfoEntity(videoFooterPath, videoFooterDuration, videoFooterWidth);
        videoFooterInfoEntity.setStartPositionPx(videoFooterStartPx);
        videoFooterInfoEntity.setEndPositionPx(videoFooterStartPx + videoFooterWidth);

        videoFooterInfoEntity.setCutStartTime(0);
        videoFooterInfoEntity.setOriginCutStartTime(0);
        videoFooterInfoEntity.setOriginCutEndTime(videoFooterDuration);
        videoFooterInfoEntity.setCutEndTime(videoFooterDuration);
        videoFooterInfoEntity.setLeftMargin(0);
        videoFooterInfoEntity.setInsertTime(0);
        videoFooterInfoEntity.setSpeed(1f);
        videoFooterInfoEntity.setSpeedOriginCutEndTime(videoFooterDuration);
        videoFooterInfoEntity.setSpeedOriginCutStartTime(0);
        videoFooterInfoEntity.setSpeedCutEndTime(videoFooterDuration);
        videoFooterInfoEntity.setSpeedCutStartTime(0);
        videoFooterInfoEntity.setFootVideo(true);
        videoFooterInfoEntity.setImage(false);
        videoFooterInfoEntity.setHaveFilter(false);

        videoFooterInfoEntity.setLeftMargin(transitionIconMargin);

        if (videoTrackInfoEntityList.size() > 0) {
            // The transition is added before the footer is inserted, at the index of the current
            // last item.
            addTransitionToList(videoTrackInfoEntityList.size() - 1, videoFooterDuration, videoFooterDuration);
        }

        // Inserts at size() - 1, so the footer goes ahead of the item that is currently last
        // rather than being appended; on an empty list the index is -1 and add throws.
        videoTrackInfoEntityList.add(videoTrackInfoEntityList.size() - 1, videoFooterInfoEntity);
        if (videoTrackInfoEntityList.size() >= 2) {
            isNeedDrawTransition = true;
        } else {
            isNeedDrawTransition = false;
        }

        refreshVideoInfo();
    }

    public void deleteVideoFooter() {
        if (videoFooterInfoEntity != null) {
            // The footer's transition is taken to be the last one in the list.
            deleteTransitionToList(videoTransitionInfos.size() - 1, videoFooterInfoEntity.getCutDuration());
            videoTrackInfoEntityList.remove(videoFooterInfoEntity);
            videoFooterInfoEntity = null;
            refreshVideoInfo();
        }
        invalidate();
    }

    /**
     * Ends editing and tells the listener that no video is being edited.
     */
    public void closeEditStatus() {
        this.isEdit = false;
        this.editVideoTrackInfoEntity = null;
        if (videoTrackListener != null) {
            videoTrackListener.haveVideoEdit(false);
        }
        invalidate();
    }

    /**
     * 绘制滤镜
     */
    private void drawFilter(Canvas canvas) {
        int index = 0;
        for (VideoTrackInfoEntity entity : videoTrackInfoEntityList) {
            if (entity.isHaveFilter()) {
                filterRect = new Rect();
                // The first item ignores its left margin; later items shift the icon past the gap
                // left for the transition icon.
                if (index > 0) {
                    filterRect.left = entity.getStartPositionPx() + defaultMargin + entity.getLeftMargin();
                } else {
                    filterRect.left = entity.getStartPositionPx() + defaultMargin;
                }
                filterRect.right = filterRect.left + filterIconWidth;
                // The icon is a filterIconWidth square at the bottom left, inset by defaultMargin.
                filterRect.bottom = defaultHeight - defaultMargin;
                filterRect.top = filterRect.bottom - filterIconWidth;
                canvas.drawBitmap(filterIconBitmap, null, filterRect, mPaint);
            }
            index++;
        }
    }

    private void drawVideoFrame(Canvas canvas) {
        // Any drawing exception is logged and the rest of the frames for this pass are skipped.
        try {
            // While scaling runs, the track is painted as repeated tiles of scaleTempBitmap
            // instead of per-item frames.
            if (!isScaleRunning) {
                // The default scale uses the unscaled frame drawing; any other scale uses the
                // scaled one.
                if (ScaleUtils.scaleValue == ScaleUtils.DEFAULT_SCALE) {
                    for (VideoTrackInfoEntity entity : videoTrackInfoEntityList) {
                        if (entity.isImage()) {
                            drawImageFrame(canvas, entity);
                        } else {
                            // A video with no extracted frames yet falls back to a preview frame.
                            if (entity.getVideoFrameInfoList().isEmpty()) {
                                drawPreviewFrame(canvas, entity, true);
                            } else {
                                drawNoScaleOnlyVideoFrame(canvas, entity, true);
                            }
                        }
                    }
                } else {
                    for (VideoTrackInfoEntity entity : videoTrackInfoEntityList) {
                        if (entity.isImage()) {
                            drawImageFrame(canvas, entity);
                        } else {
                            if (entity.getVideoFrameInfoList().isEmpty()) {
                                drawPreviewFrame(canvas, entity, true);
                            } else {
                                drawScaleOnlyVideoFrame(canvas, entity, true);
                            }
                        }
                    }
                }
            } else {
                // One tile more than whole tiles fit, so the remainder is covered by a clipped
                // tile. With maxVideoEditWidth 1000 and videoFrameWidth 120 there are 8 + 1 = 9
                // tiles, and the ninth runs from 960 to 1000, 40 px wide.
                int itemViewWidth = maxVideoEditWidth / videoFrameWidth;
                for (int i = 0; i < itemViewWidth + 1; i++) {
                    frameRect = new Rect();
                    frameRect.left = halfScreenWidth + i * videoFrameWidth;
                    if (frameRect.left < halfScreenWidth + maxVideoEditWidth) {
                        frameRect.top = 0;
                        frameRect.bottom = defaultHeight;
                        frameRect.right = frameRect.left + videoFrameWidth;
                        if (frameRect.right >= halfScreenWidth + maxVideoEditWidth) {
                            frameRect.right = halfScreenWidth + maxVideoEditWidth;
                        }
                        // Recycled or missing temp bitmaps are skipped, leaving the tile empty.
                        if (scaleTempBitmap != null && !scaleTempBitmap.isRecycled()) {
                            canvas.drawBitmap(scaleTempBitmap, null, frameRect, mPaint);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "绘制帧图片异常：" + e.toString());
        }
    }

    private void drawImageFrame(Canvas canvas, VideoTrackInfoEntity entity) {
        // Same whole-plus-one tiling as the scale placeholder, clipped to the item's end position.
        int itemViewWidth = entity.getWidth(oneSecondsPx) / videoFrameWidth;
        for (int i = 0; i < itemViewWidth + 1; i++) {
            frameRect = new Rect();
            // An image with no frame info draws nothing.
            if (entity.getVideoFrameInfoList().size() == 0) {
                return;
            }
            // An image repeats its first frame across the whole item.
            VideoTrackInfoEntity.VideoFrameInfo info = entity.getVideoFrameInfoList().get(0);
            // Only the first tile is pushed right by the margin, and only while transitions are
            // drawn. right ignores the margin, so that tile is narrower by it.
            if (entity.getLeftMargin() > 0 && i == 0 && isNeedDrawTransition) {
                frameRect.left = entity.getStartPositionPx() + i * videoFrameWidth + entity.getLeftMargin();
            } else {
                frameRect.left = entity.getStartPositionPx() + i * videoFrameWidth;
            }

            if (frameRect.left < entity.getEndPositionPx(oneSecondsPx)) {
                frameRect.top = info.getRect().top;
                frameRect.bottom = info.getRect().bottom;
                frameRect.right = entity.getStartPositionPx() + i * videoFrameWidth + videoFrameWidth;
                if (frameRect.right >= entity.getEndPositionPx(oneSecondsPx)) {
                    frameRect.right = entity.getEndPositionPx(oneSecondsPx);
                }
                if (info.getBitmap() != null && !info.getBitmap().isRecycled()) {
                    canvas.drawBitmap(info.getBitmap(), null, frameRect, mPaint);
                }
            }
        }
    }

    private void drawFullImageFrame(Canvas canvas, VideoTrackInfoEntity entity) {
        // Same tiling as drawImageFrame, but without the left-margin offset.
        int itemViewWidth = entity.getWidth(oneSecondsPx) / videoFrameWidth;
        for (int i = 0; i < itemViewWidth + 1; i++) {
            frameRect = new Rect();
            if (entity.getVideoFrameInfoList().size() == 0) {
                return;
            }
            VideoTrackInfoEntity.VideoFrameInfo info = entity.getVideoFrameInfoList().get(0);
            frameRect.left = entity.getStartPositionPx() + i * videoFrameWidth;

            if (frameRect.left < entity.getEndPositionPx(oneSecondsPx)) {
                frameRect.top = info.getRect().top;
                frameRect.bottom = info.getRect().bottom;
                frameRect.right = entity.getStartPositionPx() + i * videoFrameWidth + videoFrameWidth;
                if (frameRect.right >= entity.getEndPositionPx(oneSecondsPx)) {
                    frameRect.right = entity.getEndPositionPx(oneSecondsPx);
                }
                canvas.drawBitmap(info.getBitmap(), null, frameRect, mPaint);
            }
        }
    }
}
