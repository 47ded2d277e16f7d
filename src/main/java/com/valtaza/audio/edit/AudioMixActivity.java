/*
 * Hosts the audio mix screen. The base activity gets its fragment through getFragmentBy, and the
 * title bar's right button starts the mix inside that fragment.
 */
package com.valtaza.audio.edit;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.hjq.bar.TitleBar;

public class AudioMixActivity extends BaseAudioCommonActivity {

    public static void start(Context context, String oriAudioPath) {
        startForRet(context, AudioMixActivity.class, oriAudioPath, null);
    }

    private AudioMixFragment mFragment;

    @Override
    protected Fragment getFragmentBy(String oriAudioPath) {
        // The fragment is created once and cached, so onRightClick reaches the same instance that
        // is on screen.
        if (mFragment == null) {
            mFragment = (AudioMixFragment) AudioMixFragment.newInstance(AudioMixFragment.class, oriAudioPath);
        }
        return mFragment;
    }

    @Override
    protected void onConfigTitleBar(TitleBar titleBar) {
        super.onConfigTitleBar(titleBar);
        titleBar.setTitle(R.string.ae_audio_mix);
        titleBar.setRightTitle(R.string.ae_mix);
    }

    @Override
    public void onRightClick(View view) {
        // The field is still null if the button is pressed before the base has asked for the
        // fragment, and the click then does nothing.
        if (mFragment != null) {
            mFragment.executeEdit();
        }
    }
}
