/*
 * Draws a horizontal video or image track with thumbnails and lets the user drag handles to trim
 * it in one of three layouts: one range (CLIP), two ranges (CROP) or a split into two parts
 * (SPLIT). setVideoInfo turns duration and speed into a pixel width and starts a background RxJava
 * job that fills the entity's frame list. It then resizes the view, notifies observers and places
 * every handle. onDraw paints the background, thumbnails, waveform and the handles with duration
 * labels. Touch handlers move the shared handle RectFs and convert their pixel positions into
 * speed-adjusted and source-time cut points for the listener.
 */
package com.selranor.bottomtrackviewlib.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.selranor.bottomtrackviewlib.R;
import com.selranor.bottomtrackviewlib.TrackModel;
import com.selranor.bottomtrackviewlib.base.BaseView;
import com.selranor.bottomtrackviewlib.interfaces.ClipVideoListener;
import com.selranor.bottomtrackviewlib.observer.CustomObserver;
import com.selranor.bottomtrackviewlib.observer.Subject;
import com.selranor.bottomtrackviewlib.utils.DensityUtil;
import com.selranor.bottomtrackviewlib.utils.NumsUtils;
import com.selranor.bottomtrackviewlib.utils.SpecUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * 描述：裁剪视频轨道
 */
public class ClipVideoTrackView extends BaseView implements Subject {
    //当前视频帧展示的类型
    private TrackModel.ClipMode type = TrackModel.ClipMode.CLIP;
    //当前视频轨道类型
    private TrackModel.ClipVideoMode clipVideoMode = TrackModel.ClipVideoMode.OPERATION;
    //当前视频片段的实体类
    private ClipVideoInfoEntity clipVideoInfoEntity;
    //首尾Margin
    public int fullScreenMargin;
    //视频一帧截取的宽度
    private int videoFrameWidth;
    //如果是图片的话需要保存成的帧图数量
    private int maxFrameCount = 0;
    //选择边框(左右滑块和顶部和底部的边框线包括)按钮颜色
    private int borderColor = Color.WHITE;
    //边框的厚度
    private int paintStokeSize;
    //左右滑块的宽度
    public int sidleRectWidth;
    //左右滑块图片
    public Bitmap leftSidleBitmap, rightSidleBitmap;
    /**
     * Optional waveform image supplied from outside; it is drawn stretched over the track and
     * recycled when the view detaches.
     */
    private Bitmap audioWaveBitmap;
    /**
     * Set when the view detaches; the video frame loop on the IO thread checks it before each
     * grab, so extraction stops early once the view is gone.
     */
    private boolean isDestroyView = false;
    /**
     * Holds the subscription of the most recent frame job; each startVideoFrame or startImageFrame
     * call replaces it, and onDetachedFromWindow disposes whichever one is stored.
     */
    private Disposable disposable;
    /**
     * Dark background area reused on every draw; it spans the video width only, not the side
     * margins.
     */
    private Rect bgRect;
    //帧图绘制的区域
    private Rect frameRect;
    //第一个左侧滑块
    public RectF firstLeftSidleRectF;
    //第一个右侧滑块
    public RectF firstRightSidleRectF;
    //第二个左侧滑块
    public RectF secondLeftSidleRectF;
    //第二个右侧滑块
    public RectF secondRightSidleRectF;
    //左右裁剪滑块
    public RectF clipLeftSidleRectF;
    /**
     * Right handle of the CLIP layout; its left edge marks the trim end, while the left handle's
     * right edge marks the trim start.
     */
    public RectF clipRightSidleRectF;
    //分割后第一段的右侧滑块
    public RectF splitFirstRightSidleRectF;
    //分割后第二段的左侧滑块
    public RectF splitSecondLeftSidleRectF;
    //时间显示背景色
    private int timeBgColor;
    //时间背景默认的边距
    private int defaultMargin;
    //时间显示的背景的长宽
    private int timeBgWidth, timeBgHeight;
    /**
     * Label box for the CLIP duration, recomputed on each draw so it sits just inside the right
     * handle.
     */
    private RectF clipDurationRectF;
    //裁剪第一段时间显示的矩形背景
    private RectF cropFirstDurationRectF;
    //裁剪第二段时间显示的矩形背景
    private RectF cropSecondDurationRectF;
    //分割第一段时间显示的矩形背景
    private RectF splitFirstDurationRectF;
    //分割第二段时间显示的矩形背景
    private RectF splitSecondDurationRectF;
    //音频波形矩形
    private RectF waveRectF;
    //观察者
    private ArrayList<CustomObserver> observerArrayList;
    //裁剪入点(毫秒)
    private long trimInTime;
    //裁剪出点(毫秒)
    private long trimOutTime;
    //加速以后的视频总时长(毫秒)
    private long speedDuration;
    //裁剪进行中监听器
    public ClipVideoListener clipVideoListener;
    /**
     * Last touch position; ACTION_DOWN sets it and every applied move step resets it, so each MOVE
     * uses only the delta since the previous processed event.
     */
    private float downX, downY;

    public ClipVideoTrackView(Context context) {
        super(context);
    }

    public ClipVideoTrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClipVideoTrackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * With no listener the handles still move and redraw, but the drag handlers skip all time
     * computation.
     */
    public void setClipVideoListener(ClipVideoListener clipVideoListener) {
        this.clipVideoListener = clipVideoListener;
    }

    public TrackModel.ClipMode getType() {
        return type;
    }

    public long getTrimInTime() {
        return trimInTime;
    }

    /**
     * Only this field changes; the entity's cut points, the handle positions and the drawing stay
     * as they are.
     */
    public void setTrimInTime(long trimInTime) {
        this.trimInTime = trimInTime;
    }

    public long getTrimOutTime() {
        return trimOutTime;
    }

    public void setTrimOutTime(long trimOutTime) {
        this.trimOutTime = trimOutTime;
    }

    /**
     * Only OPERATION lets onTouchEvent pass touches to the handle logic; in any other mode touches
     * are consumed without moving anything.
     */
    public void setClipVideoMode(TrackModel.ClipVideoMode clipVideoMode) {
        this.clipVideoMode = clipVideoMode;
    }

    @Override
    public void init(AttributeSet attrs, int defStyle) {
        // Created here because addObserver and notifyObservers use the list without a null check.
        observerArrayList = new ArrayList<>();
        // Blank lead-in on both sides of the video, giving the outer handles room to sit outside
        // the video area.
        fullScreenMargin = DensityUtil.dip2px(getContext(), 41f);
        //一帧的宽度
        videoFrameWidth = (int) (oneSecondsPx * 2000.0F);
        // Border line thickness used by every mode; the handles are a fixed 20 dp wide.
        paintStokeSize = DensityUtil.dip2px(getContext(), 5f);
        sidleRectWidth = DensityUtil.dip2px(getContext(), 20f);
        //左右滑块的图片
        leftSidleBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.aa_icon_slide_left);
        rightSidleBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.aa_icon_right_sliding);
        bgRect = new Rect();
        //剪辑
        clipLeftSidleRectF = new RectF();
        clipRightSidleRectF = new RectF();
        //裁剪
        firstLeftSidleRectF = new RectF();
        firstRightSidleRectF = new RectF();
        secondLeftSidleRectF = new RectF();
        secondRightSidleRectF = new RectF();
        splitFirstRightSidleRectF = new RectF();
        splitSecondLeftSidleRectF = new RectF();
        clipDurationRectF = new RectF();
        //裁剪
        cropFirstDurationRectF = new RectF();
        cropSecondDurationRectF = new RectF();
        //分割
        splitFirstDurationRectF = new RectF();
        splitSecondDurationRectF = new RectF();
        //音频波形矩形
        waveRectF = new RectF();
        //时间显示背景色
        timeBgColor = Color.parseColor("#80000000");
        // Labels use a fixed 32 by 12 dp box placed 9 dp inside a handle, so the box does not grow
        // with the text.
        defaultMargin = DensityUtil.dip2px(mContext, 9f);
        type = TrackModel.ClipMode.CLIP;
        timeBgHeight = DensityUtil.dip2px(mContext, 12f);
        timeBgWidth = DensityUtil.dip2px(mContext, 32f);
    }

    /**
     * Places every handle from fullScreenMargin and videoPxWidth, so it must run after the width
     * is computed. CLIP handles sit outside the video on both sides; CROP and SPLIT meet at the
     * midpoint. Example with margin 100, width 400 and handle 40: CLIP left spans 60..100 and
     * right 500..540; CROP first right spans 260..300 and second left 300..340; SPLIT uses the
     * same 260..300 and 300..340.
     */
    private void initRect() {
        //剪辑
        clipLeftSidleRectF.left = (fullScreenMargin) - (sidleRectWidth);
        clipLeftSidleRectF.right = (fullScreenMargin);
        clipLeftSidleRectF.top = (0);
        clipLeftSidleRectF.bottom = (parentHeight);
        clipRightSidleRectF.left = (fullScreenMargin) + (videoPxWidth);
        clipRightSidleRectF.right = (clipRightSidleRectF.left) + (sidleRectWidth);
        clipRightSidleRectF.top = (0);
        clipRightSidleRectF.bottom = (parentHeight);
        //裁剪
        firstLeftSidleRectF.left = (fullScreenMargin) - (sidleRectWidth);
        firstLeftSidleRectF.right = (fullScreenMargin);
        firstLeftSidleRectF.top = (0);
        firstLeftSidleRectF.bottom = (parentHeight);
        firstRightSidleRectF.left = fullScreenMargin + (videoPxWidth / 2) - (sidleRectWidth);
        firstRightSidleRectF.right = (firstRightSidleRectF.left) + (sidleRectWidth);
        firstRightSidleRectF.top = (0);
        firstRightSidleRectF.bottom = (parentHeight);
        secondLeftSidleRectF.left = (fullScreenMargin) + (videoPxWidth / 2);
        secondLeftSidleRectF.right = (fullScreenMargin) + (videoPxWidth / 2) + (sidleRectWidth);
        secondLeftSidleRectF.top = (0);
        secondLeftSidleRectF.bottom = (parentHeight);
        secondRightSidleRectF.left = (fullScreenMargin) + (videoPxWidth);
        secondRightSidleRectF.right = (secondRightSidleRectF.left) + (sidleRectWidth);
        secondRightSidleRectF.top = (0);
        secondRightSidleRectF.bottom = (parentHeight);
        //分割
        splitFirstRightSidleRectF.left = (fullScreenMargin) + (videoPxWidth / 2) - (sidleRectWidth);
        splitFirstRightSidleRectF.right = (fullScreenMargin) + (videoPxWidth / 2);
        splitFirstRightSidleRectF.top = (0);
        splitFirstRightSidleRectF.bottom = (parentHeight);
        splitSecondLeftSidleRectF.left = (fullScreenMargin) + (videoPxWidth / 2);
        splitSecondLeftSidleRectF.right = (splitSecondLeftSidleRectF.left) + (sidleRectWidth);
        splitSecondLeftSidleRectF.top = (0);
        splitSecondLeftSidleRectF.bottom = (parentHeight);
    }

    public void setType(TrackModel.ClipMode type) {
        this.type = type;
    }

    /**
     * Order matters: videoPxWidth is derived first because frame generation, the layout width, the
     * observers and initRect all read it. Example: totalDuration 10000 ms at speed 2 gives
     * speedDuration 5000 ms, and with oneSecondsPx 0.05 the video occupies 250 px. A negative
     * speed is used by its magnitude.
     */
    public void setVideoInfo(final String path, long totalDuration, boolean isVideo, final long trimInTime, final long trimOutTime, float speed, float curveSpeedRate, boolean isHaveCurveSpeed) {
        //视频总时长
        videoDuration = (totalDuration);
        //裁剪入点设置
        this.trimInTime = (trimInTime);
        //裁剪出点设置
        this.trimOutTime = (trimOutTime);
        //原始文件加速以后的总时长
        speedDuration = (long) ((totalDuration) / Math.abs(speed));
        //根据时长计算宽度
        videoPxWidth = (int) (speedDuration * oneSecondsPx);
        Log.d(TAG, "当前裁剪视频原始长度：" + totalDuration + "速度：" + speed + "设置播放速度后：" + speedDuration + "裁剪入点：" + trimInTime + "裁剪出点：" + trimOutTime);
        //裁剪逻辑处理
        clipVideoInfoEntity = new ClipVideoInfoEntity(totalDuration, path);
        clipVideoInfoEntity.setHaveCurveSpeed(isHaveCurveSpeed);
        //当前被裁剪的出入点
        clipVideoInfoEntity.setCutStartTime(trimInTime);
        clipVideoInfoEntity.setCutEndTime(trimOutTime);
        //原始的入点和出点
        clipVideoInfoEntity.setOriginCutEndTime(trimOutTime);
        clipVideoInfoEntity.setOriginCutStartTime(trimInTime);
        // The curve branch fills only the curve fields and the plain branch only the speed fields.
        // The handle math branches on isHaveCurveSpeed to pick between them. Curve bounds use the
        // unscaled totalDuration, while speed bounds use speedDuration.
        if (isHaveCurveSpeed) {
            //没有被裁剪的时候的曲线速度的出入点
            clipVideoInfoEntity.setCurveCutEndTime(totalDuration);
            clipVideoInfoEntity.setCurveCutStartTime(0L);
            //原始的曲线速度的出入点
            clipVideoInfoEntity.setCurveOriginCutStartTime(0L);
            clipVideoInfoEntity.setCurveOriginCutEndTime(totalDuration);
            //原始视频经过曲线速度的调整以后的时长
            clipVideoInfoEntity.setCurveSpeedDuration(totalDuration);
            //曲线速度的比例
            clipVideoInfoEntity.setCurveSpeedRate(curveSpeedRate);
        } else {
            //原始视频的播放速度
            clipVideoInfoEntity.setSpeed(Math.abs(speed));
            //原始视频调整速度以后的总时长的出入点
            clipVideoInfoEntity.setSpeedCutStartTime(0L);
            clipVideoInfoEntity.setSpeedCutEndTime(speedDuration);
            //原始视频调整速度以后的原始时长的出入点
            clipVideoInfoEntity.setSpeedOriginCutEndTime(speedDuration);
            clipVideoInfoEntity.setSpeedOriginCutStartTime(0L);

        }

        // Thumbnails are produced asynchronously, so this returns before any frame exists; each
        // finished frame triggers postInvalidate.
        if (isVideo) {
            startVideoFrame(clipVideoInfoEntity, path);
        } else {
            startImageFrame(clipVideoInfoEntity, path, totalDuration);
        }
        //当前视频轨道的实际的宽度的获取(左右两边多走了个Margin的宽度)
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = (videoPxWidth) + (2 * fullScreenMargin);
        setLayoutParams(layoutParams);
        // Observers receive the new pixel width and duration before the handles are reset and the
        // view redraws.
        notifyObservers();
        initRect();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Layers are painted back to front: background, thumbnails, waveform, then borders and
        // labels on top. An exception is logged and the remaining layers of that draw are skipped.
        try {
            drawBackGround(canvas);
            drawFrame(canvas);
            drawAudioWave(canvas);
            drawBolder(canvas);
        } catch (Exception e) {
            Log.e(TAG, "绘制出现异常：" + e.toString());
        }
    }

    /**
     * Unlike setType this also requests a redraw, so the other layout appears at once; handle
     * positions are not reset.
     */
    public void refreshType(TrackModel.ClipMode type) {
        this.type = type;
        invalidate();
    }

    /**
     * Each mode draws border lines between its handles, the handle bitmaps and a label near a
     * right-side handle. Text is centred horizontally by Paint.Align.CENTER and vertically through
     * font metrics: with top -10 and bottom 3, offY is 3.5, so in a 12 px box the baseline lands
     * 9.5 px below the box top.
     */
    private void drawBolder(Canvas canvas) {
        //没有视频数据时不绘制
        if (clipVideoInfoEntity == null) {
            return;
        }
        mPaint.setStrokeWidth(paintStokeSize);
        //当前类型判断
        if (type == null) {
            return;
        }
        if (type == TrackModel.ClipMode.CLIP) {
            //代表时间(裁剪无速度)
            long startTime, endTime;
            mPaint.setColor(borderColor);
            canvas.drawLine(clipLeftSidleRectF.left, 0, clipRightSidleRectF.right, 0, mPaint);
            canvas.drawLine(clipLeftSidleRectF.left, parentHeight, clipRightSidleRectF.right, parentHeight, mPaint);
            canvas.drawBitmap(leftSidleBitmap, null, clipLeftSidleRectF, mPaint);
            canvas.drawBitmap(rightSidleBitmap, null, clipRightSidleRectF, mPaint);
            //裁剪模式时间的绘制
            clipDurationRectF.top = (defaultMargin);
            clipDurationRectF.bottom = clipDurationRectF.top + timeBgHeight;
            clipDurationRectF.left = (clipRightSidleRectF.left) - (timeBgWidth) - (defaultMargin);
            clipDurationRectF.right = (clipRightSidleRectF.left) - (defaultMargin);
            //画时间显示背景
            mPaint.setColor(timeBgColor);
            canvas.drawRoundRect(clipDurationRectF, 5, 5, mPaint);
            mPaint.setColor(Color.WHITE);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTextSize(DensityUtil.sp2px(mContext, 8f));
            Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
            float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
            float offY = fontTotalHeight / 2 - fontMetrics.bottom;
            float newY = ((timeBgHeight) / 2.0f) + offY;
            //裁剪的起始点需要算上裁剪滑块左边的位置
            startTime = (long) ((clipLeftSidleRectF.right - (fullScreenMargin)) / oneSecondsPx);
            if (clipLeftSidleRectF.right == (fullScreenMargin)) {
                startTime = 0;
            }
            endTime = (long) ((clipRightSidleRectF.left - (fullScreenMargin)) / oneSecondsPx);
            double durationClip = (endTime - startTime) / 1000.0d;
            String clipDuration = NumsUtils.formatTwoDecimal(durationClip) + "s";
            canvas.drawText(clipDuration, clipDurationRectF.centerX(), newY + clipDurationRectF.top, mPaint);

        } else if (type == TrackModel.ClipMode.CROP) {
            //代表时间
            long startTime, endTime;
            mPaint.setColor(borderColor);
            canvas.drawLine(firstLeftSidleRectF.left, 0, firstRightSidleRectF.right, 0, mPaint);
            canvas.drawLine(firstLeftSidleRectF.left, parentHeight, firstRightSidleRectF.right, parentHeight, mPaint);
            canvas.drawBitmap(leftSidleBitmap, null, firstLeftSidleRectF, mPaint);
            canvas.drawBitmap(rightSidleBitmap, null, firstRightSidleRectF, mPaint);
            //裁剪模式时间的绘制
            cropFirstDurationRectF.top = (defaultMargin);
            cropFirstDurationRectF.bottom = cropFirstDurationRectF.top + timeBgHeight;
            cropFirstDurationRectF.left = (firstRightSidleRectF.left) - (timeBgWidth) - (defaultMargin);
            cropFirstDurationRectF.right = (firstRightSidleRectF.left) - (defaultMargin);
            //画时间显示背景
            mPaint.setColor(timeBgColor);
            canvas.drawRoundRect(cropFirstDurationRectF, 5, 5, mPaint);
            mPaint.setColor(Color.WHITE);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTextSize(DensityUtil.sp2px(mContext, 8f));
            Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
            float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
            float offY = fontTotalHeight / 2 - fontMetrics.bottom;
            float newY = ((timeBgHeight) / 2.0f) + offY;
            //裁剪的起始点需要算上裁剪滑块左边的位置
            startTime = (long) ((firstLeftSidleRectF.right - (fullScreenMargin)) / oneSecondsPx);
            if (firstLeftSidleRectF.right == (fullScreenMargin)) {
                startTime = 0;
            }
            // The first CROP range ends at its right handle's right edge, unlike CLIP and the
            // second range; Math.abs keeps the label non-negative.
            endTime = (long) ((firstRightSidleRectF.right - (fullScreenMargin)) / oneSecondsPx);
            double durationClip = (Math.abs(endTime - startTime)) / 1000.0d;
            String clipDuration = NumsUtils.formatTwoDecimal(durationClip) + "s";
            canvas.drawText(clipDuration, cropFirstDurationRectF.centerX(), newY + cropFirstDurationRectF.top, mPaint);


            //第二部分
            mPaint.setColor(borderColor);
            canvas.drawLine(secondLeftSidleRectF.left, 0, secondRightSidleRectF.right, 0, mPaint);
            canvas.drawLine(secondLeftSidleRectF.left, parentHeight, secondRightSidleRectF.right, parentHeight, mPaint);
            canvas.drawBitmap(leftSidleBitmap, null, secondLeftSidleRectF, mPaint);
            canvas.drawBitmap(rightSidleBitmap, null, secondRightSidleRectF, mPaint);
            //裁剪模式时间的绘制
            cropSecondDurationRectF.top = (defaultMargin);
            cropSecondDurationRectF.bottom = cropSecondDurationRectF.top + timeBgHeight;
            cropSecondDurationRectF.left = (secondRightSidleRectF.left) - (timeBgWidth) - (defaultMargin);
            cropSecondDurationRectF.right = (secondRightSidleRectF.left) - (defaultMargin);
            //画时间显示背景
            mPaint.setColor(timeBgColor);
            canvas.drawRoundRect(cropSecondDurationRectF, 5, 5, mPaint);
            mPaint.setColor(Color.WHITE);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTextSize(DensityUtil.sp2px(mContext, 8f));
            Paint.FontMetrics fontMetrics1 = mPaint.getFontMetrics();
            float fontTotalHeight1 = fontMetrics1.bottom - fontMetrics1.top;
            float offY1 = fontTotalHeight1 / 2 - fontMetrics1.bottom;
            float newY1 = ((timeBgHeight) / 2.0f) + offY1;
            //裁剪的起始点需要算上裁剪滑块左边的位置
            startTime = (long) ((secondLeftSidleRectF.left - (fullScreenMargin)) / oneSecondsPx);
            endTime = (long) ((secondRightSidleRectF.left - (fullScreenMargin)) / oneSecondsPx);
            //如果恰好到了最后一端,直接取结束时间
            if (secondRightSidleRectF.left == fullScreenMargin + videoPxWidth) {
                if (clipVideoInfoEntity.isHaveCurveSpeed()) {
                    endTime = clipVideoInfoEntity.getCurveOriginCutEndTime();
                } else {
                    endTime = clipVideoInfoEntity.getSpeedOriginCutEndTime();
                }
            }
            double durationClip1 = (Math.abs(endTime - startTime)) / 1000.0d;
            String clipDuration1 = NumsUtils.formatTwoDecimal(durationClip1) + "s";
            canvas.drawText(clipDuration1, cropSecondDurationRectF.centerX(), newY1 + cropSecondDurationRectF.top, mPaint);

        } else if (type == TrackModel.ClipMode.SPLIT) {
            //代表时间
            long startTime, endTime;
            mPaint.setColor(borderColor);
            //第一部分边框的绘制
            canvas.drawLine(fullScreenMargin, 0, splitFirstRightSidleRectF.right, 0, mPaint);
            canvas.drawLine(fullScreenMargin, parentHeight, splitFirstRightSidleRectF.right, parentHeight, mPaint);
            canvas.drawLine(fullScreenMargin, 0, fullScreenMargin, parentHeight, mPaint);
            //只需要绘制出左边将要被分割的部分滑块即可
            canvas.drawBitmap(rightSidleBitmap, null, splitFirstRightSidleRectF, mPaint);
            //裁剪模式时间的绘制
            splitFirstDurationRectF.top = (defaultMargin);
            splitFirstDurationRectF.bottom = splitFirstDurationRectF.top + timeBgHeight;
            splitFirstDurationRectF.left = (splitFirstRightSidleRectF.left) - (timeBgWidth) - (defaultMargin);
            splitFirstDurationRectF.right = (splitFirstRightSidleRectF.left) - (defaultMargin);
            //画时间显示背景
            mPaint.setColor(timeBgColor);
            canvas.drawRoundRect(splitFirstDurationRectF, 5, 5, mPaint);
            mPaint.setColor(Color.WHITE);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTextSize(DensityUtil.sp2px(mContext, 8f));
            Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
            float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
            float offY = fontTotalHeight / 2 - fontMetrics.bottom;
            float newY = ((timeBgHeight) / 2.0f) + offY;
            //裁剪的起始点需要算上裁剪滑块左边的位置
            startTime = 0;
            endTime = (long) ((splitFirstRightSidleRectF.right - (fullScreenMargin)) / oneSecondsPx);
            double durationClip = (Math.abs(endTime - startTime)) / 1000.0d;
            String clipDuration = NumsUtils.formatTwoDecimal(durationClip) + "s";
            canvas.drawText(clipDuration, splitFirstDurationRectF.centerX(), newY + splitFirstDurationRectF.top, mPaint);


            //第二部分边框的绘制
            mPaint.setColor(borderColor);
            canvas.drawLine(splitSecondLeftSidleRectF.left, 0, fullScreenMargin + videoPxWidth, 0, mPaint);
            canvas.drawLine(splitSecondLeftSidleRectF.left, parentHeight, fullScreenMargin + videoPxWidth, parentHeight, mPaint);
            //右侧边框只需要绘制一条即可
            canvas.drawLine(fullScreenMargin + videoPxWidth, 0, fullScreenMargin + videoPxWidth, parentHeight, mPaint);
            //只需要绘制出右边将要被分割的部分滑块即可
            canvas.drawBitmap(leftSidleBitmap, null, splitSecondLeftSidleRectF, mPaint);
            //裁剪模式时间的绘制
            splitSecondDurationRectF.top = (defaultMargin);
            splitSecondDurationRectF.bottom = splitSecondDurationRectF.top + timeBgHeight;
            // The second label is anchored to the video end rather than to a handle, since that
            // part's only handle is on its left.
            splitSecondDurationRectF.left = (fullScreenMargin) + (videoPxWidth) - (timeBgWidth) - (defaultMargin);
            splitSecondDurationRectF.right = (splitSecondDurationRectF.left) + (timeBgWidth);
            //画时间显示背景
            mPaint.setColor(timeBgColor);
            canvas.drawRoundRect(splitSecondDurationRectF, 5, 5, mPaint);
            mPaint.setColor(Color.WHITE);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTextSize(DensityUtil.sp2px(mContext, 8f));
            Paint.FontMetrics fontMetrics1 = mPaint.getFontMetrics();
            float fontTotalHeight1 = fontMetrics1.bottom - fontMetrics1.top;
            float offY1 = fontTotalHeight1 / 2 - fontMetrics1.bottom;
            float newY1 = ((timeBgHeight) / 2.0f) + offY1;
            //裁剪的起始点需要算上裁剪滑块左边的位置
            startTime = (long) ((splitSecondLeftSidleRectF.left - (fullScreenMargin)) / oneSecondsPx);
            // The second part always ends at the stored end, so its length changes only with the
            // second handle.
            if (clipVideoInfoEntity.isHaveCurveSpeed()) {
                endTime = clipVideoInfoEntity.getCurveOriginCutEndTime();
            } else {
                endTime = clipVideoInfoEntity.getSpeedOriginCutEndTime();
            }
            double durationClip1 = (Math.abs(endTime - startTime)) / 1000.0d;
            String clipDuration1 = NumsUtils.formatTwoDecimal(durationClip1) + "s";
            canvas.drawText(clipDuration1, splitSecondDurationRectF.centerX(), newY1 + splitSecondDurationRectF.top, mPaint);

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true, so this view keeps getting the MOVE and UP events of every gesture
        // it starts. Any type other than CLIP or CROP, including null, goes to the split handling.
        if (clipVideoMode.equals(TrackModel.ClipVideoMode.OPERATION)) {
            if (type == TrackModel.ClipMode.CLIP) {
                onClipTouch(event);
            } else if (type == TrackModel.ClipMode.CROP) {
                onCropTouch(event);
            } else {
                onSplitTouch(event);
            }
        }

        return true;
    }

    /**
     * No redraw is requested here; the bitmap shows on the next draw and is recycled by this view
     * on detach.
     */
    public void setAudioWaveBitmap(Bitmap audioWaveBitmap) {
        this.audioWaveBitmap = audioWaveBitmap;
    }

    /**
     * Which CLIP handle the current gesture grabbed, set on ACTION_DOWN and cleared on ACTION_UP;
     * scrollChange records that a move step ran.
     */
    boolean scrollLeft = false;
    boolean scrollRight = false;
    boolean scrollChange = false;

    /**
     * Hit tests use only x, so a touch anywhere in a handle's column grabs it, and the left handle
     * wins where both columns overlap. The parent may not intercept after DOWN, but on MOVE with
     * no handle held interception is allowed again, so a scrolling parent can take an empty-area
     * drag.
     */
    private void onClipTouch(MotionEvent event) {
        //X轴坐标
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录起始X坐标
                downX = event.getX();
                downY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                if (downX >= clipLeftSidleRectF.left && downX <= clipLeftSidleRectF.right) {
                    scrollLeft = true;
                } else if (downX >= clipRightSidleRectF.left && downX <= clipRightSidleRectF.right) {
                    scrollRight = true;
                } else {
                    scrollLeft = false;
                    scrollRight = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = event.getX();
                float currentY = event.getY();
                // diffX is the step since the last applied move, because the move handlers reset
                // downX to currentX.
                float diffX = currentX - downX;
                if (scrollLeft) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    clipMoveLeft(currentX, diffX);
                } else if (scrollRight) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    clipMoveRight(currentX, diffX);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                scrollLeft = false;
                scrollRight = false;
                if (scrollChange) {
                    scrollChange = false;
                }
                break;
        }
    }

    //----------------------------------------------剪辑轨道开始---------------------------------------------------------
    private void clipMoveLeft(float currentX, float diffX) {
        // Moves the left CLIP handle by diffX and clamps it between the video start and the right
        // handle. It then reports both trim ends to the listener. A single step larger than the
        // video width is first capped to that width.
        scrollChange = true;
        //单次移动的距离不超过视频的宽度
        if (videoPxWidth > 0) {
            if (Math.abs(diffX) >= videoPxWidth) {
                diffX = diffX < 0 ? -videoPxWidth : videoPxWidth;
            }
        }
        if (clipVideoInfoEntity == null) {
            return;
        }
        clipLeftSidleRectF.left = clipLeftSidleRectF.left + diffX;
        //左右滑块都需要跟随移动
        clipLeftSidleRectF.right = clipLeftSidleRectF.right + diffX;
        //第一个滑块往左边滑的时候,左边的不能超过默认的0的位置,只能走到0
        if (clipLeftSidleRectF.right < fullScreenMargin) {
            // The handle's right edge may not go left of the video start; the handle snaps to sit
            // just outside it in the margin.
            clipLeftSidleRectF.left = fullScreenMargin - sidleRectWidth;
            clipLeftSidleRectF.right = fullScreenMargin;
        }
        //第一个滑块的右边的位置不能超过第二个滑块左边的位置
        if (clipLeftSidleRectF.right > clipRightSidleRectF.left) {
            // Clamping against the right handle stops the range from inverting; touching handles
            // mean zero length.
            clipLeftSidleRectF.right = clipRightSidleRectF.left;
            clipLeftSidleRectF.left = clipRightSidleRectF.left - sidleRectWidth;
        }
        //左右滑块的数据变动,对应的数据也需要进行调整
        if (clipVideoListener != null) {
            //裁剪的开始和结束点
            long originCutStartTime, originCutEndTime;
            //从左到右滑动的速度裁剪时间
            long speedCutStartTime = (long) ((clipLeftSidleRectF.right - fullScreenMargin) / oneSecondsPx);
            //计算出来的原始点还需要加上原始的被裁剪的入点(在上一次的基础上再算上曲速和速度调节)
            if (clipVideoInfoEntity.isHaveCurveSpeed()) {
                // Maps the speed-adjusted offset to source time: the origin in-point plus the
                // offset times the speed or curve rate. Example: in-point 2000 ms plus 1000 ms at
                // speed 2 gives 4000 ms.
                originCutStartTime = (long) (clipVideoInfoEntity.getOriginCutStartTime() + speedCutStartTime * clipVideoInfoEntity.getCurveSpeedRate());
            } else {
                originCutStartTime = (long) (clipVideoInfoEntity.getOriginCutStartTime() + speedCutStartTime * clipVideoInfoEntity.getSpeed());
            }
            //第一个滑块的右边已经到达了最开始的位置
            if (clipLeftSidleRectF.right == fullScreenMargin) {
                //原始裁剪的入点
                originCutStartTime = clipVideoInfoEntity.getOriginCutStartTime();
                speedCutStartTime = 0L;
            }
            //结束点从第二根滑块算起(速度调节的时间)
            long speedClipSidleEndTime = (long) (((clipRightSidleRectF.left - fullScreenMargin) / oneSecondsPx));
            //计算出了原始的结束点
            if (clipVideoInfoEntity.isHaveCurveSpeed()) {
                //原始的结束点从最后的出点算起
                originCutEndTime = clipVideoInfoEntity.getOriginCutEndTime() - (long) ((clipVideoInfoEntity.getCurveOriginCutEndTime() - speedClipSidleEndTime) * clipVideoInfoEntity.getCurveSpeedRate());
            } else {
                // The end is measured backward from the origin out-point: the gap between the
                // stored speed-adjusted end and the handle, scaled by the rate, is subtracted.
                // Example: stored end 5000 ms, handle at 4000 ms, speed 2 and out-point 10000 ms
                // give 8000 ms.
                originCutEndTime = clipVideoInfoEntity.getOriginCutEndTime() - (long) ((clipVideoInfoEntity.getSpeedOriginCutEndTime() - speedClipSidleEndTime) * clipVideoInfoEntity.getSpeed());
            }

            //恰好到右侧边缘的临界点
            if (clipRightSidleRectF.left == fullScreenMargin + videoPxWidth) {
                // At the video end the stored speed-adjusted end and the origin out-point replace
                // the pixel-derived values.
                if (clipVideoInfoEntity.isHaveCurveSpeed()) {
                    //速度结束点
                    speedClipSidleEndTime = clipVideoInfoEntity.getCurveOriginCutEndTime();
                } else {
                    speedClipSidleEndTime = clipVideoInfoEntity.getSpeedOriginCutEndTime();
                }
                //原始裁剪的出点
                originCutEndTime = clipVideoInfoEntity.getOriginCutEndTime();
            }
            //保证结束点要比开始点要大(特殊情况)
            if (originCutEndTime < originCutStartTime) {
                // Raising the end to the start keeps durationClip at zero or above when the rates
                // push the end below the start.
                originCutEndTime = originCutStartTime;
            }
            //时长从原始的开始点和结束点计算得出
            long durationClip = originCutEndTime - originCutStartTime;
            Log.d(TAG, "原始裁剪过后的时间：" + durationClip + "起始点：" + originCutStartTime + "结束点：" + originCutEndTime + "速度裁剪时间：" + speedCutStartTime + "---" + speedClipSidleEndTime);
            // The listener gets the source-time duration, the speed-adjusted start and end, then
            // the source-time start and end.
            clipVideoListener.clipLeftSliderChange(durationClip, speedCutStartTime, speedClipSidleEndTime, originCutStartTime, originCutEndTime);
        }
        //直接刷新即可
        invalidate();
        // Updated only after a step is applied, so the next MOVE delta is measured from this
        // position.
        downX = currentX;
    }

    private void clipMoveRight(float currentX, float diffX) {
        // Mirrors clipMoveLeft for the right handle, clamped between the left handle and the video
        // end, but without the single-step cap. The time math is the same except for the check for
        // touching handles below.
        scrollChange = true;
        if (clipVideoInfoEntity == null) {
            return;
        }
        clipRightSidleRectF.left = clipRightSidleRectF.left + diffX;
        clipRightSidleRectF.right = clipRightSidleRectF.right + diffX;
        //第二个滑块的左边不能超过第一个滑块右边的位置
        if (clipRightSidleRectF.left < clipLeftSidleRectF.right) {
            clipRightSidleRectF.left = clipLeftSidleRectF.right;
            clipRightSidleRectF.right = clipRightSidleRectF.left + sidleRectWidth;
        }
        //第二个滑块的左边不能超过视频结束的位置
        if (clipRightSidleRectF.left > (fullScreenMargin + videoPxWidth)) {
            // The left edge may reach the video end exactly, with the handle itself drawn in the
            // right margin.
            clipRightSidleRectF.left = fullScreenMargin + videoPxWidth;
            clipRightSidleRectF.right = clipRightSidleRectF.left + sidleRectWidth;
        }
        //左右滑块的数据变动,对应的数据也需要进行调整
        if (clipVideoListener != null) {
            //裁剪的开始和结束点
            long originCutStartTime, originCutEndTime;
            //从左到右滑动的速度裁剪时间
            long speedCutStartTime = (long) ((clipLeftSidleRectF.right - fullScreenMargin) / oneSecondsPx);
            //计算出来的原始点还需要加上原始的被裁剪的入点(在上一次的基础上再算上曲速和速度调节)
            if (clipVideoInfoEntity.isHaveCurveSpeed()) {
                originCutStartTime = (long) (clipVideoInfoEntity.getOriginCutStartTime() + speedCutStartTime * clipVideoInfoEntity.getCurveSpeedRate());
            } else {
                originCutStartTime = (long) (clipVideoInfoEntity.getOriginCutStartTime() + speedCutStartTime * clipVideoInfoEntity.getSpeed());
            }
            //第一个滑块的右边已经到达了最开始的位置
            if (clipLeftSidleRectF.right == fullScreenMargin) {
                //原始裁剪的入点
                originCutStartTime = clipVideoInfoEntity.getOriginCutStartTime();
                speedCutStartTime = 0L;
            }
            //结束点从第二根滑块算起(速度调节的时间)
            long speedClipSidleEndTime = (long) (((clipRightSidleRectF.left - fullScreenMargin) / oneSecondsPx));
            //计算出了原始的结束点
            if (clipVideoInfoEntity.isHaveCurveSpeed()) {
                //原始的结束点从最后的出点算起
                originCutEndTime = clipVideoInfoEntity.getOriginCutEndTime() - (long) ((clipVideoInfoEntity.getCurveOriginCutEndTime() - speedClipSidleEndTime) * clipVideoInfoEntity.getCurveSpeedRate());
            } else {
                originCutEndTime = clipVideoInfoEntity.getOriginCutEndTime() - (long) ((clipVideoInfoEntity.getSpeedOriginCutEndTime() - speedClipSidleEndTime) * clipVideoInfoEntity.getSpeed());
            }
            //恰好到右侧边缘的临界点
            if (clipRightSidleRectF.left == fullScreenMargin + videoPxWidth) {
                if (clipVideoInfoEntity.isHaveCurveSpeed()) {
                    //速度结束点
                    speedClipSidleEndTime = clipVideoInfoEntity.getCurveOriginCutEndTime();
                } else {
                    speedClipSidleEndTime = clipVideoInfoEntity.getSpeedOriginCutEndTime();
                }
                //原始裁剪的出点
                originCutEndTime = clipVideoInfoEntity.getOriginCutEndTime();
            }
            //恰好挤到了左侧,和左侧滑块还是位于一个位置
            if (clipRightSidleRectF.left == clipLeftSidleRectF.right) {
                // When the handles touch, the start is set to the end so the reported duration is
                // exactly zero.
                originCutStartTime = originCutEndTime;
            }
            //保证结束点要比开始点要大(特殊情况)
            if (originCutEndTime < originCutStartTime) {
                originCutEndTime = originCutStartTime;
            }
            //时长从原始的开始点和结束点计算得出
            long durationClip = originCutEndTime - originCutStartTime;
            Log.d(TAG, "原始裁剪过后的时间：" + durationClip + "起始点：" + originCutStartTime + "结束点：" + originCutEndTime + "速度裁剪时间：" + speedCutStartTime + "---" + speedClipSidleEndTime);
            clipVideoListener.clipRightSliderChange(durationClip, speedCutStartTime, speedClipSidleEndTime, originCutStartTime, originCutEndTime);
        }
        //直接刷新即可
        invalidate();
        downX = currentX;
    }
    //---------------------------------------------------剪辑轨道结束---------------------------------------------------------

    //----------------------------------------------裁剪轨道开始---------------------------------------------------------

    boolean cropFirstScrollLeft = false;
    /**
     * Which of the four CROP handles the gesture grabbed; cropScrollChange records that a move
     * step ran.
     */
    boolean cropFirstScrollRight = false;
    boolean cropSecondScrollLeft = false;
    boolean cropSecondScrollRight = false;
    boolean cropScrollChange = false;

    /**
     * Same flow as the CLIP touch handling, but with four handles tested left to right; the first
     * match in that order is the one dragged.
     */
    private void onCropTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录起始X坐标
                downX = event.getX();
                downY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                if (downX >= firstLeftSidleRectF.left && downX <= firstLeftSidleRectF.right) {
                    cropFirstScrollLeft = true;
                } else if (downX >= firstRightSidleRectF.left && downX <= firstRightSidleRectF.right) {
                    cropFirstScrollRight = true;
                } else if (downX >= secondLeftSidleRectF.left && downX <= secondLeftSidleRectF.right) {
                    cropSecondScrollLeft = true;
                } else if (downX >= secondRightSidleRectF.left && downX <= secondRightSidleRectF.right) {
                    cropSecondScrollRight = true;
                } else {
                    cropFirstScrollLeft = false;
                    cropFirstScrollRight = false;
                    cropSecondScrollLeft = false;
                    cropSecondScrollRight = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = event.getX();
                float currentY = event.getY();
                float diffX = currentX - downX;
                if (cropFirstScrollLeft) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    cropFirstMoveLeft(currentX, diffX);
                } else if (cropFirstScrollRight) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    cropFirstMoveRight(currentX, diffX);
                } else if (cropSecondScrollLeft) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    cropSecondMoveLeft(currentX, diffX);
                } else if (cropSecondScrollRight) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    cropSecondMoveRight(currentX, diffX);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                cropFirstScrollLeft = false;
                cropFirstScrollRight = false;
                cropSecondScrollLeft = false;
                cropSecondScrollRight = false;
                if (cropScrollChange) {
                    //已停止
                    cropScrollChange = false;
                }
                break;
        }
    }

    private void cropFirstMoveLeft(float currentX, float diffX) {
        // Moves the first range's left handle between the video start and the first right handle.
        // Unlike CLIP, the end is derived forward from the start: the speed-adjusted span times
        // the rate is added to the computed in-point. Here the redraw is requested before the
        // listener runs.
        cropScrollChange = true;
        //单次移动的距离不超过视频的宽度
        if (videoPxWidth > 0) {
            if (Math.abs(diffX) >= videoPxWidth) {
                diffX = diffX < 0 ? -videoPxWidth : videoPxWidth;
            }
        }
        if (clipVideoInfoEntity == null) {
            return;
        }
        firstLeftSidleRectF.left = firstLeftSidleRectF.left + diffX;
        //左右滑块都需要跟随移动
        firstLeftSidleRectF.right = firstLeftSidleRectF.right + diffX;
        //第一个滑块往左边滑的时候,左边的不能超过默认的0的位置,只能走到0
        if (firstLeftSidleRectF.right < fullScreenMargin) {
            firstLeftSidleRectF.left = fullScreenMargin - sidleRectWidth;
            firstLeftSidleRectF.right = fullScreenMargin;
        }
        //第一个滑块的右边的位置不能超过第二个滑块左边的位置
        if (firstLeftSidleRectF.right > firstRightSidleRectF.left) {
            firstLeftSidleRectF.right = firstRightSidleRectF.left;
            firstLeftSidleRectF.left = firstRightSidleRectF.left - sidleRectWidth;
        }
        invalidate();
        if (clipVideoListener != null) {
            //裁剪的开始和结束点
            long originCutStartTime, originCutEndTime;
            //从左到右滑动的速度裁剪时间
            long speedCutStartTime = (long) ((firstLeftSidleRectF.right - fullScreenMargin) / oneSecondsPx);
            //计算出来的原始点还需要加上原始的被裁剪的入点(在上一次的基础上再算上曲速和速度调节)
            if (clipVideoInfoEntity.isHaveCurveSpeed()) {
                originCutStartTime = (long) (clipVideoInfoEntity.getOriginCutStartTime() + speedCutStartTime * clipVideoInfoEntity.getCurveSpeedRate());
            } else {
                originCutStartTime = (long) (clipVideoInfoEntity.getOriginCutStartTime() + speedCutStartTime * clipVideoInfoEntity.getSpeed());
            }
            //第一个滑块的右边已经到达了最开始的位置
            if (firstLeftSidleRectF.right == fullScreenMargin) {
                //原始裁剪的入点
                originCutStartTime = clipVideoInfoEntity.getOriginCutStartTime();
                speedCutStartTime = 0L;
            }
            //从左到右滑动的速度裁剪时间
            long speedCutEndTime = (long) ((firstRightSidleRectF.right - fullScreenMargin) / oneSecondsPx);
            //时长(直接算上曲速和速度调节)
            long durationClip = (speedCutEndTime - speedCutStartTime);
            if (clipVideoInfoEntity.isHaveCurveSpeed()) {
                durationClip = (long) (durationClip * clipVideoInfoEntity.getCurveSpeedRate());
            } else {
                durationClip = (long) (durationClip * clipVideoInfoEntity.getSpeed());
            }
            //计算出了原始的结束点
            originCutEndTime = originCutStartTime + durationClip;
            Log.d(TAG, "CROP--1--原始裁剪过后的时间：" + durationClip + "起始点：" + originCutStartTime + "结束点：" + originCutEndTime + "速度裁剪时间：" + speedCutStartTime + "----" + speedCutEndTime);
            clipVideoListener.cropFirstLeftSliderChange(durationClip, speedCutStartTime, speedCutEndTime, originCutStartTime, originCutEndTime);
        }
        downX = currentX;
    }

    private void cropFirstMoveRight(float currentX, float diffX) {
        // Moves the first range's right handle between the first left handle and the second
        // range's left handle, so the two ranges cannot overlap. It then reports the same values
        // as cropFirstMoveLeft.
        cropScrollChange = true;
        //单次移动的距离不超过视频的宽度
        if (videoPxWidth > 0) {
            if (Math.abs(diffX) >= videoPxWidth) {
                diffX = diffX < 0 ? -videoPxWidth : videoPxWidth;
            }
        }
        if (clipVideoInfoEntity == null) {
            return;
        }
        firstRightSidleRectF.left = firstRightSidleRectF.left + diffX;
        firstRightSidleRectF.right = firstRightSidleRectF.right + diffX;
        //第二个滑块的左边不能超过第一个滑块右边的位置
        if (firstRightSidleRectF.left < firstLeftSidleRectF.right) {
            firstRightSidleRectF.left = firstLeftSidleRectF.right;
            firstRightSidleRectF.right = firstLeftSidleRectF.right + sidleRectWidth;
        }
        //第二个滑块的右边不能超过第三个滑块左边的位置
        if (firstRightSidleRectF.right > secondLeftSidleRectF.left) {
            firstRightSidleRectF.right = secondLeftSidleRectF.left;
            firstRightSidleRectF.left = secondLeftSidleRectF.left - sidleRectWidth;
        }
        invalidate();
        if (clipVideoListener != null) {
            //裁剪的开始和结束点
            long originCutStartTime, originCutEndTime;
            //从左到右滑动的速度裁剪时间
            long speedCutStartTime = (long) ((firstLeftSidleRectF.right - fullScreenMargin) / oneSecondsPx);
            //计算出来的原始点还需要加上原始的被裁剪的入点(在上一次的基础上再算上曲速和速度调节)
            if (clipVideoInfoEntity.isHaveCurveSpeed()) {
                originCutStartTime = (long) (clipVideoInfoEntity.getOriginCutStartTime() + speedCutStartTime * clipVideoInfoEntity.getCurveSpeedRate());
            } else {
                originCutStartTime = (long) (clipVideoInfoEntity.getOriginCutStartTime() + speedCutStartTime * clipVideoInfoEntity.getSpeed());
            }
            //第一个滑块的右边已经到达了最开始的位置
            if (firstLeftSidleRectF.right == fullScreenMargin) {
                //原始裁剪的入点
                originCutStartTime = clipVideoInfoEntity.getOriginCutStartTime();
                speedCutStartTime = 0L;
            }

            //从左到右滑动的速度裁剪时间
            long speedCutEndTime = (long) ((firstRightSidleRectF.right - fullScreenMargin) / oneSecondsPx);
            //时长(直接算上曲速和速度调节)
            long durationClip = (speedCutEndTime - speedCutStartTime);
            if (clipVideoInfoEntity.isHaveCurveSpeed()) {
                durationClip = (long) (durationClip * clipVideoInfoEntity.getCurveSpeedRate());
            } else {
                durationClip = (long) (durationClip * clipVideoInfoEntity.getSpeed());
            }
            //计算出了原始的结束点
            originCutEndTime = originCutStartTime + durationClip;
            Log.d(TAG, "CROP--1--原始裁剪过后的时间：" + durationClip + "起始点：" + originCutStartTime + "结束点：" + originCutEndTime + "速度裁剪时间：" + speedCutStartTime + "----" + speedCutEndTime);
            clipVideoListener.cropFirstRightSliderChange(durationClip, speedCutStartTime, speedCutEndTime, originCutStartTime, originCutEndTime);
        }
        downX = currentX;
    }

    private void cropSecondMoveLeft(float currentX, float diffX) {
        // Moves the second range's left handle between the first range's right handle and the last
        // handle. Times are taken from left edges, and the end snaps to stored values when the
        // last handle sits at the video end.
        cropScrollChange = true;
        //单次移动的距离不超过视频的宽度
        if (videoPxWidth > 0) {
            if (Math.abs(diffX) >= videoPxWidth) {
                diffX = diffX < 0 ? -videoPxWidth : videoPxWidth;
            }
        }
        if (clipVideoInfoEntity == null) {
            return;
        }
        secondLeftSidleRectF.left = secondLeftSidleRectF.left + diffX;
        //左右滑块都需要跟随移动
        secondLeftSidleRectF.right = secondLeftSidleRectF.right + diffX;
        //第三个滑块的左边不能超过第二个滑块右边的位置
        if (secondLeftSidleRectF.left < firstRightSidleRectF.right) {
            secondLeftSidleRectF.left = firstRightSidleRectF.right;
            secondLeftSidleRectF.right = firstRightSidleRectF.right + sidleRectWidth;
        }
        //第三个滑块的右边不能超过第四个滑块左边的位置
        if (secondLeftSidleRectF.right > secondRightSidleRectF.left) {
            secondLeftSidleRectF.right = secondRightSidleRectF.left;
            secondLeftSidleRectF.left = secondRightSidleRectF.left - sidleRectWidth;
        }
        invalidate();
        if (clipVideoListener != null) {
            //裁剪的开始和结束点(原始)
            long originCutStartTime, originCutEndTime;
            //从左到右滑动的速度裁剪时间
            long speedCutStartTime = (long) ((secondLeftSidleRectF.left - fullScreenMargin) / oneSecondsPx);
            //结束点从第二根滑块算起(速度调节的时间)
            long speedCutEndTime = (long) (((secondRightSidleRectF.left - fullScreenMargin) / oneSecondsPx));
            if (clipVideoInfoEntity.isHaveCurveSpeed()) {
                originCutStartTime = (long) (clipVideoInfoEntity.getOriginCutStartTime() + speedCutStartTime * clipVideoInfoEntity.getCurveSpeedRate());
                // The video-end check appears twice: here for the speed-adjusted end, and after
                // the scaling for the source out-point.
                if (secondRightSidleRectF.left == fullScreenMargin + videoPxWidth) {
                    speedCutEndTime = clipVideoInfoEntity.getCurveOriginCutEndTime();
                }
            } else {
                originCutStartTime = (long) (clipVideoInfoEntity.getOriginCutStartTime() + speedCutStartTime * clipVideoInfoEntity.getSpeed());
                if (secondRightSidleRectF.left == fullScreenMargin + videoPxWidth) {
                    speedCutEndTime = clipVideoInfoEntity.getSpeedOriginCutEndTime();
                }
            }
            //计算出了原始的结束点
            if (clipVideoInfoEntity.isHaveCurveSpeed()) {
                originCutEndTime = (long) (originCutStartTime + (speedCutEndTime - speedCutStartTime) * clipVideoInfoEntity.getCurveSpeedRate());
            } else {
                // Example: speed-adjusted start 3000 ms and end 5000 ms at speed 2 with in-point 0
                // give a source start of 6000 ms and an end of 10000 ms.
                originCutEndTime = (long) (originCutStartTime + (speedCutEndTime - speedCutStartTime) * clipVideoInfoEntity.getSpeed());
            }
            //第四个滑块已经到达了最右边的位置
            if (secondRightSidleRectF.left == fullScreenMargin + videoPxWidth) {
                //原始裁剪的出点
                originCutEndTime = clipVideoInfoEntity.getOriginCutEndTime();
            }
            //保证结束点要比开始点要大(特殊情况)
            if (originCutEndTime < originCutStartTime) {
                originCutEndTime = originCutStartTime;
            }
            //时长从原始的开始点和结束点计算得出
            long durationClip = originCutEndTime - originCutStartTime;
            Log.d(TAG, "CROP--2--原始裁剪过后的时间：" + durationClip + "起始点：" + originCutStartTime + "结束点：" + originCutEndTime + "速度裁剪时间：" + speedCutStartTime + "-----" + speedCutEndTime);
            clipVideoListener.cropSecondLeftSliderChange(durationClip, speedCutStartTime, speedCutEndTime, originCutStartTime, originCutEndTime);
        }
        downX = currentX;
    }

    private void cropSecondMoveRight(float currentX, float diffX) {
        // Moves the last handle between the second left handle and the video end, its left edge at
        // most the video end with the handle drawn in the margin. Reporting is the same as in
        // cropSecondMoveLeft.
        cropScrollChange = true;
        //单次移动的距离不超过视频的宽度
        if (videoPxWidth > 0) {
            if (Math.abs(diffX) >= videoPxWidth) {
                diffX = diffX < 0 ? -videoPxWidth : videoPxWidth;
            }
        }
        if (clipVideoInfoEntity == null) {
            return;
        }
        secondRightSidleRectF.left = secondRightSidleRectF.left + diffX;
        secondRightSidleRectF.right = secondRightSidleRectF.right + diffX;
        //第四个滑块的左边不能超过第三个滑块右边的位置
        if (secondRightSidleRectF.left < secondLeftSidleRectF.right) {
            secondRightSidleRectF.left = secondLeftSidleRectF.right;
            secondRightSidleRectF.right = secondRightSidleRectF.left + sidleRectWidth;
        }
        //第四个滑块的左边不能超过视频结束的位置
        if (secondRightSidleRectF.left > fullScreenMargin + videoPxWidth) {
            secondRightSidleRectF.left = fullScreenMargin + videoPxWidth;
            secondRightSidleRectF.right = secondRightSidleRectF.left + sidleRectWidth;
        }
        invalidate();
        if (clipVideoListener != null) {
            //裁剪的开始和结束点(原始)
            long originCutStartTime, originCutEndTime;
            //从左到右滑动的速度裁剪时间
            long speedCutStartTime = (long) ((secondLeftSidleRectF.left - fullScreenMargin) / oneSecondsPx);
            //结束点从第二根滑块算起(速度调节的时间)
            long speedCutEndTime = (long) (((secondRightSidleRectF.left - fullScreenMargin) / oneSecondsPx));
            if (clipVideoInfoEntity.isHaveCurveSpeed()) {
                originCutStartTime = (long) (clipVideoInfoEntity.getOriginCutStartTime() + speedCutStartTime * clipVideoInfoEntity.getCurveSpeedRate());
                if (secondRightSidleRectF.left == fullScreenMargin + videoPxWidth) {
                    speedCutEndTime = clipVideoInfoEntity.getCurveOriginCutEndTime();
                }
            } else {
                originCutStartTime = (long) (clipVideoInfoEntity.getOriginCutStartTime() + speedCutStartTime * clipVideoInfoEntity.getSpeed());
                if (secondRightSidleRectF.left == fullScreenMargin + videoPxWidth) {
                    speedCutEndTime = clipVideoInfoEntity.getSpeedOriginCutEndTime();
                }
            }
            //计算出了原始的结束点
            if (clipVideoInfoEntity.isHaveCurveSpeed()) {
                originCutEndTime = (long) (originCutStartTime + (speedCutEndTime - speedCutStartTime) * clipVideoInfoEntity.getCurveSpeedRate());
            } else {
                originCutEndTime = (long) (originCutStartTime + (speedCutEndTime - speedCutStartTime) * clipVideoInfoEntity.getSpeed());
            }
            //第四个滑块已经到达了最右边的位置
            if (secondRightSidleRectF.left == fullScreenMargin + videoPxWidth) {
                //原始裁剪的出点
                originCutEndTime = clipVideoInfoEntity.getOriginCutEndTime();
            }
            //保证结束点要比开始点要大(特殊情况)
            if (originCutEndTime < originCutStartTime) {
                originCutEndTime = originCutStartTime;
            }
            //时长从原始的开始点和结束点计算得出
            long durationClip = originCutEndTime - originCutStartTime;
            Log.d(TAG, "CROP--2--原始裁剪过后的时间：" + durationClip + "起始点：" + originCutStartTime + "结束点：" + originCutEndTime + "速度裁剪时间：" + speedCutStartTime + "-----" + speedCutEndTime);
            clipVideoListener.cropSecondRightSliderChange(durationClip, speedCutStartTime, speedCutEndTime, originCutStartTime, originCutEndTime);
        }
        downX = currentX;
    }

    //----------------------------------------------裁剪轨道结束---------------------------------------------------------

    //----------------------------------------------分割轨道开始---------------------------------------------------------

    boolean splitFirstScroll = false;
    /**
     * Which split handle is held; splitScrollChange is cleared on DOWN and UP and set by each move
     * step.
     */
    boolean splitSecondScroll = false;

    boolean splitScrollChange = false;

    /**
     * Only the two inner handles can be grabbed; a touch elsewhere leaves the parent free to
     * intercept on MOVE, as in the other modes.
     */
    private void onSplitTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                splitScrollChange = false;
                // 记录起始X坐标
                downX = event.getX();
                downY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                if (downX >= splitFirstRightSidleRectF.left && downX <= splitFirstRightSidleRectF.right) {
                    splitFirstScroll = true;
                } else if (downX >= splitSecondLeftSidleRectF.left && downX <= splitSecondLeftSidleRectF.right) {
                    splitSecondScroll = true;
                } else {

                    splitFirstScroll = false;
                    splitSecondScroll = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = event.getX();
                float currentY = event.getY();
                float diffX = currentX - downX;
                if (splitFirstScroll) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    splitMoveLeft(currentX, diffX);
                } else if (splitSecondScroll) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    splitMoveRight(currentX, diffX);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                splitFirstScroll = false;
                splitSecondScroll = false;
                if (splitScrollChange) {
                    //已停止
                    splitScrollChange = false;
                }
                break;
        }
    }

    private void splitMoveLeft(float currentX, float diffX) {
        // Moves the first part's right handle between the video start and the second handle. The
        // first part always begins at the origin in-point, so only its end is derived from the
        // handle.
        splitScrollChange = true;
        //单次移动的距离不超过视频的宽度
        if (videoPxWidth > 0) {
            if (Math.abs(diffX) >= videoPxWidth) {
                diffX = diffX < 0 ? -videoPxWidth : videoPxWidth;
            }
        }
        if (clipVideoInfoEntity == null) {
            return;
        }
        splitFirstRightSidleRectF.left = splitFirstRightSidleRectF.left + diffX;
        //左右滑块都需要跟随移动
        splitFirstRightSidleRectF.right = splitFirstRightSidleRectF.right + diffX;
        //第一个滑块往左边滑的时候,左边的不能超过(start)位置,只能走到start
        if (splitFirstRightSidleRectF.left < fullScreenMargin) {
            // Unlike CLIP and CROP, the handle stays inside the video here, its left edge at least
            // fullScreenMargin.
            splitFirstRightSidleRectF.left = fullScreenMargin;
            splitFirstRightSidleRectF.right = fullScreenMargin + sidleRectWidth;
        }
        //第一个滑块的右边的位置不能超过第二个滑块左边的位置
        if (splitFirstRightSidleRectF.right > splitSecondLeftSidleRectF.left) {
            splitFirstRightSidleRectF.right = splitSecondLeftSidleRectF.left;
            splitFirstRightSidleRectF.left = splitSecondLeftSidleRectF.left - sidleRectWidth;
        }
        invalidate();
        if (clipVideoListener != null) {
            //从左到右滑动的速度裁剪时间
            long speedCutEndTime = (long) ((splitFirstRightSidleRectF.right - fullScreenMargin) / oneSecondsPx);
            //裁剪的开始和结束点(原始)
            long originCutStartTime, originCutEndTime;
            //原始裁剪点
            originCutStartTime = (clipVideoInfoEntity.getOriginCutStartTime());
            //计算出来的原始点还需要加上原始的被裁剪的入点(在上一次的基础上再算上曲速和速度调节)
            if (clipVideoInfoEntity.isHaveCurveSpeed()) {
                originCutEndTime = (long) (clipVideoInfoEntity.getOriginCutStartTime() + speedCutEndTime * clipVideoInfoEntity.getCurveSpeedRate());
            } else {
                // Example: a handle edge 100 px in at 0.05 px per ms is 2000 ms; at speed 1.5 with
                // in-point 1000 ms the source end is 4000 ms.
                originCutEndTime = (long) (clipVideoInfoEntity.getOriginCutStartTime() + speedCutEndTime * clipVideoInfoEntity.getSpeed());
            }
            //时长从原始的开始点和结束点计算得出
            long durationClip = originCutEndTime - originCutStartTime;
            Log.d(TAG, "SPLIT--1--原始裁剪过后的时间：" + durationClip + "起始点：" + originCutStartTime + "结束点：" + originCutEndTime + "速度裁剪时间：" + 0 + "---" + speedCutEndTime);
            // The start is passed as 0 because the first part begins at the video start.
            clipVideoListener.splitFirstSliderChange(durationClip, 0L, speedCutEndTime, originCutStartTime, originCutEndTime);
        }
        downX = currentX;
    }

    private void splitMoveRight(float currentX, float distanceX) {
        // Moves the second part's left handle between the first handle and the video end, with no
        // single-step cap. The second part always ends at the stored end, so its source start
        // comes from subtracting the scaled span from the origin out-point.
        splitScrollChange = true;
        if (clipVideoInfoEntity == null) {
            return;
        }
        splitSecondLeftSidleRectF.left = splitSecondLeftSidleRectF.left + distanceX;
        splitSecondLeftSidleRectF.right = splitSecondLeftSidleRectF.right + distanceX;
        //第二个滑块的左边不能超过第一个滑块右边的位置
        if (splitSecondLeftSidleRectF.left < splitFirstRightSidleRectF.right) {
            splitSecondLeftSidleRectF.left = splitFirstRightSidleRectF.right;
            splitSecondLeftSidleRectF.right = splitSecondLeftSidleRectF.left + sidleRectWidth;
        }
        //第二个滑块的右边的位置不能超过最开始的右边点
        if (splitSecondLeftSidleRectF.right > (fullScreenMargin + videoPxWidth)) {
            // The whole handle stays inside the video, its right edge at most the video end.
            splitSecondLeftSidleRectF.right = fullScreenMargin + videoPxWidth;
            splitSecondLeftSidleRectF.left = fullScreenMargin + videoPxWidth - sidleRectWidth;
        }
        invalidate();
        if (clipVideoListener != null) {
            //右侧将要被分割的部分的原始开始和结束点
            long originCutStartTime, originCutEndTime;
            //速度调节后的开始点
            long speedCutStartTime = (long) ((splitSecondLeftSidleRectF.left - fullScreenMargin) / oneSecondsPx);
            //速度调节后的结束点
            long speedCutEndTime = clipVideoInfoEntity.isHaveCurveSpeed() ? clipVideoInfoEntity.getCurveOriginCutEndTime() : clipVideoInfoEntity.getSpeedOriginCutEndTime();
            //速度调节后被分割出的时长
            long speedDurationClip = speedCutEndTime - speedCutStartTime;
            //原始裁剪的结束点
            originCutEndTime = clipVideoInfoEntity.getOriginCutEndTime();
            //计算出的原始裁剪的开始点
            if (clipVideoInfoEntity.isHaveCurveSpeed()) {
                originCutStartTime = (long) (originCutEndTime - speedDurationClip * clipVideoInfoEntity.getCurveSpeedRate());
            } else {
                // Example: stored end 5000 ms, handle at 3000 ms, speed 2 and out-point 10000 ms
                // give a 2000 ms span and a source start of 6000 ms.
                originCutStartTime = (long) (originCutEndTime - speedDurationClip * clipVideoInfoEntity.getSpeed());
            }
            //时长从原始的开始点和结束点计算得出
            long durationClip = originCutEndTime - originCutStartTime;
            Log.d(TAG, "SPLIT--1--原始裁剪过后的时间：" + durationClip + "起始点：" + originCutStartTime + "结束点：" + originCutEndTime + "速度裁剪时间：" + speedCutStartTime + "---" + speedCutEndTime);
            // The first argument is the speed-adjusted span, while the other listener calls in
            // this view pass the source-time duration.
            clipVideoListener.splitSecondSliderChange(speedDurationClip, speedCutStartTime, speedCutEndTime, originCutStartTime, originCutEndTime);
        }
        downX = currentX;
    }

    //----------------------------------------------分割轨道结束---------------------------------------------------------


    private void drawFrame(Canvas canvas) {
        // Nothing is drawn until setVideoInfo has created the entity and the background job has
        // begun adding frames.
        if (clipVideoInfoEntity == null) {
            return;
        }
        if (clipVideoInfoEntity.getVideoFrameInfoList() == null) {
            return;
        }
        // The list is filled on an IO thread while this loop reads it; any exception is logged,
        // the remaining frames are skipped for this draw, and onDraw continues.
        try {
            //循环绘制每一帧
            for (ClipVideoInfoEntity.VideoFrameInfo tempVideoFrame : clipVideoInfoEntity.getVideoFrameInfoList()) {
                if (tempVideoFrame != null) {
                    // Stored rects are relative to the video start, so the margin is added here;
                    // frames starting at or beyond the video end are not drawn.
                    frameRect = new Rect();
                    frameRect.left = (fullScreenMargin + (tempVideoFrame.getRect().left));
                    //图片绘制改为不超过可展示的实际宽度
                    if (frameRect.left < (fullScreenMargin + (videoPxWidth))) {
                        frameRect.top = tempVideoFrame.getRect().top;
                        frameRect.bottom = tempVideoFrame.getRect().bottom;
                        frameRect.right = (fullScreenMargin + tempVideoFrame.getRect().right);
                        //不能超过到默认的位置
                        if (frameRect.right >= (fullScreenMargin + (videoPxWidth))) {
                            // The last frame is cut at the video end, and because the whole bitmap
                            // is drawn into the shorter rect it is squeezed, not cropped. Example:
                            // 250 px with 100 px frames gives rects 0-100, 100-200 and 200-250.
                            frameRect.right = (fullScreenMargin + (videoPxWidth));
                        }
                        canvas.drawBitmap(tempVideoFrame.getBitmap(), null, frameRect, mPaint);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "绘制帧图片异常：" + e.toString());
        }
    }

    private void drawBackGround(Canvas canvas) {
        // Painted on every draw, even before a video is set, when it covers zero width; it fills
        // only the area between the margins.
        bgRect.left = (fullScreenMargin);
        bgRect.top = (0);
        bgRect.bottom = (parentHeight);
        bgRect.right = (fullScreenMargin) + (videoPxWidth);
        mPaint.setColor(Color.parseColor("#232323"));
        canvas.drawRect(bgRect, mPaint);
    }

    private void drawAudioWave(Canvas canvas) {
        if (audioWaveBitmap != null) {
            // Stretched from the left margin to the right margin of the current width, 7 dp from
            // the top and 40 dp tall, whatever the bitmap's own size.
            waveRectF.left = (fullScreenMargin);
            waveRectF.right = (getWidth() - fullScreenMargin);
            waveRectF.top = (DensityUtil.dip2px(mContext, 7f));
            waveRectF.bottom = waveRectF.top + DensityUtil.dip2px(mContext, 40f);
            canvas.drawBitmap(audioWaveBitmap, null, waveRectF, mPaint);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's specs are overridden: width is the video width, or screenWidth before any
        // video, plus both margins, and height is parentHeight. Example: a 250 px video with 41 dp
        // margins at 2x density measures 250 + 164 = 414 px.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int actureWidth;
        if (videoPxWidth == 0) {
            actureWidth = screenWidth;
        } else {
            actureWidth = videoPxWidth;
        }
        setMeasuredDimension(actureWidth + (2 * fullScreenMargin), parentHeight);
    }

    /**
     * 生成视频轨道的帧图
     *
     * @param path               当前视频地址
     * @param videoTrackInfoEntity 视频轨道的实体
     */
    private void startVideoFrame(final ClipVideoInfoEntity videoTrackInfoEntity, final String path) {
        // On an IO thread it clears old frames, opens the source and grabs one thumbnail per
        // videoFrameWidth slot. The observer only stores the subscription; results reach the view
        // through the entity and postInvalidate, not onNext.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                //生成代表视频每一帧的图片时，需要先清除链表中的所有图片
                if (videoTrackInfoEntity.getVideoFrameInfoList() != null && videoTrackInfoEntity.getVideoFrameInfoList().size() > 0) {
                    videoTrackInfoEntity.getVideoFrameInfoList().clear();
                }
                // Released in the finally block even when setDataSource or a grab throws; such an
                // exception then reaches the empty onError.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                // SpecUtil.isUriStr picks between the context-and-Uri overload and the plain path
                // overload of setDataSource.
                if (SpecUtil.isUriStr(path)) {
                    retriever.setDataSource(mContext, Uri.parse(path));
                } else {
                    retriever.setDataSource(path);
                }
                //需要展示的视频长度
                int realVideoLength = (int) ((videoTrackInfoEntity.getDuration() / videoTrackInfoEntity.getSpeed()) * oneSecondsPx);
                Log.d(TAG, "显示的长度：" + realVideoLength + "每一帧的宽度：" + videoFrameWidth);
                // Example: 250 px with 100 px frames needs ceil(2.5) = 3 grabs; over 10000 ms of
                // source that is one every 3333 ms.
                int needGetFrameCount = (int) (Math.ceil((double) (realVideoLength) / videoFrameWidth));
                //间隔多少毫秒取一帧
                long intervalLengthMs = videoTrackInfoEntity.getDuration() / needGetFrameCount;
                Log.d(TAG, "需要获取的帧图片的长度为：" + needGetFrameCount + "间隔多少毫秒取一帧：" + intervalLengthMs);
                // The detach flag is checked between grabs, so a grab already in progress still
                // finishes.
                for (int i = 0; i < needGetFrameCount && !isDestroyView; i++) {
                    // Time is in microseconds, as getFrameAtTime expects, starting from the cut
                    // in-point and capped at the cut out-point; with in-point 0 the second grab is
                    // at 3333000 us.
                    long firstFrameTime = videoTrackInfoEntity.getCutStartTime() * 1000L + i * intervalLengthMs * 1000L;
                    //最后一帧需要判断最后一帧截图的临界点
                    if (firstFrameTime > videoTrackInfoEntity.getCutEndTime() * 1000L) {
                        firstFrameTime = videoTrackInfoEntity.getCutEndTime() * 1000L;
                    }
                    //Option:可以在此参数上调节截取精准帧
                    Bitmap tempBitmap = retriever.getFrameAtTime(firstFrameTime, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    // A null grab is skipped, leaving a gap, since each rect is placed by its
                    // index i.
                    if (tempBitmap != null) {
                        // The RGB_565 copy uses two bytes per pixel instead of four for ARGB_8888
                        // and is mutable; the raw grab is recycled once the square crop exists.
                        Bitmap mutableBitmap = tempBitmap.copy(Bitmap.Config.RGB_565, true);
                        //裁剪成正方形
                        Bitmap squareBitmap = cropBitmap(mutableBitmap);
                        tempBitmap.recycle();
                        //将正方形的图片进行放大到帧图展示区域的长度
                        Bitmap finalBitmap = Bitmap.createScaledBitmap(squareBitmap, videoFrameWidth, videoFrameWidth, true);
                        Log.d(TAG, "当前第" + i + "帧图片宽高：" + finalBitmap.getWidth() + "------" + finalBitmap.getHeight() + "取帧时间点：：" + firstFrameTime);
                        // Rects are relative to the video start and take the full parentHeight;
                        // drawFrame adds the margin when painting.
                        Rect frameRect = new Rect();
                        frameRect.left = (videoFrameWidth * i);
                        frameRect.top = (0);
                        frameRect.bottom = (parentHeight);
                        frameRect.right = (frameRect.left + videoFrameWidth);
                        ClipVideoInfoEntity.VideoFrameInfo videoFrameInfo = new ClipVideoInfoEntity.VideoFrameInfo(frameRect, finalBitmap);
                        //将位图存储到链表中
                        videoTrackInfoEntity.addVideoFrame(videoFrameInfo);
                        //刷新页面
                        postInvalidate();
                        mutableBitmap.recycle();
                        squareBitmap.recycle();
                    }
                }
                } finally {
                    retriever.release();
                }

                // One empty item is emitted after the loop; the observer ignores it.
                emitter.onNext("");

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(String data) {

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
     * 生成图片轨道的帧图
     *
     * @param videoTrackInfoEntity 轨道的实体
     * @param path                 当前图片地址
     * @param duration             图片展示的时长
     */
    private void startImageFrame(final ClipVideoInfoEntity videoTrackInfoEntity, final String path, long duration) {
        // Image tracks reuse one decoded thumbnail for every slot. The slot count is the duration
        // over 2000 ms, rounded up, matching the 2000 ms each frame covers: 5000 ms gives 3 slots.
        double imageDurationSeconds = duration / 2000.0d;
        //上取整
        final int maxNeedGetFrameCount = (int) Math.ceil(imageDurationSeconds);
        Log.d(TAG, "当前图片时长：" + imageDurationSeconds + "需要取帧图片的数量(每秒1帧)：" + maxNeedGetFrameCount);
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // 设置为ture只获取图片大小
                options.inJustDecodeBounds = true;
                // 返回为空
                SpecUtil.decodeFile(path, options);
                int width = options.outWidth;
                //缩放到2倍的帧图宽度进行展示
                int doubleWidth = videoFrameWidth * 2;
                int height = options.outHeight;
                //获取等比例缩放的图片的高
                int scaleHeight = (height * doubleWidth / width);
                //计算合适的缩放比
                int scale = calculateInSampleSize(options, doubleWidth, scaleHeight);
                options.inJustDecodeBounds = false;
                // 利用计算的比例值获取压缩后的图片对象
                options.inSampleSize = scale;
                // 获取需要缩放的图片
                Bitmap scaledBitmap = SpecUtil.decodeFile(path, options);
                // After the subsampled decode, the same RGB_565 copy, center square and scale
                // steps as for video frames follow.
                Bitmap mutableBitmap = scaledBitmap.copy(Bitmap.Config.RGB_565, true);
                //裁剪成正方形
                Bitmap squareBitmap = cropBitmap(mutableBitmap);
                //将正方形的图片进行放大到帧图展示区域的长度
                Bitmap finalBitmap = Bitmap.createScaledBitmap(squareBitmap, videoFrameWidth, videoFrameWidth, true);
                // Every slot points at the same finalBitmap instance, so it is not among the
                // bitmaps recycled after the loop.
                for (int i = 0; i < maxNeedGetFrameCount; i++) {
                    Rect frameRect = new Rect();
                    frameRect.left = (videoFrameWidth * i);
                    frameRect.top = (0);
                    frameRect.bottom = (parentHeight);
                    frameRect.right = (frameRect.left + videoFrameWidth);
                    ClipVideoInfoEntity.VideoFrameInfo videoFrameInfo = new ClipVideoInfoEntity.VideoFrameInfo(frameRect, finalBitmap);
                    //将位图存储到链表中
                    videoTrackInfoEntity.addVideoFrame(videoFrameInfo);
                    //刷新页面
                    postInvalidate();
                }

                scaledBitmap.recycle();
                mutableBitmap.recycle();
                squareBitmap.recycle();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(String data) {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    //从中间开始裁剪成正方形
    private Bitmap cropBitmap(Bitmap bitmap) {
        // The shorter side sets the square's size and half the surplus of the longer side is the
        // offset: 1920x1080 gives a 1080 square at x 420, and 720x1280 gives 720 at y 280.
        int w = bitmap.getWidth(); // 得到图片的宽，高
        int h = bitmap.getHeight();
        int retX, retY;
        int nw, nh;
        if (h >= w) {
            nw = w;
            nh = w;
            retX = 0;
            retY = (h - w) / 2;
            return Bitmap.createBitmap(bitmap, retX, retY, nw, nh, null, false);
        } else {
            nw = h;
            nh = h;
            retX = (w - h) / 2;
            retY = 0;
            return Bitmap.createBitmap(bitmap, retX, retY, nw, nh, null, false);
        }
    }

    /**
     * 释放耗时操作
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Setting the flag stops the video loop at its next check, disposing ends the Rx
        // subscription, and the waveform is recycled only if still live, so a second detach does
        // not recycle it again.
        isDestroyView = true;
        if (disposable != null) {
            disposable.dispose();
        }
        try {
            //音频波纹的释放
            if (audioWaveBitmap != null && !audioWaveBitmap.isRecycled()) {
                audioWaveBitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void addObserver(CustomObserver observer) {
        // The new observer immediately gets the current width and duration instead of waiting for
        // the next setVideoInfo; adding the same observer twice keeps two entries.
        observerArrayList.add(observer);
        observer.notifyWidth(videoPxWidth, videoDuration);
    }

    @Override
    public void deleteObserver(CustomObserver observer) {
        // Only the first occurrence is removed; an observer that was never added is ignored.
        int i = observerArrayList.indexOf(observer);
        if (i != -1) {
            observerArrayList.remove(i);
        }
    }

    //当前轨道的总时长发生了改变
    @Override
    public void notifyObservers() {

        // Called from setVideoInfo after the width is recomputed; each observer receives the pixel
        // width and the total source duration.
        for (CustomObserver observerTmp : observerArrayList) {
            observerTmp.notifyWidth(videoPxWidth, videoDuration);
        }
    }

    //设置边框的颜色
    public void setBorderColor(int color) {
        // Affects the border lines of all modes from the next draw; the handle bitmaps keep their
        // own look.
        this.borderColor = color;
        invalidate();
    }

    /**
     * 裁剪轨道(修改时长)
     *
     * @param duration 设定的播放时长
     */
    public void clipSetClipDuration(long duration) {
        // Places the right CLIP handle so the range lasts the given speed-adjusted milliseconds
        // after the left handle; in other modes it does nothing. Example: 3000 ms at 0.05 px per
        // ms puts the right handle 150 px after the left handle's right edge.
        if (type != TrackModel.ClipMode.CLIP) {
            return;
        }
        //修改右侧滑块的位置
        RectF clipLeftRect = clipLeftSidleRectF;
        RectF clipRightRect = clipRightSidleRectF;
        // The duration in ms times oneSecondsPx gives pixels, measured from the left slider's right
        // edge.
        long newRightLocation = (long) (duration * oneSecondsPx);
        clipRightRect.left = clipLeftRect.right + newRightLocation;
        clipRightRect.right = clipRightRect.left + sidleRectWidth;

        //当前右侧滑块超过了最大的边界
        if (clipRightRect.left > (videoPxWidth + fullScreenMargin)) {
            // An overshoot pins the right handle to the video end and pulls the left handle left
            // by the same amount, stopping at the video start. The range can therefore end up
            // shorter than asked: a 30 px overshoot moves the left edge from margin+40 to
            // margin+10.
            float offPx = clipRightRect.left - (videoPxWidth + fullScreenMargin);
            //右侧滑块
            clipRightRect.left = videoPxWidth + fullScreenMargin;
            clipRightRect.right = clipRightRect.left + sidleRectWidth;
            //左侧滑块
            clipLeftRect.right = clipLeftRect.right - offPx;
            if (clipLeftRect.right < fullScreenMargin) {
                clipLeftRect.right = fullScreenMargin;
            }
            clipLeftRect.left = clipLeftRect.right - sidleRectWidth;
        }
        // The listener hears about the change through the same time math as a right-handle drag.
        invalidate();
        //右侧滑块变化需要更新
        onClipVideoChanged(false);
    }

    /**
     * 裁剪轨道滑块变化
     *
     * @param isLeft 是左侧滑块还是右侧滑块产生变化
     */
    private void onClipVideoChanged(boolean isLeft) {
        // Same computation as the CLIP drag handlers, but without clipMoveRight's check for
        // touching handles; isLeft picks which callback fires. The entity is read without a null
        // check, so setVideoInfo must have run first.
        if (clipVideoListener == null) {
            return;
        }
        //左右滑块的数据变动,对应的数据也需要进行调整
        //从左到右滑动的速度裁剪时间
        long speedCutStartTime = (long) ((clipLeftSidleRectF.right - fullScreenMargin) / oneSecondsPx);
        //裁剪的开始和结束点
        long originCutStartTime, originCutEndTime;
        //计算出来的原始点还需要加上原始的被裁剪的入点(在上一次的基础上再算上曲速和速度调节)
        if (clipVideoInfoEntity.isHaveCurveSpeed()) {
            originCutStartTime = (long) (clipVideoInfoEntity.getOriginCutStartTime() + speedCutStartTime * clipVideoInfoEntity.getCurveSpeedRate());
        } else {
            originCutStartTime = (long) (clipVideoInfoEntity.getOriginCutStartTime() + speedCutStartTime * clipVideoInfoEntity.getSpeed());
        }
        //第一个滑块的右边已经到达了最开始的位置
        if (clipLeftSidleRectF.right == fullScreenMargin) {
            //原始裁剪的入点
            originCutStartTime = clipVideoInfoEntity.getOriginCutStartTime();
            speedCutStartTime = 0L;
        }
        //结束点从第二根滑块算起(速度调节的时间)
        long speedClipSidleEndTime = (long) (((clipRightSidleRectF.left - fullScreenMargin) / oneSecondsPx));
        //计算出了原始的结束点
        if (clipVideoInfoEntity.isHaveCurveSpeed()) {
            //原始的结束点从最后的出点往左减去移动的路程
            originCutEndTime = clipVideoInfoEntity.getOriginCutEndTime() - (long) ((clipVideoInfoEntity.getCurveOriginCutEndTime() - speedClipSidleEndTime) * clipVideoInfoEntity.getCurveSpeedRate());
        } else {
            originCutEndTime = clipVideoInfoEntity.getOriginCutEndTime() - (long) ((clipVideoInfoEntity.getSpeedOriginCutEndTime() - speedClipSidleEndTime) * clipVideoInfoEntity.getSpeed());
        }
        //恰好到右侧边缘的临界点
        if (clipRightSidleRectF.left == fullScreenMargin + videoPxWidth) {
            if (clipVideoInfoEntity.isHaveCurveSpeed()) {
                //速度结束点
                speedClipSidleEndTime = clipVideoInfoEntity.getCurveOriginCutEndTime();
            } else {
                speedClipSidleEndTime = clipVideoInfoEntity.getSpeedOriginCutEndTime();
            }
            //原始裁剪的出点
            originCutEndTime = clipVideoInfoEntity.getOriginCutEndTime();
        }
        //保证结束点要比开始点要大(特殊情况)
        if (originCutEndTime < originCutStartTime) {
            originCutEndTime = originCutStartTime;
        }
        //时长从原始的开始点和结束点计算得出
        long durationClip = originCutEndTime - originCutStartTime;
        Log.d(TAG, "原始裁剪过后的时间：" + durationClip + "起始点：" + originCutStartTime + "结束点：" + originCutEndTime + "速度裁剪时间：" + speedCutStartTime + "---" + speedClipSidleEndTime);
        if (isLeft) {
            clipVideoListener.clipLeftSliderChange(durationClip, speedCutStartTime, speedClipSidleEndTime, originCutStartTime, originCutEndTime);
        } else {
            clipVideoListener.clipRightSliderChange(durationClip, speedCutStartTime, speedClipSidleEndTime, originCutStartTime, originCutEndTime);
        }
    }

}
