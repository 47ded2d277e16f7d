/*
 * Hosts the format conversion fragment under a titled bar. Unlike the crop and concat screens it
 * sets no right-side action, since the fragment's own convert button starts the work.
 */
package com.valtaza.audio.edit;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.hjq.bar.TitleBar;

public class AudioFormatConvertActivity extends BaseAudioCommonActivity {

    public static void start(Context context, String audioPath) {
        startForRet(context, AudioFormatConvertActivity.class, audioPath, null);
    }

    @Override
    protected void onConfigTitleBar(TitleBar titleBar) {
        super.onConfigTitleBar(titleBar);
        titleBar.setTitle(R.string.ae_audio_format_convert);
    }

    private AudioFormatConvertFragment mFragment;

    @Override
    protected Fragment getFragmentBy(String audioPath) {
        // Built once and reused on later calls to getFragmentBy.
        if (mFragment == null) {
            mFragment = (AudioFormatConvertFragment) AudioFormatConvertFragment.newInstance(AudioFormatConvertFragment.class, audioPath);
        }
        return mFragment;
    }


}
