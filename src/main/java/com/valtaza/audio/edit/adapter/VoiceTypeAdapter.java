/*
 * Lists voice effect types by display name in a recycler list, reusing the audio format row
 * layout, and highlights the type held in mSelVoiceType.
 */
package com.valtaza.audio.edit.adapter;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.valtaza.audio.edit.R;
import com.valtaza.audio.edit.databinding.ItemAeAudioFormatBinding;
import com.valtaza.audio.edit.fmod.FmodVoiceType;

import stark.common.basic.adapter.BaseDBRVAdapter;

public class VoiceTypeAdapter extends BaseDBRVAdapter<FmodVoiceType, ItemAeAudioFormatBinding> {

    /**
     * Null until set; convert compares it by reference.
     */
    private FmodVoiceType mSelVoiceType;

    public VoiceTypeAdapter() {
        super(R.layout.item_ae_audio_format, 0);
    }

    @Override
    protected void convert(BaseDataBindingHolder<ItemAeAudioFormatBinding> holder, FmodVoiceType item) {
        ItemAeAudioFormatBinding itemBinding = holder.getDataBinding();
        itemBinding.tvName.setText(item.getName());
        itemBinding.tvName.setSelected(mSelVoiceType == item);
    }

    public void setSelVoiceType(FmodVoiceType selVoiceType) {
        // Setting the type already selected skips the redraw. Any other value, including null,
        // refreshes every row so the old highlight clears and the new one shows.
        if (mSelVoiceType == selVoiceType) {
            return;
        }
        mSelVoiceType = selVoiceType;
        notifyDataSetChanged();
    }

    public FmodVoiceType getSelVoiceType() {
        return mSelVoiceType;
    }

}
