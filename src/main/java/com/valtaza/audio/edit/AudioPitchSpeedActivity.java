/*
 * Hosts the pitch and speed screen. The base activity embeds the fragment from getFragmentBy, and
 * the right title button runs executeTransform on it.
 */
package com.valtaza.audio.edit;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.hjq.bar.TitleBar;

public class AudioPitchSpeedActivity extends BaseAudioCommonActivity {

    public static void start(Context context, String oriAudioPath) {
        startForRet(context, AudioPitchSpeedActivity.class, oriAudioPath, null);
    }

    private AudioPitchSpeedFragment mFragment;

    @Override
    protected void onConfigTitleBar(TitleBar titleBar) {
        super.onConfigTitleBar(titleBar);
        titleBar.setTitle(R.string.ae_audio_pitch_speed);
        titleBar.setRightTitle(R.string.ae_transform);
    }

    @Override
    protected Fragment getFragmentBy(String oriAudioPath) {
        // The fragment is cached so the right-button click reaches the instance on screen rather
        // than a new one.
        if (mFragment == null) {
            mFragment = (AudioPitchSpeedFragment) AudioPitchSpeedFragment.newInstance(AudioPitchSpeedFragment.class, oriAudioPath);
        }
        return mFragment;
    }

    @Override
    public void onRightClick(View view) {
        // The click is ignored until the fragment exists.
        if (mFragment != null) {
            mFragment.executeTransform();
        }
    }
}
