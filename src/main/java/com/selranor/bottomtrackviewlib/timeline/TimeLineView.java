/*
 * Draws a horizontal time ruler for a video track, with labels at whole seconds and dots or frame
 * labels between them. Each mark sits at time × oneSecondsPx pixels plus a leading offset of half
 * the screen width or fullScreenMargin. maxWidth holds the width of the time span; initTimeLine,
 * both changeTimeLine overloads, refreshTimeLine and setTrackScale recompute it from videoDuration
 * and the pixels-per-millisecond rate, and onMeasure adds padding on both sides. While
 * isSingleUsed is true (after initTimeLine, until changeTimeLine or notifyWidth runs) onDraw uses
 * a fixed two-second pattern. Otherwise, when ScaleUtils.isSupportScale is set, it picks a denser
 * pattern from the shared ScaleUtils.currentLevel. smoothScrollByTime scrolls the content by a
 * share of maxWidth proportional to a given time.
 */
package com.selranor.bottomtrackviewlib.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.selranor.bottomtrackviewlib.observer.CustomObserver;
import com.selranor.bottomtrackviewlib.utils.DensityUtil;
import com.selranor.bottomtrackviewlib.utils.NumsUtils;
import com.selranor.bottomtrackviewlib.utils.ScaleUtils;
import com.selranor.bottomtrackviewlib.utils.TimeUtils;

/**
 * @描述 用于显示缩放时间的自定义控件
 */
public class TimeLineView extends View implements CustomObserver {
    /**
     * Log tag taken from the runtime class name, so a subclass logs under its own name.
     */
    private final String TAG = getClass().getName();
    // 刻度线和文字的颜色
    private int textColor = Color.parseColor("#AAAAAA");
    // 时间线的组成：一行时间 二秒刻度线
    // 时间线绘制总高度
    private int defaultHeight;
    /**
     * 依附于父布局，时间需要起始位置
     */
    private boolean isAddDefaultMargin = true;

    /**
     * initTimeLine 初始化后为 true，缩放变化后为 false
     */
    private boolean isSingleUsed = false;

    /**
     * 全屏区域时的边距
     */
    public int fullScreenMargin;

    /*---------绘制工具-----------*/
    private Paint mPaint;
    /**
     * Vertical centre line shared by dots and text. init sets it to half of defaultHeight, so both
     * sit in the middle of the 15dp-tall view.
     */
    private int circleY = 0;

    /**
     * 每毫秒对应的像素
     */
    public float oneSecondsPx;

    /**
     * Leading offset before time zero when isAddDefaultMargin is true. It is also the slack in the
     * clipping bound maxWidth + halfScreenWidth used by levels 1 to 6.
     */
    public int halfScreenWidth;
    /**
     * Added to maxWidth in onMeasure, changeTimeLine and refreshTimeLine to pad the ruler by half
     * a screen on each side.
     */
    public int screenWidth;
    public int screenHeight;
    /*----------------------------*/

    /*---------时间线信息-----------*/
    private int drawSplitSeconds = 2;
    /**
     * Recomputed on every onDraw as videoDuration rounded up to whole seconds. For 4500 ms it is
     * 5, and the loops run i = 0..5, visiting six whole-second positions.
     */
    private int allTimeSeconds = 0;
    // 控件有效绘制宽度
    private int maxWidth = 0;
    // 总长度，毫秒单位为准
    private long videoDuration;

    /*---------------------------*/

    public TimeLineView(Context context) {
        // Delegates down the constructor chain so init runs on every construction path.
        this(context, null);
    }

    public TimeLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the paint, screen size and dp-based sizes are ready before
     * any measure or draw.
     */
    public TimeLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The setter does not request layout or redraw. The new value is read on the next measure,
     * draw or resize call.
     */
    public void setAddDefaultMargin(boolean addDefaultMargin) {
        isAddDefaultMargin = addDefaultMargin;
    }

    /**
     * Reads the default display size once. Nothing else in this class updates screenWidth,
     * screenHeight or halfScreenWidth afterwards.
     */
    private void init() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
        halfScreenWidth = screenWidth / 2;
        mPaint = new Paint();
        // 10sp text, centred horizontally on each mark's x so each label is centred over its time.
        mPaint.setTextSize(DensityUtil.sp2px(getContext(), 10.0F));
        mPaint.setAntiAlias(true);
        mPaint.setColor(textColor);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setStyle(Paint.Style.FILL);
        // defaultHeight is the height onMeasure always reports, whatever the parent's specs say.
        defaultHeight = DensityUtil.dip2px(getContext(), 15.0F);
        // This 27dp value is replaced a few statements later by the 54dp-per-2000 ms rate, so the
        // effective unit is pixels per millisecond. For example, 162 px for 54dp gives 162 / 2000
        // = 0.081 px/ms, or 81 px per second.
        oneSecondsPx = DensityUtil.dip2px(getContext(), 27.0F);
        fullScreenMargin = DensityUtil.dip2px(getContext(), 26.0F);
        /**
         * 54dp 对应两秒的宽度，换算成每毫秒的像素
         */
        oneSecondsPx = NumsUtils.formatThreeDecimal(DensityUtil.dip2px(getContext(), 54.0F) / 2000.0F);
        circleY = defaultHeight / 2;
    }

    /**
     * Sets the rate without recomputing maxWidth or redrawing, unlike setTrackScale. The new rate
     * applies on the next draw or width change.
     */
    public void setOneSecondsPx(float oneSecondsPx) {
        this.oneSecondsPx = oneSecondsPx;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        allTimeSeconds = (int) Math.ceil(videoDuration / 1000.0);
        {
            // Three paths. Without scale support, draw the fixed pattern. With scale support, draw
            // the fixed pattern only while isSingleUsed is true, and otherwise the level-specific
            // pattern.
            if (ScaleUtils.isSupportScale) {
                // 第一次初始化不调用这个方法，后面的缩放则兼容
                if (isSingleUsed) {
                    // 居中基线
                    Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
                    // Shifts the baseline so the text's vertical centre lands on circleY: half the
                    // font box height minus its descent.
                    float dy = (fontMetrics.bottom - fontMetrics.top) / 2.0F - fontMetrics.bottom;
                    float baseLine = circleY + dy;

                    for (int i = 0; i <= allTimeSeconds; i++) {
                        // i秒的毫秒数
                        int playTime = i * 1000;
                        // x = playTime × px-per-ms + offset, truncated to int. For example, at
                        // 0.081 px/ms with a 540 px half-screen offset, second 3 lands at 3000 ×
                        // 0.081 + 540 = 783.
                        int scroll = (int) (playTime * oneSecondsPx + (isAddDefaultMargin ? halfScreenWidth : fullScreenMargin));
                        // With drawSplitSeconds = 2, even seconds get a time label and odd seconds
                        // get a 2px-radius dot. No clipping happens here, so the rounded-up last
                        // second is drawn even past maxWidth.
                        if ((i % drawSplitSeconds) == 0) {
                            canvas.drawText(TimeUtils.msecToTime(playTime), scroll, baseLine, mPaint);
                        } else {
                            canvas.drawCircle(scroll, circleY, 2.0F, mPaint);
                        }
                    }
                } else {
                    drawLevelTimeLine(canvas);
                }
            } else {
                // 居中基线
                Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
                float dy = (fontMetrics.bottom - fontMetrics.top) / 2.0F - fontMetrics.bottom;
                float baseLine = circleY + dy;

                for (int i = 0; i <= allTimeSeconds; i++) {
                    // i秒的毫秒数
                    int playTime = i * 1000;
                    int scroll = (int) (playTime * oneSecondsPx + (isAddDefaultMargin ? halfScreenWidth : fullScreenMargin));
                    if ((i % drawSplitSeconds) == 0) {
                        canvas.drawText(TimeUtils.msecToTime(playTime), scroll, baseLine, mPaint);
                    } else {
                        canvas.drawCircle(scroll, circleY, 2.0F, mPaint);
                    }
                }
            }
        }
    }

    /**
     * 分层次画时间线
     *
     * @param canvas
     */
    private void drawLevelTimeLine(Canvas canvas) {
        // Level 0 repeats the fixed two-second pattern. Higher levels label every second and add
        // finer marks within the second that ends at each label.
        if (ScaleUtils.currentLevel == ScaleUtils.LEVEL_0) {
            // 居中基线
            Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
            float dy = (fontMetrics.bottom - fontMetrics.top) / 2.0F - fontMetrics.bottom;
            float baseLine = circleY + dy;

            for (int i = 0; i <= allTimeSeconds; i++) {
                // i秒的毫秒数
                int playTime = i * 1000;
                int scroll = (int) (playTime * oneSecondsPx + (isAddDefaultMargin ? halfScreenWidth : fullScreenMargin));
                if ((i % drawSplitSeconds) == 0) {
                    canvas.drawText(TimeUtils.msecToTime(playTime), scroll, baseLine, mPaint);
                } else {
                    canvas.drawCircle(scroll, circleY, 2.0F, mPaint);
                }
            }
        } else if (ScaleUtils.currentLevel == ScaleUtils.LEVEL_1) {
            // 居中基线
            Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
            float dy = (fontMetrics.bottom - fontMetrics.top) / 2.0F - fontMetrics.bottom;
            float baseLine = circleY + dy;

            for (int i = 0; i <= allTimeSeconds; i++) {
                // i秒的毫秒数
                int playTime = i * 1000;
                int scroll = (int) (playTime * oneSecondsPx + (isAddDefaultMargin ? halfScreenWidth : fullScreenMargin));
                // From level 1 on, any mark whose x exceeds maxWidth + halfScreenWidth is skipped.
                if (scroll <= maxWidth + halfScreenWidth) {
                    canvas.drawText(TimeUtils.msecToTime(playTime), scroll, baseLine, mPaint);
                }
                // Each second i ≥ 1 also marks the interval that ends at i, so second 0 has
                // nothing before it.
                if (i != 0) {
                    int scroll2 = (int) ((i - 0.5F) * 1000.0F * oneSecondsPx + (isAddDefaultMargin ? halfScreenWidth : fullScreenMargin));
                    if (scroll2 <= maxWidth + halfScreenWidth) {
                        canvas.drawCircle(scroll2, circleY, 2.0F, mPaint);
                    }
                }
            }
        } else if (ScaleUtils.currentLevel == ScaleUtils.LEVEL_2) {
            // 居中基线
            Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
            float dy = (fontMetrics.bottom - fontMetrics.top) / 2.0F - fontMetrics.bottom;
            float baseLine = circleY + dy;

            for (int i = 0; i <= allTimeSeconds; i++) {
                // i秒的毫秒数
                int playTime = i * 1000;
                int scroll = (int) (playTime * oneSecondsPx + (isAddDefaultMargin ? halfScreenWidth : fullScreenMargin));
                if (scroll <= maxWidth + halfScreenWidth) {
                    canvas.drawText(TimeUtils.msecToTime(playTime), scroll, baseLine, mPaint);
                }
                if (i != 0) {
                    // The midpoint gets the fixed label "15f", and the quarter points at i − 0.75
                    // and i − 0.25 get dots.
                    int scroll2 = (int) ((i - 0.5F) * 1000.0F * oneSecondsPx + (isAddDefaultMargin ? halfScreenWidth : fullScreenMargin));
                    if (scroll2 <= maxWidth + halfScreenWidth) {
                        canvas.drawText("15f", scroll2, baseLine, mPaint);
                    }
                    int scroll3 = (int) ((i - 0.75F) * 1000.0F * oneSecondsPx + (isAddDefaultMargin ? halfScreenWidth : fullScreenMargin));
                    if (scroll3 <= maxWidth + halfScreenWidth) {
                        canvas.drawCircle(scroll3, circleY, 2.0F, mPaint);
                    }
                    int scroll4 = (int) ((i - 0.25F) * 1000.0F * oneSecondsPx + (isAddDefaultMargin ? halfScreenWidth : fullScreenMargin));
                    if (scroll4 <= maxWidth + halfScreenWidth) {
                        canvas.drawCircle(scroll4, circleY, 2.0F, mPaint);
                    }
                }
            }
        } else if (ScaleUtils.currentLevel == ScaleUtils.LEVEL_3) {
            // 居中基线
            Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
            float dy = (fontMetrics.bottom - fontMetrics.top) / 2.0F - fontMetrics.bottom;
            float baseLine = circleY + dy;

            for (int i = 0; i <= allTimeSeconds; i++) {
                // i秒的毫秒数
                int playTime = i * 1000;
                int scroll = (int) (playTime * oneSecondsPx + (isAddDefaultMargin ? halfScreenWidth : fullScreenMargin));
                if (scroll <= maxWidth + halfScreenWidth) {
                    canvas.drawText(TimeUtils.msecToTime(playTime), scroll, baseLine, mPaint);
                }
                if (i != 0) {
                    // Frame counter for the labels within this second. It restarts at 10 for every
                    // i and only advances when a label is drawn.
                    int timeNus = 10;
                    // 前一秒内的帧刻度：奇数位置画帧数，偶数位置画圆点
                    for (int j = 0; j < 5; j++) {
                        // Step j+1 of 0.167 s after second i − 1. j = 0..4 gives 0.167, 0.334,
                        // 0.501, 0.668 and 0.835 s, so labels 10f and 20f fall at j = 1 and 3,
                        // with dots at the other three.
                        int scroll2 = (int) ((i - 1 + (j + 1) * 0.167F) * 1000.0F * oneSecondsPx + (isAddDefaultMargin ? halfScreenWidth : fullScreenMargin));
                        if (scroll2 <= maxWidth + halfScreenWidth) {
                            if (j % 2 == 1) {
                                canvas.drawText(timeNus + "f", scroll2, baseLine, mPaint);
                                timeNus = timeNus + 10;
                            } else {
                                canvas.drawCircle(scroll2, circleY, 2.0F, mPaint);
                            }
                        }
                    }
                }
            }
        } else if (ScaleUtils.currentLevel == ScaleUtils.LEVEL_4) {
            // 居中基线
            Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
            float dy = (fontMetrics.bottom - fontMetrics.top) / 2.0F - fontMetrics.bottom;
            float baseLine = circleY + dy;

            for (int i = 0; i <= allTimeSeconds; i++) {
                // i秒的毫秒数
                int playTime = i * 1000;
                int scroll = (int) (playTime * oneSecondsPx + (isAddDefaultMargin ? halfScreenWidth : fullScreenMargin));
                if (scroll <= maxWidth + halfScreenWidth) {
                    canvas.drawText(TimeUtils.msecToTime(playTime), scroll, baseLine, mPaint);
                }
                if (i != 0) {
                    int timeNus = 5;
                    // 前一秒内的帧刻度：奇数位置画帧数，偶数位置画圆点
                    for (int j = 0; j < 11; j++) {
                        // Eleven steps of 0.083 s. The odd j = 1, 3, 5, 7, 9 get labels 5f, 10f,
                        // 15f, 20f, 25f, and the six even j get dots.
                        int scroll2 = (int) ((i - 1 + (j + 1) * 0.083F) * 1000.0F * oneSecondsPx + (isAddDefaultMargin ? halfScreenWidth : fullScreenMargin));
                        if (scroll2 <= maxWidth + halfScreenWidth) {
                            if (j % 2 == 1) {
                                canvas.drawText(timeNus + "f", scroll2, baseLine, mPaint);
                                timeNus = timeNus + 5;
                            } else {
                                canvas.drawCircle(scroll2, circleY, 2.0F, mPaint);
                            }
                        }
                    }
                }
            }
        } else if (ScaleUtils.currentLevel == ScaleUtils.LEVEL_5) {
            // 居中基线
            Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
            float dy = (fontMetrics.bottom - fontMetrics.top) / 2.0F - fontMetrics.bottom;
            float baseLine = circleY + dy;

            for (int i = 0; i <= allTimeSeconds; i++) {
                // i秒的毫秒数
                int playTime = i * 1000;
                int scroll = (int) (playTime * oneSecondsPx + (isAddDefaultMargin ? halfScreenWidth : fullScreenMargin));
                if (scroll <= maxWidth + halfScreenWidth) {
                    canvas.drawText(TimeUtils.msecToTime(playTime), scroll, baseLine, mPaint);
                }
                if (i != 0) {
                    int timeNus = 3;
                    // 前一秒内的帧刻度：奇数位置画帧数，偶数位置画圆点
                    for (int j = 0; j < 19; j++) {
                        // Nineteen steps of 0.05 s. The nine odd j get labels 3f through 27f in
                        // steps of 3, and the ten even j get dots.
                        int scroll2 = (int) ((i - 1 + (j + 1) * 0.05F) * 1000.0F * oneSecondsPx + (isAddDefaultMargin ? halfScreenWidth : fullScreenMargin));
                        if (scroll2 <= maxWidth + halfScreenWidth) {
                            if (j % 2 == 1) {
                                canvas.drawText(timeNus + "f", scroll2, baseLine, mPaint);
                                timeNus = timeNus + 3;
                            } else {
                                canvas.drawCircle(scroll2, circleY, 2.0F, mPaint);
                            }
                        }
                    }
                }
            }
        } else if (ScaleUtils.currentLevel == ScaleUtils.LEVEL_6) {
            // 居中基线
            Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
            float dy = (fontMetrics.bottom - fontMetrics.top) / 2.0F - fontMetrics.bottom;
            float baseLine = circleY + dy;

            for (int i = 0; i <= allTimeSeconds; i++) {
                // i秒的毫秒数
                int playTime = i * 1000;
                int scroll = (int) (playTime * oneSecondsPx + (isAddDefaultMargin ? halfScreenWidth : fullScreenMargin));
                if (scroll <= maxWidth + halfScreenWidth) {
                    canvas.drawText(TimeUtils.msecToTime(playTime), scroll, baseLine, mPaint);
                }
                if (i != 0) {
                    int timeNus = 2;
                    // 前一秒内的帧刻度：奇数位置画帧数，偶数位置画圆点
                    for (int j = 0; j < 29; j++) {
                        // Twenty-nine steps of 0.033 s. The fourteen odd j get labels 2f through
                        // 28f, and the fifteen even j get dots.
                        int scroll2 = (int) ((i - 1 + (j + 1) * 0.033F) * 1000.0F * oneSecondsPx + (isAddDefaultMargin ? halfScreenWidth : fullScreenMargin));
                        if (scroll2 <= maxWidth + halfScreenWidth) {
                            if (j % 2 == 1) {
                                canvas.drawText(timeNus + "f", scroll2, baseLine, mPaint);
                                timeNus = timeNus + 2;
                            } else {
                                canvas.drawCircle(scroll2, circleY, 2.0F, mPaint);
                            }
                        }
                    }
                }
            }
        }
    }

    /*-----------------------计算控件大小------------------------*/

    /**
     * 需要时间轴 全屏和半屏两种情况
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size from the parent's specs is discarded. Width is always maxWidth plus the side
        // padding (screenWidth, or 2 × fullScreenMargin), and height is always defaultHeight.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(maxWidth + (isAddDefaultMargin ? screenWidth : (fullScreenMargin * 2)), defaultHeight);
    }

    /**
     * 设置时间轴的初始长度
     *
     * @param videoDuration 时间轴 毫秒单位
     */
    public void initTimeLine(long videoDuration) {
        // Makes onDraw use the fixed two-second pattern until the next changeTimeLine.
        isSingleUsed = true;
        this.videoDuration = videoDuration;
        // onMeasure 根据控件的长度变化 重新绘制 onDraw 生成画布尺寸大小
        maxWidth = (int) (videoDuration * oneSecondsPx);
        // The specs passed here have no effect, because onMeasure always sets its own size from
        // maxWidth. The layout request lets the parent give the view that size once it is laid out.
        measure(0, MeasureSpec.EXACTLY);
        requestLayout();
        // Redraws so onDraw recomputes allTimeSeconds from the new duration.
        invalidate();
    }

    /**
     * 根据视频时长动态修改控件大小 内部使用 长度有滑动修改 不需要滑动重新赋值
     *
     * @param width    长度
     * @param duration 视频时长
     */
    public void changeTimeLine(int width, long duration) {
        // maxWidth comes from duration, but the layout width below uses the caller's width. The
        // two differ whenever width is not duration × oneSecondsPx, and the level clipping uses
        // maxWidth.
        maxWidth = (int) (duration * oneSecondsPx);
        this.videoDuration = duration;
        // Switches onDraw to the level-based pattern. invalidate is only called inside the branch
        // below, so when the width is unchanged no redraw is requested here.
        isSingleUsed = false;
        // Resizes only when the target width differs from the current laid-out width.
        // getLayoutParams() is dereferenced, so the view must already have layout params.
        if (width + (isAddDefaultMargin ? screenWidth : fullScreenMargin * 2) != getWidth()) {
            if (getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
                layoutParams.width = width + (isAddDefaultMargin ? screenWidth : fullScreenMargin * 2);
                // setLayoutParams triggers a new layout pass that applies the new width.
                setLayoutParams(layoutParams);
            } else {
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.width = width + (isAddDefaultMargin ? screenWidth : fullScreenMargin * 2);
                setLayoutParams(layoutParams);
            }
            invalidate();
        }
    }

    /**
     * 根据视频时长动态修改控件大小 给到缩放使用 每次都赋值
     *
     * @param duration 毫秒单位
     */
    public void changeTimeLine(long duration) {
        // Width uses the same formula as maxWidth, so the two agree. For example, 10000 ms at
        // 0.081 px/ms gives 810 px.
        changeTimeLine((int) (duration * oneSecondsPx), duration);
    }

    @Override
    public void notifyWidth(int width, long duration) {
        Log.d(TAG, "观察者模式回调长度：" + width + "----" + duration);
        // Observer entry point: width and duration come from the notifying subject and go straight
        // to the resizing overload, which also switches to the level-based pattern.
        changeTimeLine(width, duration);
    }

    /*----------------------------------------*/

    /**
     * 滚动设置时间轴下的播放时间 人为移动使用时间轴 内部使用
     *
     * @param time 需要换算
     */
    public void smoothScrollByTime(long time) {
        // Maps time to a share of maxWidth by dividing by videoDuration × 1000. For example, with
        // videoDuration 10000 and maxWidth 810, time 5,000,000 gives 0.5 × 810 = 405 px. The float
        // cast keeps the ratio from truncating to zero.
        int disPx = Math.round((float) time / (videoDuration * 1000L) * maxWidth);
        // Caps the scroll at maxWidth but passes negative values through. With a zero
        // videoDuration the ratio is not finite: Math.round turns NaN into 0 and infinity into
        // Integer.MAX_VALUE, which this cap then reduces.
        scrollTo(disPx > maxWidth ? maxWidth : disPx, 0);
    }

    /*----------------------get set-------------------------------*/

    public int getMaxWidth() {
        // Width of the time span alone, without the side padding added in onMeasure.
        return maxWidth;
    }

    public float getOneSecondsPx() {
        return oneSecondsPx;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public int getFullScreenMargin() {
        return fullScreenMargin;
    }

    /**
     * Works like changeTimeLine, but the layout width comes from the new duration and isSingleUsed
     * is left as is, so the current pattern choice is kept.
     */
    public void refreshTimeLine(long videoDuration) {
        this.videoDuration = videoDuration;
        maxWidth = (int) (videoDuration * oneSecondsPx);
        if (maxWidth + (isAddDefaultMargin ? screenWidth : fullScreenMargin * 2) != getWidth()) {
            if (getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
                layoutParams.width = maxWidth + (isAddDefaultMargin ? screenWidth : fullScreenMargin * 2);
                setLayoutParams(layoutParams);
            } else {
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.width = maxWidth + (isAddDefaultMargin ? screenWidth : fullScreenMargin * 2);
                setLayoutParams(layoutParams);
            }
            invalidate();
        }
    }

    /**
     * Swaps in a new px-per-ms rate and redraws. maxWidth changes but the layout params do not, so
     * the view keeps its old width until changeTimeLine or refreshTimeLine runs.
     */
    public void setTrackScale(float scale, float secondsPx) {
        oneSecondsPx = secondsPx;
        maxWidth = (int) (videoDuration * secondsPx);
        invalidate();
    }
}
