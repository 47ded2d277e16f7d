/*
 * Changes the playback speed of the video, either over its full length or over a selected range.
 * initPanel offers only PRESETS that lie inside the editor's supported speed range, plus a mode
 * option mapped to SpeedMode by index and a range track. onStartClick runs the whole-video change
 * when the range spans the full duration. Otherwise it runs a single-segment change with the same
 * factor and mode.
 */
package com.valtaza.ve.speed;

import android.widget.LinearLayout;

import com.selranor.bottomtrackviewlib.widget.StkAudioTrackView;
import com.valtaza.ve.EditorHolder;
import com.valtaza.ve.R;
import com.valtaza.ve.base.BaseVideoEditActivity;
import com.valtaza.ve.core.IEditor;
import com.valtaza.ve.core.SpeedMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import VideoHandle.EpTimeSpeed;

/** A speed factor for the whole video or, when a part is selected, for that part only. */
public class VideoSpeedActivity extends BaseVideoEditActivity {

    private static final float[] PRESETS = {0.25f, 0.5f, 0.75f, 1.25f, 1.5f, 2f, 3f, 4f};

    private final List<Float> mFactors = new ArrayList<>();
    private float mFactor = 2f;
    private SpeedMode mMode = SpeedMode.ALL;
    private StkAudioTrackView mRange;

    @Override
    protected int getTitleRes() {
        return R.string.ve_speed;
    }

    @Override
    protected void initPanel(LinearLayout panel) {
        IEditor editor = EditorHolder.editor();
        List<String> labels = new ArrayList<>();
        for (float factor : PRESETS) {
            // Both bounds are inclusive; with a supported range of 0.5 to 2, the offered factors
            // are 0.5, 0.75, 1.25, 1.5 and 2.
            if (factor >= editor.supportMinSpeed() && factor <= editor.supportMaxSpeed()) {
                mFactors.add(factor);
                labels.add(factor + "x");
            }
        }
        // The default factor is 2x; indexOf returns -1 when 2 was filtered out above.
        addOptions(panel, R.string.ve_speed_factor, labels, mFactors.indexOf(mFactor), i -> mFactor = mFactors.get(i));
        // The string resource is split on the '|' character, and each part's index must match the
        // order of SpeedMode.values().
        addOptions(panel, R.string.ve_speed_mode, Arrays.asList(getString(R.string.ve_speed_modes).split("\\|")), 0,
                i -> mMode = SpeedMode.values()[i]);
        mRange = addRange(panel, R.string.ve_range);
    }

    @Override
    protected void onStartClick() {
        // A range from 0 to the full duration counts as the whole video, so the plain whole-video
        // call is used.
        if (mRange.getStartTime() <= 0 && mRange.getEndTime() >= mRange.getDuration()) {
            EditorHolder.editor().videoChangeSpeed(mPath, mFactor, mMode, createEditorListener(OUT_VIDEO));
        } else {
            EditorHolder.editor().segmentChangeSpeed(mPath, Collections.singletonList(
                    new EpTimeSpeed(mRange.getStartTime(), mRange.getEndTime(), mFactor)), mMode, createEditorListener(OUT_VIDEO));
        }
    }
}
