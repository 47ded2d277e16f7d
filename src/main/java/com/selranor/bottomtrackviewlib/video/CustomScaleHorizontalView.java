/*
 * Horizontal scroll container that splits each scroll change into a direction callback and also
 * forwards the raw coordinates to a second, independent listener. Over-scroll effects are switched
 * off when it is built. A pinch listener clears a touch-enabled flag from the first scale event
 * until the gesture ends. It also resets the stored scale factor to 1 on every scale step and at
 * the end.
 */
package com.selranor.bottomtrackviewlib.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.HorizontalScrollView;

import com.selranor.bottomtrackviewlib.interfaces.OnCustomScrollChangeListener;
import com.blankj.utilcode.util.LogUtils;

/**
 * @description :自定义分页横向刻度view
 */
public class CustomScaleHorizontalView extends HorizontalScrollView {
    private final String TAG = getClass().getName();
    //滑动监听
    private OnCustomScrollChangeListener onCustomScrollChangeListener;
    private OnScrollChangedListener onScrollChangedListener;
    //捏合手势
    private ScaleGestureDetector scaleGestureDetector;
    //是否支持所放
    private boolean isSupportScale = false;
    //上一次的缩放大小
    private float previousScaleFactor = 1.0f;
    private boolean isTouchEnable = true;
    //缩放手势监听
    private ScaleGestureDetector.SimpleOnScaleGestureListener scaleGestureListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            previousScaleFactor = 1.0f;
            isTouchEnable = false;
            return super.onScale(detector);
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            LogUtils.d("开始缩放了--------------------》" + detector.getScaleFactor());
            isTouchEnable = false;
            return super.onScaleBegin(detector);
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            previousScaleFactor = 1.0f;
            isTouchEnable = true;
            super.onScaleEnd(detector);
        }
    };

    public CustomScaleHorizontalView(Context context) {
        this(context, null);
    }

    public CustomScaleHorizontalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomScaleHorizontalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Over-scroll mode is never, so content stops at its bounds with no edge glow or stretch.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * 滑动监听
     *
     * @param onCustomScrollChangeListener
     */
    public void setOnCustomScrollChangeListener(OnCustomScrollChangeListener onCustomScrollChangeListener) {
        this.onCustomScrollChangeListener = onCustomScrollChangeListener;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        this.onScrollChangedListener = onScrollChangedListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // A growing or unchanged horizontal offset goes to onLeftScroll, e.g. l = 120 after 100,
        // or a change in t alone; only a smaller l reaches onRightScroll.
        if (l >= oldl) {
            //向左滑动了
            if (onCustomScrollChangeListener != null) {
                onCustomScrollChangeListener.onLeftScroll(l, oldl);
            }
        } else {
            //向右边滑动了
            if (onCustomScrollChangeListener != null) {
                onCustomScrollChangeListener.onRightScroll(l, oldl);
            }
        }
        // The raw listener is called on every change, after and independent of the direction
        // callback.
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    /**
     * Receives the same new and old scroll coordinates that onScrollChanged gets.
     */
    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

}
