/*
 * Hosts the audio concat fragment under a titled bar whose right-side action starts the concat.
 */
package com.valtaza.audio.edit;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.hjq.bar.TitleBar;

public class AudioConcatActivity extends BaseAudioCommonActivity {

    public static void start(Context context, String audioPath) {
        startForRet(context, AudioConcatActivity.class, audioPath, null);
    }

    private AudioConcatFragment mFragment;

    @Override
    protected Fragment getFragmentBy(String audioPath) {
        // The fragment is created once and cached, so onRightClick reaches the same instance that
        // is shown.
        if (mFragment == null) {
            mFragment = (AudioConcatFragment) AudioConcatFragment.newInstance(AudioConcatFragment.class, audioPath);
        }
        return mFragment;
    }

    @Override
    protected void onConfigTitleBar(TitleBar titleBar) {
        super.onConfigTitleBar(titleBar);
        titleBar.setTitle(R.string.ae_audio_concat);
        titleBar.setRightTitle(R.string.ae_concat);
    }


    @Override
    public void onRightClick(View v) {
        // The field is null until getFragmentBy has run, so a tap before then does nothing.
        if (mFragment != null) {
            mFragment.executeEdit();
        }
    }

}
