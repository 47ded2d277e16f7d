/*
 * Hosts the voice change screen. A save button on the right of the title bar calls
 * executeVoiceChange on the hosted fragment.
 */
package com.valtaza.audio.edit;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.hjq.bar.TitleBar;

public class AudioVoiceChangeActivity extends BaseAudioCommonActivity {

    public static void start(Context context, String oriAudioPath) {
        startForRet(context, AudioVoiceChangeActivity.class, oriAudioPath, null);
    }

    private AudioVoiceChangeFragment mFragment;

    @Override
    protected void onConfigTitleBar(TitleBar titleBar) {
        super.onConfigTitleBar(titleBar);
        titleBar.setTitle(R.string.ae_audio_voice_change);
        titleBar.setRightTitle(com.valtaza.common.res.R.string.save);
    }

    @Override
    protected Fragment getFragmentBy(String oriAudioPath) {
        // The fragment is created once and kept, so the save click acts on the fragment the user
        // is editing.
        if (mFragment == null) {
            mFragment = (AudioVoiceChangeFragment) AudioVoiceChangeFragment.newInstance(AudioVoiceChangeFragment.class, oriAudioPath);
        }
        return mFragment;
    }

    @Override
    public void onRightClick(View view) {
        // A click before the fragment exists does nothing.
        if (mFragment != null) {
            mFragment.executeVoiceChange();
        }
    }
}
