/*
 * Reverses the video through the shared editor, with a switch that is on by default and decides
 * whether the audio is reversed too.
 */
package com.valtaza.ve.reverse;

import android.widget.LinearLayout;
import android.widget.Switch;

import com.valtaza.ve.EditorHolder;
import com.valtaza.ve.R;
import com.valtaza.ve.base.BaseVideoEditActivity;

/** Plays the video backwards, the audio too when the switch is on. */
public class VideoReverseActivity extends BaseVideoEditActivity {

    private Switch mReverseAudio;

    @Override
    protected int getTitleRes() {
        return R.string.ve_reverse;
    }

    @Override
    protected void initPanel(LinearLayout panel) {
        mReverseAudio = new Switch(this);
        mReverseAudio.setText(R.string.ve_reverse_audio);
        mReverseAudio.setChecked(true);
        panel.addView(mReverseAudio);
    }

    @Override
    protected void onStartClick() {
        // The video flag is fixed to true; only the audio flag comes from the switch.
        EditorHolder.editor().videoReverse(mPath, true, mReverseAudio.isChecked(), createEditorListener(OUT_VIDEO));
    }
}
