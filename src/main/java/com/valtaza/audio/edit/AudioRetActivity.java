/*
 * Result preview screen. It passes an audio file path to AudioRetFragment under the "path" extra,
 * and the result that fragment sets on this activity goes back to the caller.
 */
package com.valtaza.audio.edit;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.hjq.bar.TitleBar;

import stark.common.basic.base.BaseTitleBarFragmentActivity;
import stark.common.basic.utils.ActivityUtil;
import stark.common.basic.utils.StatusBarUtils;

public class AudioRetActivity extends BaseTitleBarFragmentActivity {

    /**
     * requestCode may be null and is passed to ActivityUtil unchanged.
     */
    public static void startForRet(Object contextOrFrg, String oriAudioPath, Integer requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("path", oriAudioPath);
        ActivityUtil.startActivityForRet(contextOrFrg, AudioRetActivity.class, bundle, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar is made transparent with dark text before super.onCreate runs.
        StatusBarUtils.setStatusTransparent(this);
        StatusBarUtils.setSystemStatusTextColor(true, this);
        super.onCreate(savedInstanceState);
    }

    private AudioRetFragment mFragment;

    @Override
    protected Fragment getFragment() {
        // If the intent or the extra is missing, the path stays null and the fragment receives
        // null.
        Intent intent = getIntent();
        String oriAudioPath = null;
        if (intent != null) {
            oriAudioPath = intent.getStringExtra("path");
        }
        // Each call builds a new fragment and replaces the stored reference.
        mFragment = (AudioRetFragment) AudioRetFragment.newInstance(AudioRetFragment.class, oriAudioPath);
        return mFragment;
    }

    @Override
    protected void onConfigTitleBar(TitleBar titleBar) {
        super.onConfigTitleBar(titleBar);
        titleBar.setTitle(com.valtaza.common.res.R.string.ret_preview);
    }
}
