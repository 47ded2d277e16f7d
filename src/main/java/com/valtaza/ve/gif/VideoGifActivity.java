/*
 * Turns a chosen time range of the video into a GIF through the shared editor. initPanel adds a
 * range track, then width options from WIDTHS that do not exceed the video's displayed width, then
 * fps options. onStartClick rejects ranges longer than MAX_MS and passes start and end in
 * milliseconds, with width and fps, to the editor.
 */
package com.valtaza.ve.gif;

import android.widget.LinearLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.selranor.bottomtrackviewlib.widget.StkAudioTrackView;
import com.valtaza.ve.EditorHolder;
import com.valtaza.ve.R;
import com.valtaza.ve.base.BaseVideoEditActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stark.common.basic.media.MediaMetadataInfo;
import stark.common.basic.utils.MediaUtil;

/** A range of at most 10 s as a GIF of the chosen width (not above the video's) and fps. */
public class VideoGifActivity extends BaseVideoEditActivity {

    private static final int MAX_MS = 10000;
    private static final int[] WIDTHS = {240, 320, 480};
    private static final int[] FPS = {5, 10, 15};

    private final List<Integer> mWidths = new ArrayList<>();
    private StkAudioTrackView mRange;
    private int mWidth;
    private int mFps = 10;

    @Override
    protected int getTitleRes() {
        return R.string.ve_gif;
    }

    @Override
    protected void initPanel(LinearLayout panel) {
        mRange = addRange(panel, R.string.ve_gif_range);
        MediaMetadataInfo info = MediaUtil.getMediaMetadataInfo(mPath);
        // This is the width as displayed: at rotation 90 or 270 the stored height is the on-screen
        // width, so a 1920x1080 frame rotated 90 gives 1080. Without metadata it is 0.
        int videoWidth = info == null ? 0 : (info.getRotation() % 180 == 0 ? info.getWidth() : info.getHeight());
        List<String> labels = new ArrayList<>();
        for (int width : WIDTHS) {
            // The first preset is always kept, so the list is never empty. With videoWidth 300
            // only 240 is offered, and with 0 it is also just 240.
            if (width <= videoWidth || mWidths.isEmpty()) {
                mWidths.add(width);
                labels.add(String.valueOf(width));
            }
        }
        mWidth = mWidths.get(0);
        addOptions(panel, R.string.ve_gif_width, labels, 0, i -> mWidth = mWidths.get(i));
        // Default index 1 matches the initial mFps of 10, and these labels must stay in step with
        // FPS.
        addOptions(panel, R.string.ve_gif_fps, Arrays.asList("5", "10", "15"), 1, i -> mFps = FPS[i]);
    }

    @Override
    protected void onStartClick() {
        if (mRange.getEndTime() - mRange.getStartTime() > MAX_MS) {
            ToastUtils.showShort(R.string.ve_gif_too_long);
            return;
        }
        EditorHolder.editor().video2Gif(mPath, (int) mRange.getStartTime(), (int) mRange.getEndTime(), mWidth, mFps,
                createEditorListener(OUT_GIF));
    }
}
