/*
 * Hosts one audio fragment and hands the source path from the launching intent's "path" extra to
 * getFragmentBy.
 */
package com.valtaza.audio.edit;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import stark.common.basic.base.BaseTitleBarFragmentActivity;
import stark.common.basic.utils.ActivityUtil;
import stark.common.basic.utils.StatusBarUtils;

public abstract class BaseAudioCommonActivity extends BaseTitleBarFragmentActivity {
    /**
     * Starts a subclass for a result, storing audioPath under the same "path" key that getFragment
     * reads back.
     */
    public static void startForRet(Object obj, Class<? extends BaseAudioCommonActivity> clazz, String audioPath,
                                   Integer requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("path", audioPath);
        ActivityUtil.startActivityForRet(obj, clazz, bundle, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setStatusTransparent(this);
        StatusBarUtils.setSystemStatusTextColor(true, this);
        // The status bar is made transparent with dark text before the base onCreate runs.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment getFragment() {
        String path = null;
        Intent intent = getIntent();
        if (intent != null) {
            // Without an intent or without the extra, subclasses receive a null path.
            path = intent.getStringExtra("path");
        }
        return getFragmentBy(path);
    }

    protected abstract Fragment getFragmentBy(String audioPath);
}
