/*
 * Shows the original audio with the shared player and a four-column grid of target formats, then
 * converts the file to the chosen one. Tapping a grid item stores it as the adapter's selection.
 * The convert button reads that selection and, if one is set, calls EpEditor.audioFormatConvert
 * with an output path built from the original name and the format's suffix.
 */
package com.valtaza.audio.edit;

import VideoHandle.EpEditor;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.valtaza.audio.edit.adapter.AudioFormatAdapter;
import com.valtaza.audio.edit.databinding.FragmentAeFormatConvertBinding;

import java.util.ArrayList;
import java.util.List;

import stark.common.basic.event.EventStatProxy;
import stark.common.basic.media.audio.AudioFormat;
import stark.common.basic.utils.WorkPathUtil;

public class AudioFormatConvertFragment extends BaseAudioGoSaveFragment<FragmentAeFormatConvertBinding> {

    private AudioFormatAdapter mFormatAdapter;
    private static final int SPAN_COUNT = 4;


    @Override
    protected int onCreate() {
        return R.layout.fragment_ae_format_convert;
    }


    @Override
    protected void initView() {
        super.initView();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
        mDataBinding.rvFormat.setLayoutManager(gridLayoutManager);
        mFormatAdapter = new AudioFormatAdapter();
        mFormatAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The selection lives only in the adapter, where clickStartConvert reads it later;
                // tapping another item replaces it.
                mFormatAdapter.setSelAudioFormat(mFormatAdapter.getItem(position));
            }
        });
        mFormatAdapter.setNewInstance(loadAudioFormats());
        mDataBinding.rvFormat.setAdapter(mFormatAdapter);

        mDataBinding.btnConvert.setOnClickListener(v -> {
            clickStartConvert();
        });

        EventStatProxy.getInstance().statEvent1(getActivity(), mDataBinding.includeAudioPlay.rlEv1Container);
    }

    @Override
    protected ImageView getPlayAnimView() {
        return mDataBinding.includeAudioPlay.ivPlayAnim;
    }

    @Override
    protected TextView getAudioNameView() {
        return mDataBinding.includeAudioPlay.tvAudioName;
    }

    @Override
    protected ImageView getPlayPauseView() {
        return mDataBinding.includeAudioPlay.ivPlayPause;
    }

    @Override
    protected TextView getPlayTimeView() {
        return mDataBinding.includeAudioPlay.tvPlayTime;
    }

    @Override
    protected TextView getDurationView() {
        return mDataBinding.includeAudioPlay.tvDuration;
    }

    @Override
    protected SeekBar getPlayTimeSeekBar() {
        return mDataBinding.includeAudioPlay.sbPlayTime;
    }


    /**
     * Copies every AudioFormat constant in declaration order, then drops M4A so it never appears
     * as a target.
     */
    private List<AudioFormat> loadAudioFormats() {
        List<AudioFormat> ret = new ArrayList<>();
        for (AudioFormat value : AudioFormat.values()) {
            ret.add(value);
        }
        ret.remove(AudioFormat.M4A);
        return ret;
    }

    private void clickStartConvert() {
        AudioFormat selAudioFormat = mFormatAdapter.getSelAudioFormat();
        // If nothing is chosen yet, a hint toast appears and no dialog or editor call follows.
        if (selAudioFormat == null) {
            ToastUtils.showShort(R.string.ae_sel_format_tip);
            return;
        }
        // The name is the original's base name with the format suffix appended as returned, placed
        // in the work audio folder; for song.wav the base is song.
        String outPath = WorkPathUtil.generateAudioFilePathByName(FileUtils.getFileNameNoExtension(mOriAudioPath) + selAudioFormat.getSuffix());
        // The handling dialog is shown before the editor starts, and createEditorListener receives
        // the same output path.
        showDialog(getString(com.valtaza.common.res.R.string.handling));
        EpEditor.audioFormatConvert(mOriAudioPath, outPath, createEditorListener(outPath));
    }
}
