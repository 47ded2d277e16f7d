/*
 * Lists audio formats by their lowercase names in a recycler list and highlights the one held in
 * mSelAudioFormat.
 */
package com.valtaza.audio.edit.adapter;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.valtaza.audio.edit.R;
import com.valtaza.audio.edit.databinding.ItemAeAudioFormatBinding;

import stark.common.basic.adapter.BaseDBRVAdapter;
import stark.common.basic.media.audio.AudioFormat;

/**
 * 音频格式适配器.
 */
public class AudioFormatAdapter extends BaseDBRVAdapter<AudioFormat, ItemAeAudioFormatBinding> {

    /**
     * Null means no row is highlighted; convert compares it by reference.
     */
    private AudioFormat mSelAudioFormat;

    public AudioFormatAdapter() {
        super(R.layout.item_ae_audio_format, 0);
    }

    @Override
    protected void convert(BaseDataBindingHolder<ItemAeAudioFormatBinding> holder, AudioFormat item) {
        ItemAeAudioFormatBinding itemBinding = holder.getDataBinding();
        // name() is lowered, so a format name written in capitals is shown in small letters.
        String name = item.name().toLowerCase();
        itemBinding.tvName.setText(name);
        itemBinding.tvName.setSelected(mSelAudioFormat == item);
    }

    /**
     * Redraws every row even when the same format is set again, so the highlight moves from the
     * old row to the new one.
     */
    public void setSelAudioFormat(AudioFormat selAudioFormat) {
        mSelAudioFormat = selAudioFormat;
        notifyDataSetChanged();
    }

    public AudioFormat getSelAudioFormat() {
        return mSelAudioFormat;
    }

}
