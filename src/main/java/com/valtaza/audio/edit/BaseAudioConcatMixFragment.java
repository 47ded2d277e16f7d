/*
 * Holds a list of audio clips, and subclasses build the output from them in executeEdit. The list
 * starts with the "path" argument and grows with files picked from the system audio chooser, and
 * all rows play through one player owned by this fragment. createEpAudio turns each row's trimmed
 * range into an EpAudio. createEditorListener opens the result screen on success, and an OK result
 * from that screen is forwarded to the host activity, which then finishes.
 */
package com.valtaza.audio.edit;

import VideoHandle.EpAudio;
import VideoHandle.OnEditorListener;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.valtaza.audio.edit.adapter.AudioConcatAdapter;
import com.valtaza.audio.edit.databinding.FragmentAeConcatBinding;

import java.io.File;

import stark.common.basic.base.BaseNoModelFragment;
import stark.common.basic.event.EventStatProxy;
import stark.common.basic.media.audio.AudioPlayerImpl;
import stark.common.basic.media.audio.IAudioPlayer;
import stark.common.basic.utils.IntentUtil;

// 音频合并 / 音频混合的基础类
public abstract class BaseAudioConcatMixFragment extends BaseNoModelFragment<FragmentAeConcatBinding> {

    /**
     * Request codes for the audio picker and the result screen, told apart only in
     * onActivityResult.
     */
    private static final int REQ_AUDIO = 1;
    private static final int REQ_SAVE = 2;

    protected AudioConcatAdapter mAdapter;

    /**
     * Passed to the adapter so all rows share this player; it is paused in onPause and stopped in
     * onDestroyView.
     */
    private IAudioPlayer mAudioPlayer;

    @Override
    protected int onCreate() {
        return R.layout.fragment_ae_concat;
    }

    @Override
    protected void initView() {
        Bundle arguments = getArguments();
        String oriAudioPath = null;
        if (arguments != null) {
            oriAudioPath = arguments.getString("path");
        }
        mAudioPlayer = new AudioPlayerImpl();
        AudioConcatAdapter adapter = new AudioConcatAdapter(mAudioPlayer);
        mAdapter = adapter;
        // A null path gives an empty list.
        if (oriAudioPath != null) {
            adapter.addAudioPath(oriAudioPath);
        }
        mDataBinding.lvAudio.setAdapter(adapter);
        mDataBinding.ivAdd.setOnClickListener(v -> IntentUtil.pickAudio(this, REQ_AUDIO));
        EventStatProxy.getInstance().statEvent1(getActivity(),
            mDataBinding.rlEv1Container);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_AUDIO) {
            // Cancelled picks, and URIs that cannot be resolved to a local file, are ignored
            // without a message.
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            Uri audioUri = data.getData();
            if (audioUri == null) {
                return;
            }
            File audioFile = UriUtils.uri2File(audioUri);
            if (audioFile == null) {
                return;
            }
            String audioPath = audioFile.getAbsolutePath();
            if (!TextUtils.isEmpty(audioPath)) {
                mAdapter.addAudioPath(audioPath);
            }
        } else if (requestCode == REQ_SAVE) {
            if (resultCode == Activity.RESULT_OK) {
                // Passes the result screen's data up to the host activity and closes it.
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
            mAudioPlayer.pause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
        }
    }

    protected EpAudio createEpAudio(AudioConcatAdapter.ViewHolder holder) {
        EpAudio epAudio = new EpAudio(holder.mBindPath);
        // Track times are in milliseconds. A row trimmed from 1500 to 4000 gives a start of 1.5 s
        // and a length of 2.5 s, and an end before the start is clamped to a length of 0.
        float startSec = holder.mTrackView.getStartTime() / 1000.f;
        float endSec = holder.mTrackView.getEndTime() / 1000.f;
        float clipLen = endSec - startSec;
        epAudio.clip(startSec, clipLen < 0 ? 0 : clipLen);
        return epAudio;
    }

    /**
     * For subclasses: success dismisses the dialog and opens the result screen with REQ_SAVE;
     * failure shows a toast and deletes the partial output.
     */
    protected OnEditorListener createEditorListener(String audioOutPath) {
        return new OnEditorListener() {
            @Override
            public void onSuccess() {
                dismissDialog();
                AudioRetActivity.startForRet(BaseAudioConcatMixFragment.this, audioOutPath, REQ_SAVE);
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

    /**
     * Implemented by subclasses to build and run the edit.
     */
    public abstract void executeEdit();

    public static BaseAudioConcatMixFragment newInstance(Class<? extends BaseAudioConcatMixFragment> clazz, String audioPath) {
        BaseAudioConcatMixFragment f = null;
        try {
            // Uses the public no-argument constructor by reflection; if that fails, the stack
            // trace is printed and null is returned.
            f = clazz.newInstance();
            Bundle arguments = new Bundle();
            arguments.putString("path", audioPath);
            f.setArguments(arguments);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return f;
    }
}
