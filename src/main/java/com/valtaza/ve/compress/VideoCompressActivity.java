/*
 * Compresses the video at mPath. initPanel reads its displayed size, swapping width and height
 * when rotated, offers only the preset short sides not larger than the video's short side, and
 * offers four bitrates. onStartClick scales the other side to keep the aspect ratio and rounds it
 * to an even number before calling the editor.
 */
package com.valtaza.ve.compress;

import android.widget.LinearLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.valtaza.ve.EditorHolder;
import com.valtaza.ve.R;
import com.valtaza.ve.base.BaseVideoEditActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stark.common.basic.media.MediaMetadataInfo;
import stark.common.basic.utils.MediaUtil;

/** A smaller short side (aspect kept, even sizes) and a video bitrate. */
public class VideoCompressActivity extends BaseVideoEditActivity {

    private static final int[] SHORT_SIDES = {1080, 720, 540, 480, 360};
    private static final int[] BITRATES = {4000000, 2000000, 1000000, 500000};

    /**
     * Short sides actually offered, index-aligned with the size option labels.
     */
    private final List<Integer> mSides = new ArrayList<>();
    private int mWidth;
    private int mHeight;
    /**
     * Chosen short side; 0 means no preset fits, which onStartClick rejects.
     */
    private int mSide;
    /**
     * Default 1 Mbps, matching the preselected third bitrate label.
     */
    private int mBitrate = BITRATES[2];

    @Override
    protected int getTitleRes() {
        return R.string.ve_compress;
    }

    @Override
    protected void initPanel(LinearLayout panel) {
        MediaMetadataInfo info = MediaUtil.getMediaMetadataInfo(mPath);
        if (info != null) {
            // A rotation of 90 or 270 makes rotation % 180 non-zero, so the stored sides are
            // swapped to the displayed orientation.
            boolean turned = info.getRotation() % 180 != 0;
            mWidth = turned ? info.getHeight() : info.getWidth();
            mHeight = turned ? info.getWidth() : info.getHeight();
        }
        List<String> labels = new ArrayList<>();
        for (int side : SHORT_SIDES) {
            // E.g. a 1280x720 video offers 720P, 540P, 480P and 360P; with no metadata both sides
            // stay 0 and nothing is offered.
            if (side <= Math.min(mWidth, mHeight)) {
                mSides.add(side);
                labels.add(side + "P");
            }
        }
        if (!mSides.isEmpty()) {
            mSide = mSides.get(0);
        }
        // Preselecting index 0 matches mSide's default of mSides.get(0).
        addOptions(panel, R.string.ve_compress_size, labels, 0, i -> mSide = mSides.get(i));
        addOptions(panel, R.string.ve_compress_bitrate, Arrays.asList("4Mbps", "2Mbps", "1Mbps", "0.5Mbps"), 2,
                i -> mBitrate = BITRATES[i]);
    }

    @Override
    protected void onStartClick() {
        if (mSide == 0) {
            ToastUtils.showShort(R.string.handle_failure);
            return;
        }
        int shortSide = Math.min(mWidth, mHeight);
        // E.g. 1920x1080 at 720P: shortSide 1080, landscape, so w = even(1920 * 720 / 1080 =
        // 1280.0) = 1280 and h = 720.
        int w = mWidth <= mHeight ? mSide : even(mWidth * mSide / (float) shortSide);
        int h = mWidth <= mHeight ? even(mHeight * mSide / (float) shortSide) : mSide;
        EditorHolder.editor().videoCompress(mPath, w, h, mBitrate, createEditorListener(OUT_VIDEO));
    }

    private static int even(float size) {
        // Rounds to the nearest multiple of two, e.g. 853.33 becomes round(426.67) = 427, times 2
        // = 854.
        return Math.round(size / 2) * 2;
    }
}
