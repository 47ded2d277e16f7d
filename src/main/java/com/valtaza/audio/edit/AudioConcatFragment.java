/*
 * Joins every clip listed in the inherited adapter into one new mp3 file in the work audio folder.
 * The file name uses the current time in milliseconds and the concat label.
 */
package com.valtaza.audio.edit;

import VideoHandle.EpAudio;
import VideoHandle.EpEditor;

import com.valtaza.audio.edit.adapter.AudioConcatAdapter;

import java.util.ArrayList;
import java.util.List;

import stark.common.basic.utils.WorkPathUtil;

public class AudioConcatFragment extends BaseAudioConcatMixFragment {

    @Override
    public void executeEdit() {
        List<EpAudio> epAudios = new ArrayList<>();
        for (AudioConcatAdapter.ViewHolder holder : mAdapter.getHolderList()) {
            epAudios.add(createEpAudio(holder));
        }
        // With no holders, the method returns before any dialog is shown or any editor call is
        // made.
        if (epAudios.size() == 0) {
            return;
        }
        String outPath = WorkPathUtil.generateAudioFilePathByName(System.currentTimeMillis() + "_" + getString(R.string.ae_concat) + ".mp3");
        showDialog(getString(com.valtaza.common.res.R.string.handling));
        EpEditor.audioConcat(epAudios, outPath, createEditorListener(outPath));
    }

}
