/*
 * Crops the video at mPath to a rectangle drawn on its first frame. initPanel shows that frame in
 * a CropImageView and offers ratio labels read from one string split on '|'. onStartClick
 * optionally shrinks the drawn rect to the chosen ratio, scales it from frame-bitmap pixels to the
 * displayed video size and passes width, height and left-top offset to the editor.
 */
package com.valtaza.ve.crop;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.isseiaoki.simplecropview.CropImageView;
import com.valtaza.ve.EditorHolder;
import com.valtaza.ve.R;
import com.valtaza.ve.base.BaseVideoEditActivity;

import java.util.Arrays;

import stark.common.basic.media.MediaMetadataInfo;
import stark.common.basic.utils.MediaUtil;

/**
 * A crop frame over the first video frame. A fixed ratio fits the largest rect of that
 * ratio centred in the frame; the rect is scaled from the frame bitmap to the displayed video.
 */
public class VideoCropActivity extends BaseVideoEditActivity {

    /**
     * Index-aligned with the labels from ve_crop_ratios, so that string must not have more parts
     * than this array; 0 means free, with no ratio enforced.
     */
    private static final float[] RATIOS = {0f, 1f, 4f / 3, 16f / 9, 9f / 16};

    private CropImageView mCropView;
    /**
     * Starts at 0, matching the preselected first label.
     */
    private float mRatio;

    @Override
    protected int getTitleRes() {
        return R.string.ve_crop;
    }

    @Override
    protected void initPanel(LinearLayout panel) {
        mCropView = new CropImageView(this);
        panel.addView(mCropView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(240)));
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(mPath);
            // Any failure leaves the crop view without a bitmap, which onStartClick then reports.
            mCropView.setImageBitmap(retriever.getFrameAtTime(0));
        } catch (Exception ignored) {
        } finally {
            try {
                // release can itself throw, so it is wrapped to let initPanel go on.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        addOptions(panel, R.string.ve_crop_ratio, Arrays.asList(getString(R.string.ve_crop_ratios).split("\\|")), 0,
                i -> mRatio = RATIOS[i]);
    }

    @Override
    protected void onStartClick() {
        Bitmap frame = mCropView.getImageBitmap();
        MediaMetadataInfo info = MediaUtil.getMediaMetadataInfo(mPath);
        RectF rect = mCropView.getActualCropRect();
        if (frame == null || info == null) {
            ToastUtils.showShort(R.string.handle_failure);
            return;
        }
        // E.g. a 400x300 rect with ratio 1: w = min(400, 300 * 1) = 300, h = 300, re-centred on
        // the old centre.
        if (mRatio > 0) {
            float w = Math.min(rect.width(), rect.height() * mRatio);
            float h = w / mRatio;
            rect.set(rect.centerX() - w / 2, rect.centerY() - h / 2, rect.centerX() + w / 2, rect.centerY() + h / 2);
        }
        // Only an exact 90 or 270 counts as rotated here.
        boolean turned = info.getRotation() == 90 || info.getRotation() == 270;
        // Scale from bitmap pixels to displayed video size, e.g. a 1920-wide video whose frame
        // bitmap is 960 wide gives sx = 2.
        float sx = (turned ? info.getHeight() : info.getWidth()) / (float) frame.getWidth();
        float sy = (turned ? info.getWidth() : info.getHeight()) / (float) frame.getHeight();
        // Argument order is width, height, x, y, all in video pixels.
        EditorHolder.editor().videoCrop(mPath, rect.width() * sx, rect.height() * sy, rect.left * sx, rect.top * sy,
                createEditorListener(OUT_VIDEO));
    }
}
