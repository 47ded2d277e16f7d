/*
 * Presents the audio formats the shared editor supports as a three-column grid and keeps one of
 * them selected. initView fetches the list from EditorHolder.editor(), preselects the first entry
 * and shows its extension in the format label. The fragment does no extraction itself: when the
 * start button is tapped, the host's IListener receives the chosen AudioFormat.
 */
package com.valtaza.ve.audio;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.valtaza.ve.EditorHolder;
import com.valtaza.ve.R;
import com.valtaza.ve.base.BaseOperationFragment;
import com.valtaza.ve.databinding.FragmentVeExtractAudioOperationBinding;

import java.util.List;

import stark.common.basic.media.audio.AudioFormat;

public class ExtractAudioOperationFragment extends BaseOperationFragment<FragmentVeExtractAudioOperationBinding> {

    private AudioFormatAdapter mFormatAdapter;

    /**
     * Format handed to the listener; set to the first entry in initView and replaced on each item
     * tap, so it is null only before initView runs.
     */
    private AudioFormat mSelAudioFormat;

    public interface IListener {
        void onExtractAudio(AudioFormat audioFormat);
    }

    /**
     * Read at click time, so it may be set before or after initView; while it is null, start
     * clicks do nothing.
     */
    private IListener mListener;

    public void setListener(IListener listener) {
        mListener = listener;
    }

    @Override
    protected int onCreate() {
        return R.layout.fragment_ve_extract_audio_operation;
    }

    @Override
    protected void initView() {
        // The span of 3 must match the divisor 3 in the row math of the decoration below, or the
        // last row would be misjudged.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        mDataBinding.rvAudioFormat.setLayoutManager(layoutManager);
        mDataBinding.rvAudioFormat.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Converted on every call; 10 dp becomes 30 px on a screen with density 3.
                int spacingDp = 10;
                int spacingPx = SizeUtils.dp2px(spacingDp);

                int itemPosition = parent.getChildAdapterPosition(view);
                int itemCount = parent.getAdapter().getItemCount();

                // Row index is position / 3; an item counts as last when its row equals (itemCount
                // - 1) / 3. For example, with 7 items only position 6 (row 2) gets no spacing.
                boolean isLastItem = (itemPosition / 3) == ((itemCount - 1) / 3);

                int rightMargin = isLastItem ? 0 : spacingPx;

                // The fourth argument is the bottom offset, so the gap lands below each item,
                // separating rows and leaving none under the last row.
                outRect.set(0, 0, 0, rightMargin);

            }
        });

        mFormatAdapter = new AudioFormatAdapter();
        mFormatAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Highlight, stored format and label are updated together so they stay in step.
                mFormatAdapter.setSelPosition(position);
                mSelAudioFormat = mFormatAdapter.getItem(position);
                updateSelFormatView(mSelAudioFormat);
            }
        });
        List<AudioFormat> audioFormats = EditorHolder.editor().supportAudioFormat();
        mFormatAdapter.setNewInstance(audioFormats);
        mFormatAdapter.setSelPosition(0);
        // get(0) throws IndexOutOfBoundsException if the editor reports no formats, so at least
        // one must be supported.
        mSelAudioFormat = audioFormats.get(0);
        updateSelFormatView(mSelAudioFormat);
        mDataBinding.rvAudioFormat.setAdapter(mFormatAdapter);

        mDataBinding.tvStartExtract.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onExtractAudio(mSelAudioFormat);
            }
        });
    }

    private void updateSelFormatView(AudioFormat format) {
        // substring(1) drops the suffix's first character, the leading dot when a suffix is
        // written like ".mp3", and the rest fills the format string resource.
        mDataBinding.tvSelFormat.setText(getString(R.string.ve_extract_format, format.getSuffix().substring(1)));
    }

    @Override
    protected void initData() {

    }
}
