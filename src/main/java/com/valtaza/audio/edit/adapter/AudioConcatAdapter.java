/*
 * Shows a list of audio files to be joined, each row with its name, a track view for picking a
 * time range, a play/pause button and a delete button, all sharing one IAudioPlayer. Rows are
 * built once per file and kept in mHolderList at the same index as their path in mAudioPaths, so
 * the two lists must always change together. mPlayHolder marks the row the player is working for,
 * and the player listener sends time and play state only to that row. Play, delete and
 * range-handle events from a row arrive through handlePlayPause, handleDel and onStartTimeChanged,
 * which switch the player between rows.
 */
package com.valtaza.audio.edit.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selranor.bottomtrackviewlib.BaseAvTrackView;
import com.selranor.bottomtrackviewlib.widget.StkAudioTrackView;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.Utils;
import com.valtaza.audio.edit.R;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

import stark.common.basic.media.audio.IAudioPlayer;
import stark.common.basic.utils.MediaUtil;
import stark.common.basic.utils.RxUtil;

public class AudioConcatAdapter extends BaseAdapter {

    /**
     * Paths in display order; index i here belongs to the row at index i in mHolderList.
     */
    private List<String> mAudioPaths = new ArrayList<>();
    private List<ViewHolder> mHolderList = new ArrayList<>();
    /**
     * Null until a row is played and again after that row is deleted; both listener callbacks skip
     * their updates while it is null.
     */
    private ViewHolder mPlayHolder;
    private IAudioPlayer mAudioPlayer;

    /**
     * Registered on the player in the constructor; with one shared player, only one row ever shows
     * progress or a pause icon.
     */
    private IAudioPlayer.IListener mAudioPlayListener = new IAudioPlayer.IListener() {
        @Override
        public void onUpdatePlayTime(int position, int duration) {
            if (mPlayHolder != null) {
                mPlayHolder.mTrackView.setPlayTime(position);
            }
        }

        @Override
        public void onPlayChange(boolean isPlay) {
            if (mPlayHolder != null) {
                mPlayHolder.mIvPlayPause.setImageResource(isPlay ? R.drawable.ic_ae_pause : R.drawable.ic_ae_play);
            }
        }
    };

    /**
     * The player must not be null, since setListener is called on it straight away.
     */
    public AudioConcatAdapter(IAudioPlayer audioPlayer) {
        mAudioPlayer = audioPlayer;
        mAudioPlayer.setListener(mAudioPlayListener);
    }

    public void addAudioPath(String audioPath) {
        mAudioPaths.add(audioPath);
        // Builds and binds the new row now, at index size-1, so its holder is in getHolderList
        // before the list is ever drawn; getView never uses the null parent.
        getView(mAudioPaths.size() - 1, null, null);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mAudioPaths != null ? mAudioPaths.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return mAudioPaths != null ? mAudioPaths.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        // Kept rows stay out of ListView's recycle bin, which would detach a row shown again.
        return AdapterView.ITEM_VIEW_TYPE_IGNORE;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        // Each file has its own row, made when it is added, so it keeps its own range and is
        // joined even while scrolled out of sight; ListView recycles none of them.
        view = i < mHolderList.size() ? mHolderList.get(i).mView : null;
        // A row cached at index i is reused; otherwise a new one is inflated and appended, which
        // puts it at index i only when i equals the current holder count, as it does in
        // addAudioPath.
        if (view == null) {
            // With a null root the inflated row comes back unattached to any parent.
            view = LayoutInflater.from(Utils.getApp()).inflate(R.layout.item_ae_audio_concat, null);
            vh = new ViewHolder();
            vh.initView(view);
            view.setTag(vh);
            mHolderList.add(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        // Re-binding replaces every click and track listener and starts a new duration load for
        // the row's own path.
        vh.bindData(mAudioPaths.get(i), i);
        return view;
    }

    /**
     * Returns the adapter's own list, not a copy, so a caller sees rows added or deleted later.
     */
    public List<ViewHolder> getHolderList() {
        return mHolderList;
    }

    private void handlePlayPause(ViewHolder vh, int pos) {
        // Tapping the row already playing toggles between pause and resume; onPlayChange then
        // updates its icon.
        if (mPlayHolder == vh) {
            if (mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
            } else {
                mAudioPlayer.resume();
            }
        } else {
            // The previous row's icon is reset here by hand, because from now on the listener only
            // reaches the new mPlayHolder.
            if (mPlayHolder != null) {
                mPlayHolder.mIvPlayPause.setImageResource(R.drawable.ic_ae_play);
            }
            mPlayHolder = vh;
            mAudioPlayer.play(mAudioPaths.get(pos));
        }
    }

    private void handleDel(ViewHolder vh, int pos) {
        // Removes from both lists at the same index to keep them aligned. Example: with paths a,
        // b, c, deleting b leaves a, c, and the refresh re-binds c at position 1 so its click
        // handlers capture the new index.
        mHolderList.remove(pos);
        mAudioPaths.remove(pos);
        // If the deleted row was playing, the player is stopped so no further callbacks target a
        // row that is no longer shown.
        if (mPlayHolder == vh) {
            mAudioPlayer.stop();
            mPlayHolder = null;
        }
        notifyDataSetChanged();
    }

    /**
     * Moving a range handle previews from that time. On the playing row it just seeks and resumes;
     * on another row it first takes over the player.
     */
    private void onStartTimeChanged(ViewHolder vh, long startTime) {
        if (mPlayHolder == vh) {
            mAudioPlayer.seekTo((int) startTime);
            mAudioPlayer.resume();
        } else {
            if (mPlayHolder != null) {
                mPlayHolder.mIvPlayPause.setImageResource(R.drawable.ic_ae_play);
            }
            mPlayHolder = vh;
            // Uses mBindPos rather than a captured index, so the path follows the row's latest
            // binding.
            mAudioPlayer.play(mAudioPaths.get(vh.mBindPos));
            // The seek is posted to run 100 ms after play on the track view's handler, instead of
            // being issued straight after the play call.
            vh.mTrackView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mAudioPlayer.seekTo((int) startTime);
                }
            }, 100);
        }
    }

    /**
     * Dragging the end handle plays from the new end time, through the same path as the start
     * handle.
     */
    private void onEndTimeChanged(ViewHolder vh, long endTime) {
        onStartTimeChanged(vh, endTime);
    }

    /**
     * Moving the whole range previews from its new start; endTime is not used.
     */
    private void onStartEndTimeChanged(ViewHolder vh, long startTime, long endTime) {
        onStartTimeChanged(vh, startTime);
    }

    public class ViewHolder {
        public TextView mTvName;
        public ImageView mIvDel;
        public ImageView mIvPlayPause;
        public StkAudioTrackView mTrackView;
        private View mView;

        public String mBindPath;
        /**
         * Index this holder was last bound at; each getView call keeps it current.
         */
        public int mBindPos;

        public void initView(View view) {
            if (view == null) {
                return;
            }
            mView = view;
            mTvName = view.findViewById(R.id.tv_name);
            mIvDel = view.findViewById(R.id.iv_del);
            mTrackView = view.findViewById(R.id.trackView);
            mIvPlayPause = view.findViewById(R.id.iv_play_pause);
        }

        public void bindData(String audioPath, int pos) {
            mBindPath = audioPath;
            mBindPos = pos;
            String fileName = FileUtils.getFileName(audioPath);
            mTvName.setText(fileName);
            mIvDel.setOnClickListener(v -> {
                handleDel(this, pos);
            });
            mIvPlayPause.setOnClickListener(v -> {
                handlePlayPause(this, pos);
            });
            mTrackView.setListener(new BaseAvTrackView.IListener() {
                @Override
                public void onStartTimeChanged(long startTime) {
                    AudioConcatAdapter.this.onStartTimeChanged(ViewHolder.this, startTime);
                }

                @Override
                public void onEndTimeChanged(long endTime) {
                    AudioConcatAdapter.this.onEndTimeChanged(ViewHolder.this, endTime);
                }

                @Override
                public void onStartEndTimeChanged(long startTime, long endTime) {
                    AudioConcatAdapter.this.onStartEndTimeChanged(ViewHolder.this, startTime, endTime);
                }
            });

            // Reads the file's duration in doBackground and passes it to this row's track view in
            // accept.
            RxUtil.create(new RxUtil.Callback<Long>() {
                @Override
                public void doBackground(ObservableEmitter<Long> emitter) {
                    long duration = MediaUtil.getDuration(audioPath);
                    emitter.onNext(duration);
                }

                @Override
                public void accept(Long duration) {
                    mTrackView.setDuration(duration);
                }
            });
        }
    }
}
