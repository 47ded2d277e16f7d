/*
 * Draws a speed ruler whose ticks slide under a fixed center pointer and turns the slide into a
 * value. mOffset shifts every tick by the same amount, so the tick under the center holds
 * mMinValue + |mOffset| / lineMargin × mPerValue. Drags and fling steps from the Scroller, polled
 * in computeScroll, both pass through changeMoveAndValue, which clamps the offset to [mMaxOffset,
 * 0]. Release and the fling's end pass through countMoveEnd, which snaps to the nearest tick; both
 * report the value to the RuleCallBack, while setProgress and setDefaultInfo only reposition.
 */
package com.selranor.bottomtrackviewlib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.selranor.bottomtrackviewlib.utils.NumsUtils;
import com.blankj.utilcode.util.ConvertUtils;

/**
 * @description :录像快慢view(速度条展示)
 */
public class SpeedRuleView extends View {
    private String TAG = getClass().getName();

    private Context mContext;
    //setProgress为当前打开App 速率的默认值
    private int DEFAULT_VALUE = 100;
    //指针的颜色
    private int pointerLineColor = Color.parseColor("#FF235C");
    //中线的颜色--主要是刻度范围的线
    private int midLineColor = Color.parseColor("#ffffff");
    //小线的颜色--主要是progress值之间的线
    private int smallLineColor = Color.parseColor("#ffffff");

    //中线条的宽度
    private int midLineWidth;
    //中线条的高度
    private int midLineHeight;
    //宽度比较小的高度
    private int smallLineHeight;
    //宽度比较小的宽度
    private int smallLineWidth;
    //图形的宽度
    private int viewWidth;
    //自定义view的高度
    private int viewHeight;
    //指针的高度
    private int pointerHeight;
    //指针线的宽度
    private int pointWidth;

    private RectF pointRectF;
    private RectF lineRectF;
    private Paint mPaint;
    private int mMaxValue = 400;
    private int mMinValue = 25;
    private int mPerValue = 5;

    //当前数值进度
    private int currentPointerValue = DEFAULT_VALUE;
    //整个刻度范囤的个数
    private int totalLine = 0;
    //刻度线条之间的间距
    private int lineMargin;
    //画笔基线的高度
    private int lineBaseHeight = ConvertUtils.dp2px(30);
    //指针的圆点
    private RectF circleRectF = new RectF();
    private VelocityTracker mVelocityTracker;
    private Scroller mScroller;
    private int mMinVelocity;
    //当前滑动的偏移量
    private int mOffset;
    //当前偏移的移动位量
    private int mMove;
    private int mMaxOffset;
    //上一次触摸的X
    private int mLastX;
    private RuleCallBack ruleCallBack;
    //字体
    Paint.FontMetrics fontMetrics;
    //数字的透明度支持改变
    private boolean mAlphaEnable = false;
    //是否展示值
    private boolean showTextValue = true;
    //数字距离刻度线的高度
    int textMarginTop = ConvertUtils.dp2px(14);
    //圆点距离刻度线的高度
    int circleMarginTop = ConvertUtils.dp2px(6);
    //圆点的半径
    int circleRadios = ConvertUtils.dp2px(2);

    public SpeedRuleView(Context context) {
        this(context, null);
    }

    public SpeedRuleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeedRuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mScroller = new Scroller(mContext);
        initView();
    }

    private void initView() {
        setBackgroundColor(Color.TRANSPARENT);
        smallLineHeight = ConvertUtils.dp2px(6);
        smallLineWidth = ConvertUtils.dp2px(1);
        midLineHeight = ConvertUtils.dp2px(24);
        midLineWidth = ConvertUtils.dp2px(1);
        pointerHeight = ConvertUtils.dp2px(24);
        pointWidth = ConvertUtils.dp2px(3);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);

        pointRectF = new RectF();
        // One tick per step including both ends: with 25..400 by 5, (400 - 25) / 5 = 75 steps, so
        // 76 ticks.
        totalLine = (int) ((double) (mMaxValue - mMinValue) / mPerValue) + 1;
        lineRectF = new RectF();
        lineMargin = ConvertUtils.dp2px(8);
        mMinVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
        // Most negative offset, reached when the last tick sits under the center: 75 steps × 8 px
        // spacing gives -600.
        mMaxOffset = -(totalLine - 1) * lineMargin;
        // Offset that puts the tick for currentPointerValue under the center: (25 - 100) / 5 × 8 =
        // -120, i.e. tick 15. Integer division truncates toward zero first, so 102 also maps to
        // -15 × 8.
        mOffset = (mMinValue - currentPointerValue) / mPerValue * lineMargin;
    }

    //设置刻度callback
    public void setRuleCallBack(RuleCallBack ruleCallBack) {
        this.ruleCallBack = ruleCallBack;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        viewWidth = getWidth();
        viewHeight = getHeight();
        drawLine(canvas);
        drawPointerLine(canvas);
    }

    /**
     * Takes tick spacing in pixels and value step, then repositions for the unchanged
     * currentPointerValue without calling the callback; a perNumValue of 0 throws
     * ArithmeticException at the integer division for mOffset.
     */
    public void setDefaultInfo(int minNum, int maxNum, int perRuleBlock, int perNumValue) {
        mMinValue = minNum;
        mMaxValue = maxNum;
        lineMargin = perRuleBlock;
        mPerValue = perNumValue;
        totalLine = (int) ((double) (mMaxValue - mMinValue) / mPerValue) + 1;
        lineRectF = new RectF();
        int block = lineMargin;
        mMinVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
        mMaxOffset = -(totalLine - 1) * block;
        mOffset = (mMinValue - currentPointerValue) / mPerValue * block;
        invalidate();
    }

    //画刻度线和刻度值
    private void drawLine(Canvas canvas) {
        int mWidth;
        //视图中心的横坐标
        mWidth = viewWidth / 2;
        mPaint.setColor(midLineColor);
        for (int i = 0; i < totalLine; i++) {
            Log.d(TAG, "当前的offset：" + mOffset);
            // Tick i is drawn at center + mOffset + i × lineMargin, so with mOffset -120 and
            // spacing 8, tick 15 lands on the center.
            float left = (float) (mWidth + mOffset + lineMargin * i);
            //离中心越远，透明度越低
            float percent = 1 - Math.abs(left - mWidth) / mWidth;
            //大刻度
            if (i % 5 == 0) {
                mPaint.setStrokeWidth(midLineWidth);
                if (mAlphaEnable) {
                    mPaint.setAlpha((int) (255 * percent * percent));
                }
                canvas.drawLine(left, lineBaseHeight - midLineHeight,
                        left, lineBaseHeight, mPaint);
                if (showTextValue) {
                    mPaint.setTextSize(ConvertUtils.sp2px(10));
                    mPaint.setColor(smallLineColor);
                    mPaint.setTextAlign(Paint.Align.CENTER);
                    fontMetrics = mPaint.getFontMetrics();
                    //基线上高度的1/2，方便字体居中
                    float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
                    // The text baseline sits half the font's full height below the tick base plus
                    // textMarginTop, so labels hang under the ticks.
                    float newY = fontTotalHeight / 2 + lineBaseHeight + textMarginTop;
                    // The label is the tick value divided by 100, e.g. 125 becomes 1.25 before
                    // formatting.
                    canvas.drawText("" + NumsUtils.formatOneDecimal((mMinValue + i * mPerValue) / 100.0), (int) left, newY, mPaint);
                }
            } else {
                mPaint.setStrokeWidth(smallLineWidth);
                if (mAlphaEnable) {
                    mPaint.setAlpha((int) (255 * percent * percent));
                }
                //小刻度
                canvas.drawLine(left, lineBaseHeight - smallLineHeight,
                        left, lineBaseHeight, mPaint);
            }
        }
    }

    //画指针
    private void drawPointerLine(Canvas canvas) {
        mPaint.setColor(pointerLineColor);
        // The pointer is centered by halving (width - pointWidth) with a shift, and rises
        // pointerHeight above the ticks' base line.
        pointRectF.left = (viewWidth - pointWidth) >> 1;
        pointRectF.right = pointRectF.left + pointWidth;
        pointRectF.top = lineBaseHeight - pointerHeight;
        pointRectF.bottom = lineBaseHeight;
        canvas.drawRect(pointRectF, mPaint);

        //绘制指针的底部圆点
        mPaint.setColor(smallLineColor);
        circleRectF.top = lineBaseHeight + circleMarginTop;
        circleRectF.bottom = circleRectF.top + circleRadios;
        // The rect only supplies the dot's center: x at the pointer's center, y at circleMarginTop
        // + circleRadios / 2 below the base line.
        circleRectF.left = pointRectF.centerX() - circleRadios;
        circleRectF.right = pointRectF.centerX() + circleRadios;
        canvas.drawCircle(circleRectF.centerX(), circleRectF.centerY(), circleRadios, mPaint);
    }


    /**
     * 根据progress反向设置offset
     */
    public void setProgress(int currentValue) {
        // Stores the value and derives the offset with the same formula as initialisation; no
        // range check or callback happens here.
        currentPointerValue = currentValue;
        //这个算出速度后还要转换成offset
        mOffset = (mMinValue - currentValue) / mPerValue * (lineMargin);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        int mCurTouchX = (int) event.getX();
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mLastX = mCurTouchX;
                mMove = 0;

                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left gives a positive mMove; subtracting it from mOffset slides
                // the ticks left and raises the value.
                mMove = mLastX - mCurTouchX;
                Log.d(TAG, "当前是滑动事件：" + mMove);
                changeMoveAndValue();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMove = mLastX - mCurTouchX;
                countMoveEnd();
                countVelocityTracker();
                // mLastX is not updated here because countMoveEnd has already zeroed it for the
                // fling.
                return false;
        }
        mLastX = mCurTouchX;
        return true;
    }

    /**
     * 当手指抬起时， 根据当前的速度使用Scroller来完成一段惯性滑动
     */
    private void countVelocityTracker() {
        // Velocity is in pixels per second; only a speed above the system minimum fling velocity
        // starts inertia.
        mVelocityTracker.computeCurrentVelocity(1000);//初始化速率的单位
        float xVelocity = mVelocityTracker.getXVelocity();//初始化速度
        if (Math.abs(xVelocity) > mMinVelocity) {
            // The fling starts at x 0 with unbounded limits; computeScroll turns each change of
            // currX into a move, and reaching either ruler end stops it.
            mScroller.fling(0, 0, (int) xVelocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE,
                    0, 0);
        }
    }

    /**
     * 当滑动结束时，对当前的位置进行调整
     */
    private void countMoveEnd() {
        // Applies the last move, clamps, rounds to the nearest tick and re-derives mOffset from
        // that value to snap: offset -123 with spacing 8 gives round(15.375) = 15, value 100,
        // offset -120.
        mOffset -= mMove;
        if (mOffset <= mMaxOffset) {
            mOffset = mMaxOffset;
        } else if (mOffset >= 0) {
            mOffset = 0;
        }
        // Zeroing mLastX matches the fling's start at x 0, since countVelocityTracker runs right
        // after this on release.
        mLastX = 0;
        mMove = 0;
        changeValue();
        //根据当前Value，重新计算offset
        mOffset = (mMinValue - currentPointerValue) / mPerValue * lineMargin;
        notifyValueChange();
        postInvalidate();
    }

    private void notifyValueChange() {
        if (null != ruleCallBack) {
            ruleCallBack.ruleValueChanged(currentPointerValue);
        }
    }

    /**
     * 当滑动时，将offset叠加上move位置，并根据offset换算成对应的进度值
     */
    private void changeMoveAndValue() {
        mOffset -= mMove;
        Log.d(TAG, "当前的offset：" + mOffset + "----->" + mMaxOffset);
        // Hitting either end clamps the offset, drops the pending move and stops any fling.
        if (mOffset <= mMaxOffset) {
            mOffset = mMaxOffset;
            mMove = 0;
            mScroller.forceFinished(true);
        } else if (mOffset >= 0) {
            mOffset = 0;
            mMove = 0;
            mScroller.forceFinished(true);
        }
        changeValue();
        notifyValueChange();
        postInvalidate();
    }

    public void setShowTextValue(boolean showTextValue) {
        this.showTextValue = showTextValue;
    }

    private void changeValue() {
        //算出当前的progress值
        currentPointerValue = mMinValue + (Math.round(Math.abs(mOffset) * 1.0f / lineMargin)) * mPerValue;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Runs during each redraw; the postInvalidate in changeMoveAndValue schedules the next
        // frame while the fling runs.
        if (mScroller.computeScrollOffset()) {
            //惯性滑动到达终点时进行位置调整
            if (mScroller.getCurrX() == mScroller.getFinalX()) {
                mMove = mLastX - mScroller.getCurrX();
                countMoveEnd();
            } else {
                int xPosition = mScroller.getCurrX();
                // A fling to the right raises currX and gives a negative mMove, so the value falls
                // just as with a rightward drag.
                mMove = (mLastX - xPosition);
                changeMoveAndValue();
                mLastX = xPosition;
            }
        }
    }

    //刻度回调
    public interface RuleCallBack {
        /**
         * 改变值
         */
        void ruleValueChanged(int currentValue);
    }

}
