/*
 * The frame is always free-form here: the library's crop modes and fixed aspect ratios set through
 * setCropMode are absent, as is its getCroppedBitmap, so only getActualCropRect gives the chosen
 * area, as a rectangle in bitmap pixels.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Stand-in for SimpleCropView's CropImageView (not served): shows a bitmap fitted in the view
 * with a movable, resizable crop frame, and reports the frame in bitmap pixels.
 */
public class CropImageView extends ImageView
{
    private static final float HANDLE = 24f;

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dimPaint = new Paint();
    private final RectF imageRect = new RectF();
    private final RectF frame = new RectF();
    private Bitmap bitmap;
    private float initialFrameScale = 1f;
    private boolean cropEnabled = true;
    private boolean frameReady;
    private int dragMode;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3f);
        dimPaint.setColor(0x99000000);
    }

    public void setInitialFrameScale(float scale) {
        initialFrameScale = scale;
    }

    /** Shows or hides the frame; the frame itself is kept. */
    public void setCropEnabled(boolean enabled) {
        cropEnabled = enabled;
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        boolean sameSize = bitmap != null && bm != null && bitmap.getWidth() == bm.getWidth() && bitmap.getHeight() == bm.getHeight();
        bitmap = bm;
        super.setImageBitmap(bm);
        if (!sameSize) {
            frameReady = false;
        }
        layoutImage();
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    /** The crop frame in bitmap pixels. */
    public RectF getActualCropRect() {
        if (bitmap == null || imageRect.isEmpty()) {
            return new RectF();
        }
        float scale = bitmap.getWidth() / imageRect.width();
        return new RectF((frame.left - imageRect.left) * scale, (frame.top - imageRect.top) * scale,
                (frame.right - imageRect.left) * scale, (frame.bottom - imageRect.top) * scale);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        frameReady = false;
        layoutImage();
    }

    private void layoutImage() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        RectF old = new RectF(imageRect);
        imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(imageRect.left, imageRect.top);
        setImageMatrix(matrix);
        if (!frameReady) {
            float fw = w * initialFrameScale;
            float fh = h * initialFrameScale;
            frame.set(imageRect.centerX() - fw / 2, imageRect.centerY() - fh / 2, imageRect.centerX() + fw / 2, imageRect.centerY() + fh / 2);
            frameReady = true;
        } else if (!old.equals(imageRect) && !old.isEmpty()) {
            Matrix map = new Matrix();
            map.setRectToRect(old, imageRect, Matrix.ScaleToFit.FILL);
            map.mapRect(frame);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!cropEnabled || bitmap == null) {
            return;
        }
        Path outside = new Path();
        outside.addRect(imageRect, Path.Direction.CW);
        outside.addRect(frame, Path.Direction.CCW);
        canvas.drawPath(outside, dimPaint);
        canvas.drawRect(frame, framePaint);
        for (float x : new float[]{frame.left, frame.right}) {
            for (float y : new float[]{frame.top, frame.bottom}) {
                canvas.drawCircle(x, y, HANDLE / 2, framePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!cropEnabled || bitmap == null) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragMode = hit(x, y);
                lastX = x;
                lastY = y;
                return dragMode != 0;
            case MotionEvent.ACTION_MOVE:
                drag(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                dragMode = 0;
                return true;
        }
    }

    // Bits: 1 left, 2 top, 4 right, 8 bottom edge; 16 the whole frame.
    private int hit(float x, float y) {
        int mode = 0;
        boolean inY = y > frame.top - HANDLE && y < frame.bottom + HANDLE;
        boolean inX = x > frame.left - HANDLE && x < frame.right + HANDLE;
        if (inY && Math.abs(x - frame.left) < HANDLE) mode |= 1;
        if (inX && Math.abs(y - frame.top) < HANDLE) mode |= 2;
        if (inY && Math.abs(x - frame.right) < HANDLE) mode |= 4;
        if (inX && Math.abs(y - frame.bottom) < HANDLE) mode |= 8;
        if (mode == 0 && frame.contains(x, y)) mode = 16;
        return mode;
    }

    private void drag(float dx, float dy) {
        if (dragMode == 16) {
            dx = Math.max(imageRect.left - frame.left, Math.min(imageRect.right - frame.right, dx));
            dy = Math.max(imageRect.top - frame.top, Math.min(imageRect.bottom - frame.bottom, dy));
            frame.offset(dx, dy);
            return;
        }
        float min = HANDLE * 2;
        if ((dragMode & 1) != 0) frame.left = Math.max(imageRect.left, Math.min(frame.right - min, frame.left + dx));
        if ((dragMode & 2) != 0) frame.top = Math.max(imageRect.top, Math.min(frame.bottom - min, frame.top + dy));
        if ((dragMode & 4) != 0) frame.right = Math.min(imageRect.right, Math.max(frame.left + min, frame.right + dx));
        if ((dragMode & 8) != 0) frame.bottom = Math.min(imageRect.bottom, Math.max(frame.top + min, frame.bottom + dy));
    }
}
