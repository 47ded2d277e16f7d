/*
 * Reads limits from the intent, loads the rows through RxUtil's doBackground, and fills the grid
 * in accept. mSelected keeps picks in tap order, and the grid shows that order as numbers starting
 * at 1. confirm copies on the background step when asked. On success it clears
 * PhotoSelectorBuilder.sListener, finishes and hands the list over; after any failed copy it stays
 * open for a retry.
 */
package com.valtaza.picselect.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.valtaza.picselect.PhotoSelectorBuilder;
import com.valtaza.picselect.R;
import com.valtaza.picselect.config.PhotoConfig;
import com.valtaza.picselect.constants.MediaType;
import com.valtaza.picselect.entity.SelectMediaEntity;
import com.valtaza.picselect.utils.MediaLoadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.ObservableEmitter;
import stark.common.basic.utils.RxUtil;
import stark.common.basic.utils.TimeUtil;

/**
 * The media picker: a 4-column grid of the MediaStore's images and/or videos. Taps pick in order
 * up to the maximum; confirm (enabled from the minimum) copies the picks to private storage when
 * asked and hands them to the builder's listener.
 */
public class PhotoSelectorActivity extends AppCompatActivity {
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_MIN = "min_count";
    public static final String EXTRA_MAX = "max_count";
    public static final String EXTRA_COPY = "copy_to_private";

    private final List<SelectMediaEntity> mItems = new ArrayList<>();
    private final List<SelectMediaEntity> mSelected = new ArrayList<>();
    /**
     * Limits from the builder. Each falls back to 1 when its extra is missing.
     */
    private int mMin;
    private int mMax;
    private boolean mCopy;
    private TextView tvConfirm;
    private RecyclerView.Adapter<?> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_selector);
        // Null when the extra is absent. It goes on to MediaLoadManager, and only VIDEO changes
        // the title.
        PhotoConfig.Mode mode = (PhotoConfig.Mode) getIntent().getSerializableExtra(EXTRA_MODE);
        mMin = getIntent().getIntExtra(EXTRA_MIN, 1);
        mMax = getIntent().getIntExtra(EXTRA_MAX, 1);
        mCopy = getIntent().getBooleanExtra(EXTRA_COPY, false);
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tvTitle)).setText(mode == PhotoConfig.Mode.VIDEO ? R.string.ps_title_video : R.string.ps_title_photo);
        tvConfirm = findViewById(R.id.tvConfirm);
        tvConfirm.setOnClickListener(v -> confirm());
        TextView tvEmpty = findViewById(R.id.tvEmpty);
        RecyclerView rvMedia = findViewById(R.id.rvMedia);
        rvMedia.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new MediaAdapter();
        rvMedia.setAdapter(mAdapter);
        // Runs before loading, so the button shows 0/max and is disabled whenever mMin is above 0.
        updateConfirm();
        RxUtil.create(new RxUtil.Callback<List<SelectMediaEntity>>() {
            @Override
            public void doBackground(ObservableEmitter<List<SelectMediaEntity>> emitter) {
                emitter.onNext(MediaLoadManager.loadAllMediaData(getApplicationContext(), mode));
            }

            @Override
            public void accept(List<SelectMediaEntity> list) {
                mItems.addAll(list);
                mAdapter.notifyDataSetChanged();
                // The empty label is decided only here, once loading is done.
                tvEmpty.setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Tapping a picked item removes it. A new pick beyond mMax shows a toast and changes nothing.
     * The whole grid is refreshed because one removal shifts every later number: with picks A, B,
     * C, dropping A makes B 1 and C 2.
     */
    private void toggle(SelectMediaEntity item) {
        if (mSelected.remove(item)) {
            mAdapter.notifyDataSetChanged();
        } else if (mSelected.size() >= mMax) {
            ToastUtils.showShort(getString(R.string.ps_max_count, mMax));
        } else {
            mSelected.add(item);
            mAdapter.notifyDataSetChanged();
        }
        updateConfirm();
    }

    private void updateConfirm() {
        tvConfirm.setText(getString(R.string.ps_confirm, mSelected.size(), mMax));
        tvConfirm.setEnabled(mSelected.size() >= mMin);
    }

    private void confirm() {
        // Disabled first so repeated taps can't start a second copy. The picked snapshot keeps
        // later taps out of the running copy.
        tvConfirm.setEnabled(false);
        List<SelectMediaEntity> picked = new ArrayList<>(mSelected);
        final boolean[] failed = {false};
        RxUtil.create(new RxUtil.Callback<List<SelectMediaEntity>>() {
            @Override
            public void doBackground(ObservableEmitter<List<SelectMediaEntity>> emitter) {
                // Created even when mCopy is false. The result of mkdirs is ignored, so a failure
                // here shows up as failed copies.
                File dir = new File(PathUtils.getFilesPathExternalFirst(), "select_media");
                dir.mkdirs();
                for (SelectMediaEntity item : picked) {
                    if (!mCopy) {
                        item.setTargetPath(item.getPath());
                        continue;
                    }
                    // The millisecond prefix keeps repeated files with the same display name
                    // apart.
                    File target = new File(dir, System.currentTimeMillis() + "_" + item.getDisplayName());
                    try (InputStream in = getContentResolver().openInputStream(Uri.parse(item.getUri()));
                         OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[64 * 1024];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                        item.setTargetPath(target.getPath());
                    } catch (Exception e) {
                        // Removes the partial file and marks the run as failed, but keeps going
                        // with the remaining items.
                        target.delete();
                        failed[0] = true;
                    }
                }
                // The list is emitted even after a failure; accept decides what to do from failed.
                emitter.onNext(picked);
            }

            @Override
            public void accept(List<SelectMediaEntity> list) {
                if (failed[0]) {
                    ToastUtils.showShort("复制文件失败，请重试");
                    // Re-enables confirm according to the current selection count, so the user can
                    // try again.
                    updateConfirm();
                    return;
                }
                // Read and cleared before use, so a later picker won't call it again and the
                // static field no longer holds the caller's listener.
                PhotoSelectorBuilder.OnSelectListener listener = PhotoSelectorBuilder.sListener;
                PhotoSelectorBuilder.sListener = null;
                finish();
                if (listener != null) {
                    listener.onSelect(list);
                }
            }
        });
    }

    private class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_selector, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            SelectMediaEntity item = mItems.get(position);
            // Loads from the content Uri, so thumbnails need no file path.
            Glide.with(holder.itemView).load(Uri.parse(item.getUri())).centerCrop().into((ImageView) holder.itemView.findViewById(R.id.ivCover));
            TextView tvDuration = holder.itemView.findViewById(R.id.tvDuration);
            tvDuration.setVisibility(item.getType() == MediaType.Type.VIDEO ? View.VISIBLE : View.GONE);
            // Set on every row, although only video rows show it.
            tvDuration.setText(TimeUtil.getMmss(item.getDuration()));
            int order = mSelected.indexOf(item);
            TextView tvCheck = holder.itemView.findViewById(R.id.tvCheck);
            tvCheck.setText(order >= 0 ? String.valueOf(order + 1) : "");
            tvCheck.setSelected(order >= 0);
            // Rebound on every bind, so a recycled view always toggles its current item.
            holder.itemView.setOnClickListener(v -> toggle(item));
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }
}
