/*
 * Audio track view built on BaseAvTrackView that draws one waveform bitmap stretched over the full
 * slide range. initAttrs loads the bitmap from the av_audio_wave_bmp attribute and falls back to
 * the aa_icon_track mipmap. A view created without attributes leaves initAttrs early and has no
 * bitmap, so it draws no content until setAudioWaveBmp provides one.
 */
package com.selranor.bottomtrackviewlib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.selranor.bottomtrackviewlib.BaseAvTrackView;
import com.selranor.bottomtrackviewlib.R;
import com.blankj.utilcode.util.ImageUtils;

public class StkAudioTrackView extends BaseAvTrackView
{
    protected Bitmap mAudioWaveBmp;
    
    public StkAudioTrackView(Context context)
    {
        this(context, null);
    }
    
    public StkAudioTrackView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }
    
    public StkAudioTrackView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
    
    @Override
    protected void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);
        if(attrs == null){
            return;
        }

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.StkAudioTrackView);
        Drawable drawable = ta.getDrawable(R.styleable.StkAudioTrackView_av_audio_wave_bmp);
        if(drawable != null){
            mAudioWaveBmp = ImageUtils.drawable2Bitmap(drawable);
        }

        if(mAudioWaveBmp == null){
            mAudioWaveBmp = BitmapFactory.decodeResource(getResources(), R.mipmap.aa_icon_track);
        }
        ta.recycle();
    }

    @Override
    protected void drawTrackContent(Canvas canvas){
        if(mAudioWaveBmp == null){
            return;
        }
		
		// Keeps the shadow rectangle's vertical bounds but widens it to span from the left bar's
		// minimum position to the right bar's maximum position.
		RectF src = new RectF(mLeftShadowRectF);
        src.left = mLeftSlideBarMinLeft;
        src.right = mRightSlideBarMaxRight;
		// A null source rectangle scales the whole bitmap into the target, whatever its aspect
		// ratio.
		canvas.drawBitmap(mAudioWaveBmp, null, src, null);
    }

    public void setAudioWaveBmp(Bitmap bmp){
        mAudioWaveBmp = bmp;
        // Queues the redraw on the view's message queue, so it runs on the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

}
