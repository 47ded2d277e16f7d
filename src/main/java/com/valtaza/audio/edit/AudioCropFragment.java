/*
 * Lets the user pick a time range on a track view while the shared player plays the original file,
 * then writes that range to a new file. Player progress callbacks give the track view its duration
 * once and its play position on every update, and range edits seek the player. executeCrop turns
 * the track range into a single clipped EpAudio and passes it to EpEditor.audioConcat with the
 * inherited editor listener.
 */
package com.valtaza.audio.edit;

import VideoHandle.EpAudio;
import VideoHandle.EpEditor;

import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selranor.bottomtrackviewlib.BaseAvTrackView;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.valtaza.audio.edit.databinding.FragmentAeCropBinding;

import java.util.ArrayList;
import java.util.List;

import stark.common.basic.event.EventStatProxy;
import stark.common.basic.utils.WorkPathUtil;

public class AudioCropFragment extends BaseAudioGoSaveFragment<FragmentAeCropBinding> {

    /**
     * Set on the first play-time update, so the track view's duration is pushed only once.
     */
    private boolean isInitTrackViewDuration = false;

    @Override
    protected int onCreate() {
        return R.layout.fragment_ae_crop;
    }

    @Override
    protected void initView() {
        super.initView();
        mDataBinding.trackView.setListener(new BaseAvTrackView.IListener() {
            @Override
            public void onStartTimeChanged(long startTime) {
                if (mAudioPlayer != null) {
                    mAudioPlayer.seekTo((int) startTime);
                    mAudioPlayer.resume();
                }
            }

            @Override
            public void onEndTimeChanged(long endTime) {
                if (mAudioPlayer != null) {
                    mAudioPlayer.seekTo((int) endTime);
                    mAudioPlayer.resume();
                }
            }

            @Override
            public void onStartEndTimeChanged(long startTime, long endTime) {
                if (mAudioPlayer != null) {
                    mAudioPlayer.seekTo((int) startTime);
                    mAudioPlayer.resume();
                }
            }
        });
        EventStatProxy.getInstance().statEvent1(getActivity(), mDataBinding.includeAudioPlay.rlEv1Container);
    }

    /**
     * The getters below hand the base class the views from the included play layout.
     */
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

    @Override
    public void onUpdatePlayTime(int playTime, int duration) {
        super.onUpdatePlayTime(playTime, duration);
        if (!isInitTrackViewDuration) {
            isInitTrackViewDuration = true;
            mDataBinding.trackView.setDuration(duration);
        }
        mDataBinding.trackView.setPlayTime(playTime);
    }

    public void executeCrop() {
        // An untouched range, with start at 0 and end at the full duration, would copy the whole
        // file, so a hint is shown instead.
        if (mDataBinding.trackView.getStartTime() == 0 && mDataBinding.trackView.getEndTime() == mDataBinding.trackView.getDuration()) {
            ToastUtils.showShort(R.string.ae_set_crop_range);
            return;
        }
        EpAudio epAudio = new EpAudio(mOriAudioPath);
        // Track times are divided by 1000 before clipping; for example, a start of 1500 and an end
        // of 4000 give clip(1.5, 2.5).
        float start = mDataBinding.trackView.getStartTime() / 1000f;
        float end = mDataBinding.trackView.getEndTime() / 1000f;
        float duration = end - start;
        if (duration < 0) {
            duration = 0;
        }
        epAudio.clip(start, duration);
        String deciName = FileUtils.getFileNameNoExtension(mOriAudioPath);
        String fileExt = FileUtils.getFileExtension(mOriAudioPath);
        // For an original named song.mp3, the output is song@, then the crop label, then .mp3,
        // keeping the source extension.
        String outPath = WorkPathUtil.generateAudioFilePathByName(deciName + "@" + getString(R.string.ae_audio_crop) + "." + fileExt);
        showDialog(getString(com.valtaza.common.res.R.string.saving));
        List<EpAudio> epAudios = new ArrayList<>();
        epAudios.add(epAudio);
        EpEditor.audioConcat(epAudios, outPath, createEditorListener(outPath));
    }
}
