/*
 * Trims the video at mPath to the start and end picked on a range bar spanning its duration, and
 * refuses to run when the range still covers the whole video.
 */
package com.valtaza.ve.cut;

import android.widget.LinearLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.selranor.bottomtrackviewlib.widget.StkAudioTrackView;
import com.valtaza.ve.EditorHolder;
import com.valtaza.ve.R;
import com.valtaza.ve.base.BaseVideoEditActivity;

/** Keeps the selected range; the whole video is no cut. */
public class VideoCutActivity extends BaseVideoEditActivity {

    private StkAudioTrackView mRange;

    @Override
    protected int getTitleRes() {
        return R.string.ve_cut;
    }

    @Override
    protected void initPanel(LinearLayout panel) {
        mRange = addRange(panel, R.string.ve_cut_range);
    }

    @Override
    protected void onStartClick() {
        // Start at or before 0 and end at or past the duration would remove nothing, so the editor
        // is not called.
        if (mRange.getStartTime() <= 0 && mRange.getEndTime() >= mRange.getDuration()) {
            ToastUtils.showShort(R.string.ve_cut_full_range);
            return;
        }
        EditorHolder.editor().videoCut(mPath, mRange.getStartTime(), mRange.getEndTime(), createEditorListener(OUT_VIDEO));
    }
}
