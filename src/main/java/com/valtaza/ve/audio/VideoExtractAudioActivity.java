/*
 * Extracts the audio of the video at mPath: ExtractAudioOperationFragment collects the format and
 * calls back through IListener, and the activity then runs the editor's extraction with a listener
 * that saves the result as audio.
 */
package com.valtaza.ve.audio;

import androidx.fragment.app.Fragment;

import com.valtaza.ve.EditorHolder;
import com.valtaza.ve.R;
import com.valtaza.ve.base.BaseOperationFragment;
import com.valtaza.ve.base.BaseVideoEditActivity;

import stark.common.basic.media.audio.AudioFormat;

/** The video's audio in the chosen format. */
public class VideoExtractAudioActivity extends BaseVideoEditActivity implements ExtractAudioOperationFragment.IListener {

    @Override
    protected int getTitleRes() {
        return R.string.ve_extract_audio;
    }

    @Override
    protected Fragment getFragment() {
        ExtractAudioOperationFragment fragment = BaseOperationFragment.newInstance(new ExtractAudioOperationFragment(), mPath);
        // Without this the fragment has no one to report the chosen format to.
        fragment.setListener(this);
        return fragment;
    }

    @Override
    public void onExtractAudio(AudioFormat audioFormat) {
        // OUT_AUDIO makes the success path copy the output into public audio storage.
        EditorHolder.editor().videoExtractAudio(mPath, audioFormat, createEditorListener(OUT_AUDIO));
    }
}
