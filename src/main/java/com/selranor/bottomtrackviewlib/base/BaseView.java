/*
 * Abstract track view. All three constructors funnel into the last one, which fills the context,
 * an anti-aliased paint, the time scale, the height and the screen width, then calls init.
 * Subclass field initializers run only after this constructor returns, so any value init assigns
 * to such a field is overwritten.
 */
package com.selranor.bottomtrackviewlib.base;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.selranor.bottomtrackviewlib.utils.DensityUtil;
import com.selranor.bottomtrackviewlib.utils.ScaleUtils;

/**
 * Base of the drawn tracks: shared fields are set before the subclass's init runs.
 */
public abstract class BaseView extends View {
    protected final String TAG = getClass().getName();
    protected Context mContext;
    protected Paint mPaint;
    protected float oneSecondsPx;   // px per ms
    protected int parentHeight;     // the view height, 54 dp
    protected int videoPxWidth;
    protected int screenWidth;
    protected long videoDuration;

    public BaseView(Context context) {
        this(context, null);
    }

    public BaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Uses the shared ScaleUtils scale when it is positive, else 54 dp per 2000 ms; for
        // example, 162 px / 2000 gives 0.081 px per ms.
        oneSecondsPx = ScaleUtils.oneSecondsPx > 0 ? ScaleUtils.oneSecondsPx : DensityUtil.dip2px(context, 54) / 2000f;
        parentHeight = DensityUtil.dip2px(context, 54);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        init(attrs, defStyle);
    }

    public abstract void init(AttributeSet attrs, int defStyle);

    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // Doubles the sample size until both sides fit, so the result is a power of two; fitting
        // 1920x1080 into 200x200 gives 16.
        while (height / inSampleSize > reqHeight || width / inSampleSize > reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
