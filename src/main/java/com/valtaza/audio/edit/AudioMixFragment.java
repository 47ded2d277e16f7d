/*
 * Mixes every audio item held by the adapter into one new MP3 file. A progress dialog shows while
 * the editor works, and completion goes to the listener built by createEditorListener with the
 * output path.
 */
package com.valtaza.audio.edit;

import VideoHandle.EpAudio;
import VideoHandle.EpEditor;

import com.valtaza.audio.edit.adapter.AudioConcatAdapter;

import java.util.ArrayList;
import java.util.List;

import stark.common.basic.utils.WorkPathUtil;

public class AudioMixFragment extends BaseAudioConcatMixFragment {

    @Override
    public void executeEdit() {
        List<EpAudio> epAudioList = new ArrayList<>();

        for (AudioConcatAdapter.ViewHolder item : mAdapter.getHolderList()) {
            EpAudio epAudio = createEpAudio(item);
            epAudioList.add(epAudio);
        }
        // With no items there is nothing to mix, so no dialog is shown and no file is made.
        if (epAudioList.size() == 0) {
            return;
        }
        // The name is the current millisecond time, an underscore and the mix label, e.g.
        // "<millis>_<label>.mp3".
        String outputPath = WorkPathUtil.generateAudioFilePathByName(
            System.currentTimeMillis() + "_" + getString(R.string.ae_mix) +
                ".mp3");
        showDialog(getString(com.valtaza.common.res.R.string.handling));
        EpEditor.audioMix(epAudioList, outputPath, createEditorListener(outputPath));
    }
}
