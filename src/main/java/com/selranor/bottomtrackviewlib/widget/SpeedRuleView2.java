/*
 * Draws a horizontal speed ruler of 21 tick marks whose values run from 25 to 400, read as percent
 * of normal speed, with a red slider on the selected tick. init builds the tick values once. Each
 * onDraw then lays out the tick rectangles centred in the view, creates the slider on the first
 * draw, and labels five ticks. onTouchEvent drags the slider between the first and last tick,
 * snaps it to a tick on release, and reports the tick value divided by 100 to the listener. Tick
 * positions exist only after a draw, so dragging and setCurrentSpeed depend on an earlier onDraw.
 */
package com.selranor.bottomtrackviewlib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selranor.bottomtrackviewlib.utils.NumsUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class SpeedRuleView2 extends View {
    //最快4倍速
    private int MAX_SPEED = 400;
    //最慢1/4倍速
    private int MIN_SPEED = 25;
    //默认正常速度
    private int DEFAULT_SPEED = 100;

    //两条竖线之间的间隔
    private int lineMargin = ConvertUtils.dp2px(7);
    /**
     * Refreshed from getWidth/getHeight on every onDraw before any drawing uses them.
     */
    private int viewWidth;
    private int viewHeight;

    //需要画的竖线
    private Paint mPaint = new Paint();
    //文本画笔
    private Paint textPaint = new Paint();

    /**
     * Holds all 21 ticks in ascending value order; their rectangles are rewritten by drawLine on
     * every frame.
     */
    private List<LinePoint> linePointList = new ArrayList<>();
    /**
     * Left edge of tick 0; recomputed each frame so that the ruler stays centred when the width
     * changes.
     */
    private int startPx = 0;

    private int smallLineHeight = ConvertUtils.dp2px(6);
    private int midLineHeight = ConvertUtils.dp2px(12);
    private int maxLineHeight = ConvertUtils.dp2px(20);

    /**
     * Colours ticks outside the highlighted range, except every fifth tick, which always uses
     * midLineColor.
     */
    private int smallLineColor = Color.parseColor("#333333");
    private int midLineColor = Color.WHITE;

    //设置初始值，当前选中的是正常速度
    private int currentPosition = 10;

    //初始化滑块
    private RectF selectRectF;
    //选中的点，默认是中间点
    private LinePoint currentPoint;
    //中间点
    private LinePoint midPoint;

    /**
     * Last touch position; each ACTION_MOVE moves the slider by the change since the previous
     * event, not since ACTION_DOWN.
     */
    private float downX;
    private float downY;

    int lineWidth = ConvertUtils.dp2px(2);
    /**
     * Bounds for the slider's left edge: the left edges of the first and last ticks, set at the
     * end of drawLine.
     */
    private int minX;
    private int maxX;

    public SpeedRuleView2(Context context) {
        this(context, null);
    }

    public SpeedRuleView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeedRuleView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        //把需要的竖线初始化
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);

        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ConvertUtils.sp2px(12));
        //设置文字居中
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Four groups with different steps: ticks 0-4 are 25,30,35,40,45; 5-9 are 50 to 90 by 10;
        // 10-14 are 100 to 180 by 20; 15-20 are 200 to 400 by 40. Ticks 0, 5, 10, 15 and 20 hold
        // 25, 50, 100, 200 and 400, which drawValue labels 1/4X, 1/2X, 1X, 2X and 4X.
        for (int i = 0; i < 21; i++) {
            if (i < 5) {
                linePointList.add(new LinePoint(i * 5 + 25));
            } else if (i < 10) {
                linePointList.add(new LinePoint((i - 5) * 10 + 50));
            } else if (i < 15) {
                linePointList.add(new LinePoint((i - 10) * 20 + 100));
            } else {
                linePointList.add(new LinePoint((i - 15) * 40 + 200));
            }
        }
    }

    private SpeedRuleListener speedRuleListener;

    public interface SpeedRuleListener {
        void speedChanged(float rate);
    }

    public void setSpeedRuleListener(SpeedRuleListener speedRuleListener) {
        this.speedRuleListener = speedRuleListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Any exception from drawing is printed and that frame is left partly drawn instead of
        // crashing the view.
        try {
            viewWidth = getWidth() ;
            viewHeight = getHeight() ;
            //画竖线
            drawLine(canvas);
            //画数值
            drawValue(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void drawLine(Canvas canvas) {
        // Centres 21 slots of width lineMargin+lineWidth. Example: with lineMargin 21px and
        // lineWidth 6px, the slots take 21*27=567px, so in a 1080px view startPx=(1080-567)/2=256
        // and tick i starts at 256+27*i.
        startPx = (getWidth() - linePointList.size() * (lineMargin + lineWidth)) / 2;
        int lineLength = 0;
        for (int i = 0; i < linePointList.size(); i++) {
            LinePoint linePoint = linePointList.get(i);
            lineLength = smallLineHeight;
            int color = smallLineColor;
            if (i % 5 == 0) {
                lineLength = midLineHeight;
                color = midLineColor;
            }
            //如果selectRectF不为null，滑块与中间点之间的竖线都用midLineColor绘制
            if (selectRectF != null) {
                // Handles a slider on either side of the middle tick: the range runs from the
                // smaller left edge to the larger, and both ends are included.
                if (selectRectF.left >= midPoint.getRectF().left) {
                    if (linePoint.getRectF().left >= midPoint.getRectF().left && linePoint.getRectF().left <= selectRectF.left) {
                        color = midLineColor;
                    }
                } else {
                    if (linePoint.getRectF().left >= selectRectF.left && linePoint.getRectF().left <= midPoint.getRectF().left) {
                        color = midLineColor;
                    }
                }
            }
            mPaint.setColor(color);
            linePoint.getRectF().left = startPx + (lineWidth + lineMargin) * i;
            linePoint.getRectF().right = linePoint.getRectF().left + lineWidth;
            // 计算竖线上下位置，让其在view中上下居中
            linePoint.getRectF().top = (viewHeight - lineLength) / 2;
            linePoint.getRectF().bottom = linePoint.getRectF().top + lineLength;
            canvas.drawRect(linePoint.getRectF(), mPaint);
        }
        minX = (int) linePointList.get(0).rectF.left;
        maxX = (int) linePointList.get(linePointList.size() - 1).rectF.left;
        //如果selectRectF为null，说明没有初始化，初始化SelectRectF，选中currentPosition处的竖线，并赋值
        if (selectRectF == null) {
            // The first draw selects the middle tick (index 10, value 100) unless setCurrentSpeed
            // chose a tick before it.
            currentPoint = currentPoint != null ? currentPoint : linePointList.get(linePointList.size() / 2);
            // Middle tick, index 10 with value 100: the fixed anchor for the highlighted range.
            midPoint = linePointList.get(linePointList.size() / 2);
            selectRectF = new RectF();
            RectF rectF = currentPoint.getRectF();
            selectRectF.left = rectF.left;
            selectRectF.right = rectF.right;
            // The slider is taller than any tick (maxLineHeight) and is centred vertically in the
            // same way.
            selectRectF.top = (viewHeight - maxLineHeight) / 2;
            selectRectF.bottom = selectRectF.top + maxLineHeight;
        }
        //画红色矩形
        mPaint.setColor(Color.RED);
        // Drawn after the ticks so the slider covers the tick it marks.
        canvas.drawRect(selectRectF, mPaint);
    }

    private void drawValue(Canvas canvas) {
        for (int i = 0; i < linePointList.size(); i++) {
            if (i == 5) {
                drawText(canvas, "1/2X", (int) linePointList.get(i).rectF.centerX());
            } else if (i == 10) {
                drawText(canvas, "1X", (int) linePointList.get(i).rectF.centerX());
            } else if (i == 15) {
                drawText(canvas, "2X", (int) linePointList.get(i).rectF.centerX());
            } else if (i == 20) {
                drawText(canvas, "4X", (int) linePointList.get(i).rectF.centerX());
            } else if (i == 0) {
                drawText(canvas, "1/4X", (int) linePointList.get(i).rectF.centerX());
            }
        }

    }

    private void drawText(Canvas canvas, String txt, int x) {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float baseline = (fm.bottom - fm.top) / 2 - fm.bottom;
        // Puts the label baseline above the slider's top edge, with a further lineMargin gap and
        // an offset taken from mPaint's font metrics.
        canvas.drawText(txt, x, viewHeight / 2f - baseline - maxLineHeight/2 - lineMargin, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the gesture, so horizontal drags keep
                // reaching this view.
                getParent().requestDisallowInterceptTouchEvent(true);
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                float moveX = event.getX();
                float offsetX = moveX - downX;
                // Only the slider moves during a drag; currentPoint and the listener stay
                // unchanged until the finger lifts.
                selectRectF.left += offsetX;
                //如果划出右边界限，重新赋值
                if (selectRectF.left > maxX) {
                    selectRectF.left = maxX;
                }
                //如果划出左边界限，重新赋值
                if (selectRectF.left < minX) {
                    selectRectF.left = minX;
                }
                // Keeps the slider exactly one tick wide after it has been moved and clamped.
                selectRectF.right = selectRectF.left + lineWidth;
                downX = moveX;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                //抬起时候满足一定的条件，就会把selectRectF的left赋值给线段的left，表示当前Item选中。
                for (LinePoint point : linePointList) {
                    // The threshold is half a slot, 13.5px in the 27px example. The slider's left
                    // edge is clamped between tick lefts, so its centre never lies more than half
                    // a slot from some tick.
                    LogUtils.d(Math.abs(point.rectF.centerX() - selectRectF.centerX()), (lineMargin + lineWidth) / 2);
                    // Snaps to the first tick whose centre lies within half a spacing. If none
                    // matches, the previous currentPoint is kept and reported
                    // again.
                    if (Math.abs(point.rectF.centerX() - selectRectF.centerX()) <= (lineMargin + lineWidth) / 2f) {
                        selectRectF.left = point.getRectF().left;
                        selectRectF.right = point.getRectF().right;
                        currentPoint = point;
                        break;
                    }
                }
                if(speedRuleListener != null){
                    // Example: snapping to tick value 140 reports 1.4. This also fires on
                    // ACTION_CANCEL, and when the tick has not changed.
                    float rate = NumsUtils.formatTwoDecimals(currentPoint.getValue() / 100f);
                    speedRuleListener.speedChanged(rate);
                }
                invalidate();
                downX = 0;
                downY = 0;
                break;
            default:
                break;
        }
        // Returning true consumes ACTION_DOWN, and this is what lets the later MOVE and UP events
        // reach this view.
        return true;
    }

    public void setCurrentSpeed(float rate) {
        // Only an exact tick value selects anything. Example: 1.5 gives 150, which falls between
        // ticks 140 and 160, so the selection stays as it was and the view only redraws.
        int value = (int) (rate * 100);
        if (linePointList != null) {
            for (LinePoint point : linePointList) {
                if (point.getValue() == value) {
                    LogUtils.d("设置速度当前值：" + value);
                    // Before the first draw there is no slider; drawLine later builds it at
                    // currentPoint.
                    if (selectRectF != null) {
                        selectRectF.left = point.getRectF().left;
                        selectRectF.right = point.getRectF().right;
                    }
                    currentPoint = point;
                    break;
                }
            }
        }
        invalidate();
    }

    /**
     * A tick: value is the speed in percent, and rectF is the tick's on-screen box, filled in by
     * drawLine.
     */
    public class LinePoint {
        private RectF rectF;
        private int value;

        public LinePoint(int value) {
            this.value = value;
            rectF = new RectF();
        }

        public RectF getRectF() {
            return rectF;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }
}
