/*
 * Adds the save step to playback fragments. A successful edit opens the result screen with
 * REQ_GO_SAVE, and an OK result from that screen is copied to the host activity, which then
 * finishes.
 */
package com.valtaza.audio.edit;

import VideoHandle.OnEditorListener;

import android.app.Activity;
import android.content.Intent;

import androidx.databinding.ViewDataBinding;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;

// 默认跳转至保存页面的基础Fragment
public abstract class BaseAudioGoSaveFragment<DB extends ViewDataBinding> extends BaseAudioPlayFragment<DB> {

    /**
     * Subclasses launch the result screen with this code so onActivityResult recognises the reply.
     */
    protected final static int REQ_GO_SAVE = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_GO_SAVE) {
            if (resultCode == Activity.RESULT_OK) {
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        }
    }

    /**
     * Failure dismisses the dialog, shows a toast and deletes audioOutPath so no half-written file
     * remains.
     */
    protected OnEditorListener createEditorListener(String audioOutPath) {
        return new OnEditorListener() {
            @Override
            public void onSuccess() {
                dismissDialog();
                AudioRetActivity.startForRet(BaseAudioGoSaveFragment.this, audioOutPath, REQ_GO_SAVE);
            }

            @Override
            public void onFailure() {
                dismissDialog();
                ToastUtils.showShort(getString(com.valtaza.common.res.R.string.handle_failure));
                FileUtils.delete(audioOutPath);
            }

            @Override
            public void onProgress(float progress) {
            }
        };
    }
}
