package com.selranor.bottomtrackviewlib.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;
import com.selranor.bottomtrackviewlib.entity.VideoTrackInfoEntity;
import com.selranor.bottomtrackviewlib.entity.VideoTrackInfoEntity.VideoFrameInfo;
import com.selranor.bottomtrackviewlib.entity.VideoTransitionInfo;
import com.selranor.bottomtrackviewlib.observer.Subject;
import com.selranor.bottomtrackviewlib.utils.DensityUtil;
import com.selranor.bottomtrackviewlib.utils.NumsUtils;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.List;

// A view that draws the video track, its cover, transition icons, edge handles and time labels,
// and loads frame thumbnails.
public class VideoTrackParentView extends RelativeLayout implements Subject {
    /**
     * getClass() gives the runtime class, so a subclass logs under its own name.
     */
    private final String TAG = VideoTrackParentView.this.getClass().getName();
    private Context mContext;
    private Paint mPaint;
    //时间到px的换算比例
    private float oneSecondsPx = 0.081f;
    //背景颜色
    private int bgColor = Color.parseColor("#232323");
    //默认高度是多少
    private int defaultHeight;
    //可编辑视频的最大宽度
    private int maxVideoEditWidth;
    //一个视频总长度对应的px
    private int videoTrackWidth;
    //是否需要绘制转场按钮
    private boolean isNeedDrawTransition = false;
    //视频轨道最左侧添加封面的区域
    private RectF coverRect;
    //封面添加按钮显示的图标
    private Bitmap addCoverIcon;
    //背景画笔
    public Paint grayBgPaint;
    //每一帧缩略图的宽度
    private int videoFrameWidth;
    //isDrawEmptyBolder 时背景绘制的宽度
    private int maxHistoryVideoWidth = 0;
    //背景是否按 maxHistoryVideoWidth 绘制
    private boolean isDrawEmptyBolder = false;
    //当前正在编辑的视频
    private VideoTrackInfoEntity editVideoTrackInfoEntity;
    //已添加转场但没有转场图片时显示的bitmap
    private Bitmap transitionBitmap;
    //未添加转场时显示的bitmap
    private Bitmap addTransitionIcon;
    //transition materials width and height
    private int transitionIconWidth;
    private int transitionIconHeight;
    //转场图标的偏移
    private int transitionIconMargin;
    //Transitions in the icon radius
    private int roundRadius;
    //转场图片在图标内的内边距
    private int coverRightMargin;
    //封面添加按钮的宽高
    private int coverIconWidth;
    //字体大小
    private int textSize;
    //左侧线框icon
    public Bitmap leftSidleBitmap;
    //右侧线框icon
    public Bitmap rightSidleBitmap;
    //左侧线框icon的绘制区域
    public RectF leftSidleRectF;
    //右侧线框icon的绘制区域
    public RectF rightSidleRectF;
    //文字控件颜色
    private int textColor = Color.parseColor("#ffffff");
    //封面的高度
    private int coverHeight;
    //背景矩形
    private Rect bgRect;
    //视频片段集合
    private List<VideoTrackInfoEntity> videoTrackInfoEntityList;
    //裁剪四周左右的边框图标大小
    public int sidleRectWidth;
    //粗细
    private int paintStokeSize;
    /**
     * Holds the subscriptions of all frame and preview loaders.
     */
    private CompositeDisposable compositeDisposable;
    //屏幕宽度的一半
    public int halfScreenWidth;
    //帧图片加载后通知刷新
    private MyHandler myHandler;
    //退出后停止读取帧图片
    private boolean isExit = false;
    /**
     *--------------------------- 视频转场动画控制 --------------------------
     */
    private List<VideoTransitionInfo> videoTransitionInfos;
    /**
     *---------------------------------- 针对缩放视频动态时间对应变化 ---------------------------
     */
    private long videoDuration;
    private RectF timeBgRectF;
    private int timeBgColor;
    private int timeBgWidth;
    private int timeBgHeight;
    private int defaultMargin;
    private boolean scrollLeft;
    /**
     * scrollChange and scrollLeft together choose which handle the duration label follows in
     * drawBolderBg.
     */
    private boolean scrollChange;
    /**
     * While true, drawTransitionIcon draws nothing.
     */
    public boolean isScaleRunning = false;

    private void drawTransitionIcon(Canvas canvas) {
        // While isScaleRunning is set, no transition icon is drawn or repositioned.
        if (isNeedDrawTransition && !isScaleRunning) {
            int transitionIntervalTime = (transitionIconWidth - transitionIconMargin) / 2;
            if (editVideoTrackInfoEntity != null) {
                //找到当前编辑视频的下标, 其两侧的转场按钮不绘制
                int editMidIndex = 0;
                // If the edited entity is not in the list, editMidIndex stays 0, so transition 0
                // is still skipped.
                for (VideoTrackInfoEntity videoTrackInfoEntity : videoTrackInfoEntityList) {
                    if (videoTrackInfoEntity.equals(editVideoTrackInfoEntity)) {
                        editMidIndex = videoTrackInfoEntityList.indexOf(videoTrackInfoEntity);
                        break;
                    }
                }
                int editLeftIndex = editMidIndex - 1;
                for (int i = 0; i < videoTransitionInfos.size(); i++) {
                    VideoTransitionInfo videoTransitionInfo = videoTransitionInfos.get(i);
                    //跳过编辑视频两侧的转场按钮
                    if (editMidIndex == i || editLeftIndex == i) {
                        continue;
                    }
                    // The icon's left edge sits transitionIntervalTime before the insert point.
                    // With halfScreenWidth 540, insertTime 10000 and oneSecondsPx 0.081, the point
                    // is 540 + 810 = 1350. With transitionIconWidth 40 and transitionIconMargin 8,
                    // the offset is 16, so the icon spans 1334 to 1374.
                    videoTransitionInfo.getRect().left = (int) (halfScreenWidth + videoTransitionInfo.getInsertTime() * oneSecondsPx) - transitionIntervalTime;
                    videoTransitionInfo.getRect().right = videoTransitionInfo.getRect().left + transitionIconWidth;
                    videoTransitionInfo.getRect().top = (defaultHeight - transitionIconWidth) / 2;
                    videoTransitionInfo.getRect().bottom = videoTransitionInfo.getRect().top + transitionIconHeight;
                    // The rect is written into the info object and flagged as drawn. Skipped
                    // transitions keep whatever rect and flag they had from an earlier pass.
                    videoTransitionInfo.setDraw(true);
                    if (videoTransitionInfo.isAddTransition()) {
                        // A custom icon needs both a non-empty id and a loaded bitmap. If either
                        // is missing, the default transitionBitmap is drawn instead.
                        if (!TextUtils.isEmpty(videoTransitionInfo.getTransitionId()) && videoTransitionInfo.getTransitionBitmap() != null) {
                            //Background
                            mPaint.setColor(Color.WHITE);
                            canvas.drawRoundRect(videoTransitionInfo.getRect(), roundRadius, roundRadius, mPaint);
                            //draw foreground image
                            videoTransitionInfo.getMinIconRectF().top = videoTransitionInfo.getRect().top + coverRightMargin;
                            videoTransitionInfo.getMinIconRectF().bottom = videoTransitionInfo.getRect().bottom - coverRightMargin;
                            videoTransitionInfo.getMinIconRectF().left = videoTransitionInfo.getRect().left + coverRightMargin;
                            videoTransitionInfo.getMinIconRectF().right = videoTransitionInfo.getRect().right - coverRightMargin;
                            canvas.drawBitmap(videoTransitionInfo.getTransitionBitmap(), null, videoTransitionInfo.getMinIconRectF(), mPaint);
                        } else {
                            //没有转场图片时绘制默认图标
                            canvas.drawBitmap(transitionBitmap, null, videoTransitionInfo.getRect(), mPaint);
                        }
                    } else {
                        canvas.drawBitmap(addTransitionIcon, null, videoTransitionInfo.getRect(), mPaint);
                    }

                }
            } else {
                //视频合集列表显示的效果
                for (VideoTransitionInfo videoTransitionInfo : videoTransitionInfos) {
                    videoTransitionInfo.getRect().left = (int) (halfScreenWidth + videoTransitionInfo.getInsertTime() * oneSecondsPx) - transitionIntervalTime;
                    videoTransitionInfo.getRect().right = videoTransitionInfo.getRect().left + transitionIconWidth;
                    videoTransitionInfo.getRect().top = (defaultHeight - transitionIconWidth) / 2;
                    videoTransitionInfo.getRect().bottom = videoTransitionInfo.getRect().top + transitionIconHeight;
                    videoTransitionInfo.setDraw(true);
                    if (videoTransitionInfo.isAddTransition()) {
                        if (!TextUtils.isEmpty(videoTransitionInfo.getTransitionId()) && videoTransitionInfo.getTransitionBitmap() != null) {
                            //Background
                            mPaint.setColor(Color.WHITE);
                            canvas.drawRoundRect(videoTransitionInfo.getRect(), roundRadius, roundRadius, mPaint);
                            //draw foreground image
                            videoTransitionInfo.getMinIconRectF().top = videoTransitionInfo.getRect().top + coverRightMargin;
                            videoTransitionInfo.getMinIconRectF().bottom = videoTransitionInfo.getRect().bottom - coverRightMargin;
                            videoTransitionInfo.getMinIconRectF().left = videoTransitionInfo.getRect().left + coverRightMargin;
                            videoTransitionInfo.getMinIconRectF().right = videoTransitionInfo.getRect().right - coverRightMargin;
                            canvas.drawBitmap(videoTransitionInfo.getTransitionBitmap(), null, videoTransitionInfo.getMinIconRectF(), mPaint);
                        } else {
                            //没有转场图片时绘制默认图标
                            canvas.drawBitmap(transitionBitmap, null, videoTransitionInfo.getRect(), mPaint);
                        }
                    } else {
                        canvas.drawBitmap(addTransitionIcon, null, videoTransitionInfo.getRect(), mPaint);
                    }

                }
            }
        }

    }
    /**
     *  绘制封面添加按钮
     * @param canvas
     */
    private void drawCoverImg(Canvas canvas) {
        mPaint.setColor(bgColor);
        canvas.drawRoundRect(coverRect, 10, 10, mPaint);
        int startX = (int) (coverRect.left + DensityUtil.dip2px(getContext(), 9.0f));
        int textSpace = 10;
        //绘制中间的加号
        Rect coverDrawRect = new Rect();
        coverDrawRect.left = startX;
        coverDrawRect.right = coverDrawRect.left + coverIconWidth;
        // The icon top is a fixed 22 dp, independent of coverHeight.
        coverDrawRect.top = DensityUtil.dip2px(getContext(), 22.0f);
        coverDrawRect.bottom = coverDrawRect.top + coverIconWidth;
        canvas.drawBitmap(addCoverIcon, null, coverDrawRect, mPaint);
        mPaint.setColor(textColor);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.LEFT);
        // The text size must be set before getFontMetrics, since the metrics depend on it. mPaint
        // is shared, so the style, alignment and size set here stay in effect for whatever is
        // drawn next.
        mPaint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        // This is the baseline offset that centers text vertically. With font top -30 and bottom
        // 8, (8 + 30) / 2 - 8 = 11. For coverHeight 100 the baseline is then 61, and the glyph box
        // spans 31 to 69, centered at 50.
        float fontTopYFinal = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        float fontBaseY = coverHeight / 2f + fontTopYFinal;
        canvas.drawText("封面", coverDrawRect.right + textSpace, fontBaseY, mPaint);
    }

    /**
     * 绘制当前编辑视频的边框和时长
     * @param canvas
     */
    private void drawBolderBg(Canvas canvas) {
        if (editVideoTrackInfoEntity != null) {
            mPaint.setStrokeWidth(paintStokeSize);
            mPaint.setColor(Color.WHITE);
            //绘制左侧边框，裁剪的位置过去一个图片的距离 因为图片是绘制的icon
            leftSidleRectF.left = editVideoTrackInfoEntity.getStartPositionPx() + editVideoTrackInfoEntity.getLeftMargin() - sidleRectWidth;
            leftSidleRectF.right = editVideoTrackInfoEntity.getStartPositionPx() + editVideoTrackInfoEntity.getLeftMargin();
            leftSidleRectF.top = 0;
            leftSidleRectF.bottom = getHeight();
            //根据EndPosition视频结束的位置去绘制，而不是根据开始位置的自己累加
            rightSidleRectF.left = editVideoTrackInfoEntity.getEndPositionPx(oneSecondsPx);
            rightSidleRectF.right = rightSidleRectF.left + sidleRectWidth;
            rightSidleRectF.top = 0;
            rightSidleRectF.bottom = getHeight();
            //绘制上下横线
            canvas.drawLine(leftSidleRectF.left, 0, rightSidleRectF.right, 0, mPaint);
            canvas.drawLine(leftSidleRectF.left, getHeight(), rightSidleRectF.right, getHeight(), mPaint);
            //绘制左侧裁切侧边
            canvas.drawBitmap(leftSidleBitmap, null, leftSidleRectF, mPaint);
            //绘制右侧裁剪侧边
            canvas.drawBitmap(rightSidleBitmap, null, rightSidleRectF, mPaint);
            //绘制视频时长背景
            timeBgRectF.top = rightSidleRectF.top + defaultMargin;
            timeBgRectF.bottom = timeBgRectF.top + timeBgHeight;
            mPaint.setColor(timeBgColor);
            mPaint.setTextAlign(Paint.Align.CENTER);
            // Alignment and size are set before getFontMetrics is read in each branch below,
            // because the metrics depend on the text size.
            mPaint.setTextSize(DensityUtil.sp2px(mContext, 8));
            //如果在滑动的过程中 我们需要改变时间
            if (scrollChange) {
                //具体时间数字的绘制
                if (scrollLeft) {
                    //向左滑动
                    timeBgRectF.left = leftSidleRectF.right + defaultMargin;
                    timeBgRectF.right = timeBgRectF.left + timeBgWidth;
                    //因为绘制的是文字 所以 y= （文字行高 + 控件高度）/2 取整 + texect.bottom 继续偏移的结果    ----.  （文字画笔的高度/2）+ 控件高度/2
                    Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
                    float fontTopYFinal = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
                    float fontBaseYFinal = timeBgHeight / 2f + fontTopYFinal;
                    canvas.drawRoundRect(timeBgRectF, 5, 5, mPaint);
                    mPaint.setColor(Color.WHITE);
                    // The duration is divided by 1000.0 and suffixed with "s", so it is read as
                    // milliseconds; 12345 becomes 12.345 before formatting.
                    canvas.drawText(NumsUtils.formatTwoDecimal(editVideoTrackInfoEntity.getShowDuration() / 1000.0) + "s", timeBgRectF.centerX(), fontBaseYFinal + timeBgRectF.top, mPaint);
                } else {
                    //向右侧滑动
                    timeBgRectF.left = rightSidleRectF.left - timeBgWidth - defaultMargin;
                    timeBgRectF.right = rightSidleRectF.left - defaultMargin;
                    //文字控件高度垂直水平居中
                    Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
                    float fontTopYFinal = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
                    float fontBaseYFinal = timeBgHeight / 2f + fontTopYFinal;
                    canvas.drawRoundRect(timeBgRectF, 5, 5, mPaint);
                    mPaint.setColor(Color.WHITE);
                    canvas.drawText(NumsUtils.formatTwoDecimal(editVideoTrackInfoEntity.getShowDuration() / 1000.0) + "s", timeBgRectF.centerX(), fontBaseYFinal + timeBgRectF.top, mPaint);
                }
            } else {
                timeBgRectF.left = rightSidleRectF.left - timeBgWidth - defaultMargin;
                timeBgRectF.right = rightSidleRectF.left - defaultMargin;
                //文字控件高度垂直水平居中
                Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
                float fontTopYFinal = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
                float fontBaseYFinal = timeBgHeight / 2f + fontTopYFinal;
                canvas.drawRoundRect(timeBgRectF, 5, 5, mPaint);
                mPaint.setColor(Color.WHITE);
                canvas.drawText(NumsUtils.formatTwoDecimal(editVideoTrackInfoEntity.getShowDuration() / 1000.0) + "s", timeBgRectF.centerX(), fontBaseYFinal + timeBgRectF.top, mPaint);
            }
        }
    }

    /**
     * 绘制全部视频的状态
     * @param canvas
     */
    private void drawFullBolderBg(Canvas canvas) {
        mPaint.setStrokeWidth(paintStokeSize);
        mPaint.setColor(Color.WHITE);
        //绘制左侧边框，裁剪的位置过去一个图片的距离
        leftSidleRectF.left = this.halfScreenWidth - sidleRectWidth;
        leftSidleRectF.right = this.halfScreenWidth;
        leftSidleRectF.top = 0;
        leftSidleRectF.bottom = getHeight();
        //右侧边框位于可编辑宽度的末端
        rightSidleRectF.left = halfScreenWidth + maxVideoEditWidth;
        rightSidleRectF.right = rightSidleRectF.left + sidleRectWidth;
        rightSidleRectF.top = 0;
        rightSidleRectF.bottom = getHeight();
        //绘制上下横线
        canvas.drawLine(leftSidleRectF.left, 0, rightSidleRectF.right, 0, mPaint);
        canvas.drawLine(leftSidleRectF.left, getHeight(), rightSidleRectF.right, getHeight(), mPaint);
        //绘制左侧裁切侧边
        canvas.drawBitmap(leftSidleBitmap, null, leftSidleRectF, mPaint);
        //绘制右侧裁剪侧边
        canvas.drawBitmap(rightSidleBitmap, null, rightSidleRectF, mPaint);
        //绘制视频时长背景
        timeBgRectF.top = this.rightSidleRectF.top + defaultMargin;
        timeBgRectF.bottom = timeBgRectF.top + timeBgHeight;
        timeBgRectF.left = this.rightSidleRectF.left - timeBgWidth - defaultMargin;
        timeBgRectF.right = this.rightSidleRectF.left - defaultMargin;
        mPaint.setColor(timeBgColor);
        //绘制圆角矩形
        canvas.drawRoundRect(timeBgRectF, 5, 5, mPaint);
        //再绘制时长
        mPaint.setColor(Color.WHITE);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Size is set before getFontMetrics below, because the metrics depend on it.
        mPaint.setTextSize(DensityUtil.sp2px(mContext, 8));
        //文字控件高度垂直水平居中
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        float fontTopYFinal = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        float fontBaseYFinal = timeBgHeight / 2f + fontTopYFinal;
        // Unlike drawBolderBg, this shows the whole videoDuration rather than one clip's duration.
        canvas.drawText(NumsUtils.formatTwoDecimal(videoDuration / 1000.0) + "s", timeBgRectF.centerX(), fontBaseYFinal + timeBgRectF.top, mPaint);
    }

    /**
     * 这边是通用的绘制
     * @param canvas
     */
    private void drawBackGround(Canvas canvas) {
        bgRect.left = halfScreenWidth;
        bgRect.top = 0;
        bgRect.bottom = getHeight();
        // bgRect is reused on every draw and always starts at halfScreenWidth. Its width is
        // maxHistoryVideoWidth when isDrawEmptyBolder is set, otherwise maxVideoEditWidth.
        bgRect.right = halfScreenWidth + (isDrawEmptyBolder ? this.maxHistoryVideoWidth : maxVideoEditWidth);
        canvas.drawRect(bgRect, grayBgPaint);
    }

    public int getVideoTrackWidth() {
        return videoTrackWidth;
    }


    public int getMaxVideoEditWidth() {
        return maxVideoEditWidth;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    //往视频轨道添加数据的操作
    private void startImageFrame(final VideoTrackInfoEntity videoTrackInfoEntity, final String imgPath, long startTimePx) {
        Observable
                .create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        try {
                            // The displayed frames are cleared before the single image is added;
                            // the all-frames list is not cleared.
                            if (videoTrackInfoEntity.getVideoFrameInfoList() != null) {
                                if (videoTrackInfoEntity.getVideoFrameInfoList().size() > 0) {
                                    videoTrackInfoEntity.getVideoFrameInfoList().clear();
                                }
                            }
                            if (getContext() != null) {
                                Bitmap bitmap = Glide.with(getContext())
                                        .asBitmap()
                                        .load(imgPath)
                                        .centerCrop()
                                        .override(100, 100)
                                        .submit()
                                        .get();
                                Rect videoFrameRect = new Rect();
                                videoFrameRect.left = 0;
                                videoFrameRect.top = 0;
                                videoFrameRect.bottom = defaultHeight;
                                videoFrameRect.right = videoFrameRect.left + videoFrameWidth;
                                // The one image is placed at x 0 and added to both lists.
                                VideoFrameInfo videoFrameInfo = new VideoFrameInfo(videoFrameRect, bitmap);
                                videoTrackInfoEntity.addVideoFrame(videoFrameInfo);
                                videoTrackInfoEntity.addVideoAllSecondsFrame(videoFrameInfo);
                                // Notifies myHandler so the view refreshes. No onNext is emitted,
                                // and caught exceptions never reach onError.
                                myHandler.sendEmptyMessage(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())      //请求完成后在主线程更显UI
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Every loader subscription is collected in compositeDisposable so they
                        // can be disposed together.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(String string) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 保存所有的视频帧
     * 每一帧都加入全部帧列表, 偶数下标的帧同时加入显示的帧列表
     * @param videoTrackInfoEntity
     * @param framePathList
     */
    private void startVideoFrameAction(final VideoTrackInfoEntity videoTrackInfoEntity, final List<String> framePathList) {
        Observable
                .create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        try {
                            // Only the displayed list is cleared before reloading; the all-frames
                            // list is not touched.
                            if (videoTrackInfoEntity.getVideoFrameInfoList() != null) {
                                if (videoTrackInfoEntity.getVideoFrameInfoList().size() > 0) {
                                    videoTrackInfoEntity.getVideoFrameInfoList().clear();
                                }
                            }
                            int seconds = 0;
                            for (int i = 0; i < framePathList.size(); i++) {
                                // Checked before each frame, so exiting stops at the next frame
                                // boundary. Returning here skips onNext, so the completion log
                                // never appears for an aborted load.
                                if (isExit) {
                                    return;
                                }
                                String imgPath = framePathList.get(i);
                                if (getContext() != null) {
                                    // get() blocks until Glide finishes, which is why this runs on
                                    // the io scheduler. Each thumbnail is decoded center-cropped
                                    // at 100 by 100, whatever videoFrameWidth and defaultHeight
                                    // are.
                                    Bitmap bitmap = Glide.with(getContext())
                                            .asBitmap()
                                            .load(imgPath)
                                            .centerCrop()
                                            .override(100, 100)
                                            .submit()
                                            .get();
                                    Rect videoFrameRect = new Rect();
                                    videoFrameRect.left = videoFrameWidth * seconds;
                                    videoFrameRect.top = 0;
                                    videoFrameRect.bottom = defaultHeight;
                                    videoFrameRect.right = videoFrameRect.left + videoFrameWidth;
                                    VideoFrameInfo videoFrameInfo = new VideoFrameInfo(videoFrameRect, bitmap);
                                    videoTrackInfoEntity.addVideoAllSecondsFrame(videoFrameInfo);
                                    // Every frame goes into the all-frames list, but only
                                    // even-indexed frames go into the displayed list, and seconds
                                    // advances only on those. With videoFrameWidth 60, frames 0 to
                                    // 4 get lefts 0, 60, 60, 120, 120 in the all-frames list,
                                    // while the displayed list gets 0, 60, 120.
                                    if (i % 2 == 0) {
                                        videoFrameRect.left = videoFrameWidth * seconds;
                                        videoFrameRect.top = 0;
                                        videoFrameRect.bottom = defaultHeight;
                                        videoFrameRect.right = videoFrameRect.left + videoFrameWidth;
                                        // This reuses the videoFrameRect and bitmap given to the
                                        // all-frames entry; the four assignments above leave the
                                        // rect's values unchanged.
                                        VideoFrameInfo videoFrameInfo2 = new VideoFrameInfo(videoFrameRect, bitmap);
                                        videoTrackInfoEntity.addVideoFrame(videoFrameInfo2);
                                        seconds++;
                                    }
                                    // A message is posted after every loaded frame, odd ones
                                    // included, so the track refreshes while frames are still
                                    // loading.
                                    myHandler.sendEmptyMessage(0);
                                }
                            }
                            emitter.onNext("");
                        } catch (Exception e) {
                            LogUtils.e("读取帧图片异常：" + e.toString());
                        }
                    }
                })
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())      //请求完成后在主线程更显UI
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(String string) {
                        Log.d(TAG, "帧图片获取完成--------");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "帧图片获取失败：" + e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 加载视频预览图
     * @param videoTrackInfoEntity
     * @param previewPath
     */
    private void startVideoPreviewFrameAction(final VideoTrackInfoEntity videoTrackInfoEntity, final String previewPath) {
        Observable
                .create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        try {
                            if (getContext() != null) {
                                Bitmap bitmap = Glide.with(getContext())
                                        .asBitmap()
                                        .load(previewPath)
                                        .centerCrop()
                                        .override(100, 100)
                                        .submit()
                                        .get();
                                Rect videoFrameRect = new Rect();
                                // The preview occupies the second frame slot, from videoFrameWidth
                                // to 2 * videoFrameWidth. No frame list is cleared here.
                                videoFrameRect.left = videoFrameWidth;
                                videoFrameRect.top = 0;
                                videoFrameRect.bottom = defaultHeight;
                                videoFrameRect.right = videoFrameRect.left + videoFrameWidth;
                                VideoFrameInfo videoFrameInfo = new VideoFrameInfo(videoFrameRect, bitmap);
                                videoTrackInfoEntity.setPreviewFrameInfo(videoFrameInfo);
                                myHandler.sendEmptyMessage(0);
                                // onNext fires only when the image loaded; failures are printed
                                // and the stream ends without a signal.
                                emitter.onNext("");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())      //请求完成后在主线程更显UI
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(String string) {
                        Log.d(TAG, "帧图片获取完成--------");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "帧图片获取失败：" + e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
