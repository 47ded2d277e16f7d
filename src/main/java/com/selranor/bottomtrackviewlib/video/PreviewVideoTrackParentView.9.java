package com.selranor.bottomtrackviewlib.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import com.selranor.bottomtrackviewlib.entity.VideoTrackInfoEntity;
import com.selranor.bottomtrackviewlib.entity.VideoTransitionInfo;
import com.selranor.bottomtrackviewlib.observer.Subject;
import com.selranor.bottomtrackviewlib.utils.DensityUtil;
import com.selranor.bottomtrackviewlib.utils.NumsUtils;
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

/**
 * Track view that paints the background, clip borders, time labels, transition markers, the cover
 * button and animation masks onto a shared Paint.
 */
public class PreviewVideoTrackParentView extends RelativeLayout implements Subject {

    private Context mContext;

    private VideoTrackInfoEntity editVideoTrackInfoEntity;

    private List<VideoTrackInfoEntity> videoTrackInfoEntityList;

    private int defaultHeight, defaultMargin;
    //视频的总时长 ms
    private long videoDuration;
    /**
     * Scale from time to pixels. Every time-derived x position multiplies by it, for example 2000
     * * 0.081 = 162 px.
     */
    private float oneSecondsPx = 0.081f;
    private int maxHistoryVideoWidth = 0;
    /**
     * Shared by all draw helpers. Each one sets the color, size and alignment it needs, since
     * earlier draws leave theirs behind.
     */
    private Paint mPaint;
    public Paint grayBgPaint;

    private Bitmap transitionBitmap;

    private boolean isNeedDrawTransition = false;

    public Bitmap leftSidleBitmap, rightSidleBitmap;

    private Bitmap addTransitionIcon;
    private int bgColor = Color.parseColor("#232323");
    private int textSize;
    private int textColor = Color.parseColor("#ffffff");
    private int coverIconWidth, coverRightMargin, timeBgWidth, timeBgHeight;

    private int roundRadius;
    private int timeBgColor;

    private Bitmap addCoverIcon;

    public int sidleRectWidth;
    private int paintStokeSize;
    private int transitionIconWidth, transitionIconHeight, transitionIconMargin;
    public int halfScreenWidth;

    private Rect bgRect;

    public RectF leftSidleRectF, rightSidleRectF;
    private RectF timeBgRectF;
    private RectF animationMaskRectF;

    private RectF coverRect;

    // 视频轨道的宽度
    private int videoTrackWidth;
    //最大编辑宽度
    private int maxVideoEditWidth;
    //封面高度
    private int coverHeight;
    //视频帧图片的宽度
    private int videoFrameWidth;

    private MyHandler myHandler;

    private boolean scrollLeft;
    private boolean scrollChange;

    private CompositeDisposable compositeDisposable;

    private boolean isDrawEmptyBolder = false;

    public boolean isScaleRunning = false;


    private List<VideoTransitionInfo> videoTransitionInfos;

    //used to display animation area
    private Paint animationMaskPaint = new Paint();

    private int animationMaskColor = Color.parseColor("#30FF235C");

    /**
     * Draws transition markers only when enabled and not during a scale gesture. With a clip
     * selected, the transitions at the selected clip's index and the one before it are skipped. If
     * the selected clip is not in the list, mIndex stays 0 and transition 0 is the one skipped.
     */
    private void drawTransitionIcon(Canvas canvas) {
        if (isNeedDrawTransition && !isScaleRunning) {
            if (this.editVideoTrackInfoEntity != null) {
                int mIndex = 0;
                for (VideoTrackInfoEntity videoTrackInfoEntity : this.videoTrackInfoEntityList) {
                    if (videoTrackInfoEntity.equals(editVideoTrackInfoEntity)) {
                        mIndex = this.videoTrackInfoEntityList.indexOf(videoTrackInfoEntity);
                        break;
                    }
                }
                int frontIndex = mIndex - 1;
                for (int i = 0; i < this.videoTransitionInfos.size(); i++) {
                    VideoTransitionInfo videoPlayTransitionInfo = this.videoTransitionInfos.get(i);
                    if (mIndex != i && frontIndex != i) {
                        // Centers the icon on the insert point, offset by half the margin. With an
                        // insert time of 2000, oneSecondsPx 0.081, width 40 and margin 10, left =
                        // halfScreenWidth + 162 - 15.
                        videoPlayTransitionInfo.getRect().left = (int) (halfScreenWidth + videoPlayTransitionInfo.getInsertTime() * oneSecondsPx) - (transitionIconWidth - transitionIconMargin) / 2;
                        videoPlayTransitionInfo.getRect().right = videoPlayTransitionInfo.getRect().left +
                                transitionIconWidth;
                        videoPlayTransitionInfo.getRect().top = (defaultHeight - transitionIconWidth) / 2;
                        videoPlayTransitionInfo.getRect().bottom = videoPlayTransitionInfo.getRect().top + transitionIconHeight;
                        // Every transition that reaches here is flagged as drawn, whichever icon
                        // follows.
                        videoPlayTransitionInfo.setDraw(true);
                        if (videoPlayTransitionInfo.isAddTransition()) {
                            // The custom thumbnail is used only when both an id and a bitmap are
                            // present. Otherwise the generic transition bitmap is drawn.
                            if (!TextUtils.isEmpty(videoPlayTransitionInfo.getTransitionId()) && videoPlayTransitionInfo.getTransitionBitmap() != null) {
                                mPaint.setColor(Color.WHITE);
                                canvas.drawRoundRect(videoPlayTransitionInfo.getRect(), roundRadius, roundRadius, mPaint);

                                // Insetting by coverRightMargin on every side leaves a white frame
                                // of that width from the rounded rect drawn behind it.
                                videoPlayTransitionInfo.getMinIconRectF().top = videoPlayTransitionInfo.getRect().top + coverRightMargin;
                                videoPlayTransitionInfo.getMinIconRectF().bottom = videoPlayTransitionInfo.getRect().bottom - coverRightMargin;
                                videoPlayTransitionInfo.getMinIconRectF().left = videoPlayTransitionInfo.getRect().left + coverRightMargin;
                                videoPlayTransitionInfo.getMinIconRectF().right = videoPlayTransitionInfo.getRect().right - coverRightMargin;

                                canvas.drawBitmap(videoPlayTransitionInfo.getTransitionBitmap(), null, videoPlayTransitionInfo.getMinIconRectF(), mPaint);
                            } else {
                                canvas.drawBitmap(transitionBitmap, null, videoPlayTransitionInfo.getRect(), mPaint);
                            }
                        } else {
                            canvas.drawBitmap(addTransitionIcon, null, videoPlayTransitionInfo.getRect(), mPaint);
                        }
                    }
                }

            } else {
                // With no clip selected, every transition gets a marker.
                for (VideoTransitionInfo videoPlayTransitionInfo : this.videoTransitionInfos) {

                    videoPlayTransitionInfo.getRect().left = (int) (halfScreenWidth + videoPlayTransitionInfo.getInsertTime() * oneSecondsPx) - (transitionIconWidth - transitionIconMargin) / 2;
                    videoPlayTransitionInfo.getRect().right = videoPlayTransitionInfo.getRect().left +
                            transitionIconWidth;
                    videoPlayTransitionInfo.getRect().top = (defaultHeight - transitionIconWidth) / 2;
                    videoPlayTransitionInfo.getRect().bottom = videoPlayTransitionInfo.getRect().top + transitionIconHeight;
                    videoPlayTransitionInfo.setDraw(true);
                    if (videoPlayTransitionInfo.isAddTransition()) {
                        if (!TextUtils.isEmpty(videoPlayTransitionInfo.getTransitionId()) && videoPlayTransitionInfo.getTransitionBitmap() != null) {
                            mPaint.setColor(Color.WHITE);
                            canvas.drawRoundRect(videoPlayTransitionInfo.getRect(), roundRadius, roundRadius, mPaint);
                            videoPlayTransitionInfo.getMinIconRectF().top = videoPlayTransitionInfo.getRect().top + coverRightMargin;
                            videoPlayTransitionInfo.getMinIconRectF().bottom = videoPlayTransitionInfo.getRect().bottom - coverRightMargin;
                            videoPlayTransitionInfo.getMinIconRectF().left = videoPlayTransitionInfo.getRect().left + coverRightMargin;
                            videoPlayTransitionInfo.getMinIconRectF().right = videoPlayTransitionInfo.getRect().right - coverRightMargin;
                            canvas.drawBitmap(videoPlayTransitionInfo.getTransitionBitmap(), null, videoPlayTransitionInfo.getMinIconRectF(), mPaint);
                        } else {
                            canvas.drawBitmap(transitionBitmap, null, videoPlayTransitionInfo.getRect(), mPaint);
                        }
                    } else {
                        canvas.drawBitmap(addTransitionIcon, null, videoPlayTransitionInfo.getRect(), mPaint);
                    }
                }
            }
        }
    }

    private void drawCoverImg(Canvas canvas) {

        mPaint.setColor(bgColor);
        // Corner radius is a fixed 10 px here, not roundRadius.
        canvas.drawRoundRect(coverRect, 10, 10, mPaint);

        Rect addRect = new Rect();
        addRect.left = (int) (coverRect.left + DensityUtil.dip2px(getContext(), 9));
        addRect.right = addRect.left + coverIconWidth;
        addRect.top = DensityUtil.dip2px(getContext(), 22);
        addRect.bottom = addRect.top + coverIconWidth;

        canvas.drawBitmap(addCoverIcon, null, addRect, mPaint);
        mPaint.setColor(textColor);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        float fontHeight = fontMetrics.bottom - fontMetrics.top;
        // textCy shifts the baseline so the glyph box is centered on the target line. With top -20
        // and bottom 5, fontHeight is 25 and textCy is 12.5 - 5 = 7.5.
        float textCy = fontHeight / 2 - fontMetrics.bottom;
        float baseLine = coverHeight / 2f + textCy;

        canvas.drawText("封面", addRect.right + 10, baseLine, mPaint);
    }

    /**
     * Handles sit outside the clip. The left one ends at start plus leftMargin, and the right one
     * begins at the clip's end position.
     */
    private void drawBolderBg(Canvas canvas) {
        if (editVideoTrackInfoEntity != null) {

            mPaint.setStrokeWidth(paintStokeSize);
            mPaint.setColor(Color.WHITE);

            leftSidleRectF.left = editVideoTrackInfoEntity.getStartPositionPx() +
                    editVideoTrackInfoEntity.getLeftMargin() - sidleRectWidth;
            leftSidleRectF.right = editVideoTrackInfoEntity.getStartPositionPx() +
                    editVideoTrackInfoEntity.getLeftMargin();
            leftSidleRectF.top = 0;
            leftSidleRectF.bottom = getHeight();

            rightSidleRectF.left = editVideoTrackInfoEntity.getEndPositionPx(oneSecondsPx);
            rightSidleRectF.right = rightSidleRectF.left + sidleRectWidth;
            rightSidleRectF.top = 0;
            rightSidleRectF.bottom = getHeight();

            //画上下两根线
            canvas.drawLine(leftSidleRectF.left, 0, rightSidleRectF.right, 0, mPaint);
            canvas.drawLine(leftSidleRectF.left, getHeight(), rightSidleRectF.right, getHeight(), mPaint);
            //画左侧图标
            canvas.drawBitmap(leftSidleBitmap, null, leftSidleRectF, mPaint);
            //画右侧图标
            canvas.drawBitmap(rightSidleBitmap, null, rightSidleRectF, mPaint);

            //画时间
            timeBgRectF.top = rightSidleRectF.top + defaultMargin;
            timeBgRectF.bottom = timeBgRectF.top + timeBgHeight;
            mPaint.setColor(timeBgColor);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTextSize(DensityUtil.sp2px(mContext, 8));
            // While dragging the left edge, the time label follows the left handle. In every other
            // case it sits inside, next to the right handle.
            if (scrollChange) {
                if (scrollLeft) {
                    timeBgRectF.left = leftSidleRectF.right + defaultMargin;
                    timeBgRectF.right = timeBgRectF.left + timeBgWidth;
                    // Metrics are read after the 8sp size is set, so the baseline matches the text
                    // actually drawn.
                    Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
                    float fontHeight = fontMetrics.bottom - fontMetrics.top;
                    float textCy = fontHeight / 2 - fontMetrics.bottom;
                    float baseLine = timeBgHeight / 2f + textCy;
                    canvas.drawRoundRect(timeBgRectF, 5, 5, mPaint);
                    mPaint.setColor(Color.WHITE);
                    // The duration is divided by 1000 before formatting, for example 2345 becomes
                    // 2.345 and is then shown with an "s" suffix.
                    canvas.drawText(NumsUtils.formatTwoDecimal(editVideoTrackInfoEntity.getShowDuration() / 1000d) + "s", timeBgRectF.centerX(), baseLine + timeBgRectF.top, mPaint);
                } else {
                    timeBgRectF.left = rightSidleRectF.left - timeBgWidth - defaultMargin;
                    timeBgRectF.right = rightSidleRectF.left - defaultMargin;
                    Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
                    float fontHeight = fontMetrics.bottom - fontMetrics.top;
                    float textCy = fontHeight / 2 - fontMetrics.bottom;
                    float baseLine = timeBgHeight / 2f + textCy;
                    canvas.drawRoundRect(timeBgRectF, 5, 5, mPaint);
                    mPaint.setColor(Color.WHITE);
                    canvas.drawText(NumsUtils.formatTwoDecimal(editVideoTrackInfoEntity.getShowDuration() / 1000d) + "s", timeBgRectF.centerX(), baseLine + timeBgRectF.top, mPaint);
                }
            } else {
                timeBgRectF.left = rightSidleRectF.left - timeBgWidth - defaultMargin;
                timeBgRectF.right = rightSidleRectF.left - defaultMargin;
                Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
                float fontHeight = fontMetrics.bottom - fontMetrics.top;
                float textCy = fontHeight / 2 - fontMetrics.bottom;
                float baseLine = timeBgHeight / 2f + textCy;
                canvas.drawRoundRect(timeBgRectF, 5, 5, mPaint);
                mPaint.setColor(Color.WHITE);
                canvas.drawText(NumsUtils.formatTwoDecimal(editVideoTrackInfoEntity.getShowDuration() / 1000d) + "s", timeBgRectF.centerX(), baseLine + timeBgRectF.top, mPaint);
            }
        }
    }


    /**
     * Frames the whole editable range, from halfScreenWidth to halfScreenWidth +
     * maxVideoEditWidth, and labels it with videoDuration.
     */
    private void drawFullBolderBg(Canvas canvas) {
        mPaint.setStrokeWidth(paintStokeSize);
        mPaint.setColor(Color.WHITE);

        leftSidleRectF.left = halfScreenWidth - sidleRectWidth;
        leftSidleRectF.right = halfScreenWidth;
        leftSidleRectF.top = 0;
        leftSidleRectF.bottom = getHeight();

        rightSidleRectF.left = maxVideoEditWidth + halfScreenWidth;
        rightSidleRectF.right = rightSidleRectF.left + sidleRectWidth;
        rightSidleRectF.top = 0;
        rightSidleRectF.bottom = getHeight();

        //画上下两根线
        canvas.drawLine(leftSidleRectF.left, 0, rightSidleRectF.right, 0, mPaint);
        canvas.drawLine(leftSidleRectF.left, getHeight(), rightSidleRectF.right, getHeight(), mPaint);
        //画左侧图标
        canvas.drawBitmap(leftSidleBitmap, null, leftSidleRectF, mPaint);
        //画右侧图标
        canvas.drawBitmap(rightSidleBitmap, null, rightSidleRectF, mPaint);

        //画时间
        timeBgRectF.top = rightSidleRectF.top + defaultMargin;
        timeBgRectF.bottom = timeBgRectF.top + timeBgHeight;
        timeBgRectF.left = rightSidleRectF.left - timeBgWidth - defaultMargin;
        timeBgRectF.right = rightSidleRectF.left - defaultMargin;

        mPaint.setColor(timeBgColor);
        canvas.drawRoundRect(timeBgRectF, 5, 5, mPaint);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(DensityUtil.sp2px(mContext, 8));
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        float fontHeight = fontMetrics.bottom - fontMetrics.top;
        float textCy = fontHeight / 2 - fontMetrics.bottom;
        float baseLine = timeBgHeight / 2f + textCy;
        canvas.drawText(NumsUtils.formatTwoDecimal(videoDuration / 1000d) + "s", timeBgRectF.centerX(), baseLine + timeBgRectF.top, mPaint);
    }

    /**
     * The track's zero time sits halfScreenWidth in from the left. The width comes from
     * maxHistoryVideoWidth when isDrawEmptyBolder is set, otherwise from maxVideoEditWidth.
     */
    private void drawBackGround(Canvas canvas) {
        bgRect.left = halfScreenWidth;
        bgRect.top = 0;
        bgRect.bottom = getHeight();
        bgRect.right = halfScreenWidth + (isDrawEmptyBolder ? maxHistoryVideoWidth : maxVideoEditWidth);
        canvas.drawRect(bgRect, grayBgPaint);

    }

    /**
     * -1 means the clip has no animation. The duration is divided by the absolute speed unless the
     * clip has a curve speed. For example, 1000 at speed 2 gives 500, which is 40 px at 0.081.
     * Type 24 masks from the clip start, type 25 ends at the clip end, and any other type starts
     * at the clip start.
     */
    private void drawAnimationMask(Canvas canvas) {
        animationMaskPaint.setAntiAlias(true);
        animationMaskPaint.setColor(animationMaskColor);
        float duration;
        for (VideoTrackInfoEntity item : videoTrackInfoEntityList) {
            if (item.getAnimationType() != -1) {
                // A fresh RectF is allocated for each animated clip on every draw.
                animationMaskRectF = new RectF();
                duration = item.isHaveCurveSpeed() ? item.getAnimationDuration() : (long) (item.getAnimationDuration() / Math.abs(item.getSpeed()));
                int animationEndX = (int) (oneSecondsPx * duration);
                if (item.getAnimationType() == 24) {
                    animationMaskRectF.left = item.getStartPositionPx();
                    animationMaskRectF.right = animationMaskRectF.left + animationEndX;
                } else if (item.getAnimationType() == 25) {
                    animationMaskRectF.right = item.getEndPositionPx(oneSecondsPx);
                    animationMaskRectF.left = animationMaskRectF.right - animationEndX;
                } else {
                    animationMaskRectF.left = item.getStartPositionPx();
                    animationMaskRectF.right = animationMaskRectF.left + oneSecondsPx * duration;
                }
                animationMaskRectF.top = 0;
                animationMaskRectF.bottom = defaultHeight;
                canvas.drawRect(animationMaskRectF, animationMaskPaint);
            }

        }
    }

    public int getVideoTrackWidth() {
        return videoTrackWidth;
    }

    public int getMaxVideoEditWidth() {
        return maxVideoEditWidth;
    }

    public float getOneSecondsPx() {
        return oneSecondsPx;
    }

    public long getVideoDuration() {
        return videoDuration;
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * Loads a single thumbnail for the clip off the main thread. Glide's submit().get() blocks
     * until the bitmap is ready, so this must stay on Schedulers.io(). The emitter never emits,
     * completes or errors on success, so the observer's callbacks carry nothing back. Progress is
     * reported only through myHandler.
     */
    private void startImageFrame(final VideoTrackInfoEntity videoTrackInfoEntity,
                                 final String url,
                                 final long scale) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // Existing frames are cleared first, so after a successful load the clip holds
                // just this one frame.
                if (videoTrackInfoEntity.getVideoFrameInfoList() != null && videoTrackInfoEntity.getVideoFrameInfoList().size() > 0) {
                    videoTrackInfoEntity.getVideoFrameInfoList().clear();
                }
                // With no context the load is skipped entirely. No frame is added and no message
                // is sent.
                if (getContext() != null) {
                    Bitmap bitmap = Glide.with(getContext())
                            .asBitmap()
                            .load(url)
                            .centerCrop()
                            .override(100, 100)
                            .submit().get();
                    // The frame rect is always anchored at 0,0, videoFrameWidth wide and
                    // defaultHeight tall, whatever size the bitmap is. Glide returns it
                    // center-cropped to 100x100.
                    Rect r = new Rect();
                    r.left = 0;
                    r.top = 0;
                    r.bottom = defaultHeight;
                    r.right = r.left + videoFrameWidth;
                    //处理过后的位图信息
                    VideoTrackInfoEntity.VideoFrameInfo videoFrameInfo = new VideoTrackInfoEntity.VideoFrameInfo(r, bitmap);
                    videoTrackInfoEntity.addVideoFrame(videoFrameInfo);
                    // The same VideoFrameInfo instance goes into both lists.
                    videoTrackInfoEntity.addVideoAllSecondsFrame(videoFrameInfo);
                    // Message 0 tells myHandler a frame arrived, instead of touching the view from
                    // this io thread.
                    myHandler.sendEmptyMessage(0);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Kept in compositeDisposable so the pending load can be disposed together with
                // the others.
                compositeDisposable.add(d);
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

}
