/*
 * Lists AudioFormat values, each row showing the enum name lower-cased, and highlights the row
 * whose position matches the stored selection; setSelPosition redraws the whole list so the old
 * row loses its mark.
 */
package com.valtaza.ve.audio;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.valtaza.ve.R;
import com.valtaza.ve.databinding.ItemVeAudioFormatBinding;

import java.util.Locale;

import stark.common.basic.adapter.BaseDBRVAdapter;
import stark.common.basic.media.audio.AudioFormat;

/** The audio formats as lower-case names; the selected row is highlighted. */
public class AudioFormatAdapter extends BaseDBRVAdapter<AudioFormat, ItemVeAudioFormatBinding> {

    /**
     * -1 matches no position, so no row is highlighted until setSelPosition is called.
     */
    private int mSelPosition = -1;

    public AudioFormatAdapter() {
        super(R.layout.item_ve_audio_format, 0);
    }

    public void setSelPosition(int position) {
        mSelPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseDataBindingHolder<ItemVeAudioFormatBinding> holder, AudioFormat item) {
        super.convert(holder, item);
        ItemVeAudioFormatBinding binding = holder.getDataBinding();
        // Locale.US keeps the lower-casing the same whatever the device language is.
        binding.tvName.setText(item.name().toLowerCase(Locale.US));
        // getItemPosition finds the item in the adapter data, so the row's index in the list
        // decides the highlight.
        binding.tvName.setSelected(getItemPosition(item) == mSelPosition);
    }
}
