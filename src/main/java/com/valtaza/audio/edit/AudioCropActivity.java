/*
 * Hosts the audio crop fragment under a titled bar whose right-side action runs the crop.
 */
package com.valtaza.audio.edit;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.hjq.bar.TitleBar;

public class AudioCropActivity extends BaseAudioCommonActivity {

    public static void start(Context context, String audioPath) {
        startForRet(context, AudioCropActivity.class, audioPath, null);
    }

    private AudioCropFragment mFragment;


    @Override
    protected Fragment getFragmentBy(String audioPath) {
        // Created once and cached, so the right-side tap acts on the fragment that is displayed.
        if (mFragment == null) {
            mFragment = (AudioCropFragment) AudioCropFragment.newInstance(AudioCropFragment.class, audioPath);
        }
        return mFragment;
    }

    @Override
    protected void onConfigTitleBar(TitleBar titleBar) {
        super.onConfigTitleBar(titleBar);
        titleBar.setTitle(R.string.ae_audio_crop);
        titleBar.setRightTitle(R.string.ae_crop);
    }


    @Override
    public void onRightClick(View v) {
        // Until getFragmentBy has created the fragment, the tap is ignored.
        if (mFragment != null) {
            mFragment.executeCrop();
        }
    }

}
