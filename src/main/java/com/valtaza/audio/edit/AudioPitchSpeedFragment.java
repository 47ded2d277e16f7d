/*
 * Lets the user set speed and pitch for one audio file, hear them on the base class's player, and
 * render the result to a new file. Two controls, each a minus button, a plus button and a seek
 * bar, write the shared fields mSpeed and mPitch. Every change updates the value label, keeps the
 * other widget of that control in step, and passes the value to the player when one exists.
 * executeTransform reads the file's metadata in the background and then gives the current values
 * to the editor.
 */
package com.valtaza.audio.edit;

import VideoHandle.EpAudio;
import VideoHandle.EpEditor;

import android.annotation.SuppressLint;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.blankj.utilcode.util.FileUtils;
import com.valtaza.audio.edit.databinding.FragmentAePitchSpeedBinding;

import io.reactivex.rxjava3.core.ObservableEmitter;

import stark.common.basic.event.EventStatProxy;
import stark.common.basic.media.MediaMetadataInfo;
import stark.common.basic.utils.MediaUtil;
import stark.common.basic.utils.RxUtil;
import stark.common.basic.utils.WorkPathUtil;

public class AudioPitchSpeedFragment extends BaseAudioGoSaveFragment<FragmentAePitchSpeedBinding> {
    /**
     * Tempo factor. The buttons keep it between 0.5 and 2, and it is converted to and from seek
     * bar progress through AeConst.
     */
    private float mSpeed = 1.0f;
    /**
     * Pitch factor. The buttons keep it between 0.1 and 2.
     */
    private float mPitch = 1.0f;

    @Override
    protected int onCreate() {
        return R.layout.fragment_ae_pitch_speed;
    }

    @Override
    protected void initView() {
        super.initView();
        EventStatProxy.getInstance().statEvent1(getActivity(), mDataBinding.includeAudioPlay.rlEv1Container);

        mDataBinding.includeSpeed.tvItemName.setText(R.string.ae_audio_speed);
        updateSpeedTxtValue();
        mDataBinding.includeSpeed.ivMinus.setOnClickListener(view -> clickSpeedMinusPlus(true));
        mDataBinding.includeSpeed.ivPlus.setOnClickListener(view -> clickSpeedMinusPlus(false));
        mDataBinding.includeSpeed.seekBar.setMax(15);
        // The bar starts at the progress that AeConst maps from the initial value of 1.0.
        mDataBinding.includeSpeed.seekBar.setProgress(AeConst.getProgressBySpeed(mSpeed));
        mDataBinding.includeSpeed.seekBar.setOnSeekBarChangeListener(
            new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // setProgress called from the buttons also lands here, with fromUser false.
                    // Returning keeps the button's exact value from being overwritten by the value
                    // mapped back from progress.
                    if (!fromUser) {
                        return;
                    }
                    mSpeed = AeConst.getSpeedByProgress(progress);
                    updateSpeedTxtValue();
                    // The player may not exist yet. The value is still stored for
                    // executeTransform.
                    if (mAudioPlayer != null) {
                        mAudioPlayer.setSpeed(mSpeed);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

        mDataBinding.includePitch.tvItemName.setText(R.string.ae_audio_pitch);
        updatePitchTxtValue();
        mDataBinding.includePitch.ivMinus.setOnClickListener(view -> clickPitchMinusPlus(true));
        mDataBinding.includePitch.ivPlus.setOnClickListener(view -> clickPitchMinusPlus(false));
        mDataBinding.includePitch.seekBar.setMax(19);
        mDataBinding.includePitch.seekBar.setProgress(AeConst.getProgressByPitch(mPitch));
        mDataBinding.includePitch.seekBar.setOnSeekBarChangeListener(
            new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (!fromUser) {
                        return;
                    }
                    mPitch = AeConst.getPitchByProgress(progress);
                    updatePitchTxtValue();
                    if (mAudioPlayer != null) {
                        mAudioPlayer.setPitch(mPitch);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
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
     * Adds or subtracts one step and clamps the result, then updates the label, the seek bar and
     * the player in that order. Example: at 2.0, a plus press goes past 2, so the value is cut
     * back to 2.0 and the label still reads x2.0.
     */
    private void clickSpeedMinusPlus(boolean isMinus) {
        float speedStep = AeConst.getSpeedStepValue();
        mSpeed += speedStep * (isMinus ? -1 : 1);
        if (mSpeed < 0.5f) {
            mSpeed = 0.5f;
        }
        if (mSpeed > 2f) {
            mSpeed = 2f;
        }
        updateSpeedTxtValue();
        mDataBinding.includeSpeed.seekBar.setProgress(AeConst.getProgressBySpeed(mSpeed));
        if (mAudioPlayer != null) {
            mAudioPlayer.setSpeed(mSpeed);
        }
    }

    /**
     * Follows the speed pattern, but the lower limit is 0.1. A minus press that would fall below
     * 0.1 leaves the value at 0.1, shown as +0.1.
     */
    private void clickPitchMinusPlus(boolean isMinus) {
        float pitchStep = AeConst.getPitchStepValue();
        mPitch += pitchStep * (isMinus ? -1 : 1);
        if (mPitch < 0.1f) {
            mPitch = 0.1f;
        }
        if (mPitch > 2f) {
            mPitch = 2f;
        }
        updatePitchTxtValue();
        mDataBinding.includePitch.seekBar.setProgress(AeConst.getProgressByPitch(mPitch));
        if (mAudioPlayer != null) {
            mAudioPlayer.setPitch(mPitch);
        }
    }

    private void updateSpeedTxtValue() {
        // The value is shown with one decimal place after an "x", so 1.5 appears as "x1.5".
        mDataBinding.includeSpeed.tvItemValue.setText("x" + String.format("%.1f", mSpeed));
    }

    @SuppressLint("DefaultLocale")
    private void updatePitchTxtValue() {
        mDataBinding.includePitch.tvItemValue.setText("+" + String.format("%.1f", mPitch));
    }

    /**
     * The sample rate is read in doBackground. Building the EpAudio and starting the editor happen
     * in accept, which receives that result.
     */
    public void executeTransform() {
        showDialog(getString(com.valtaza.common.res.R.string.handling));
        RxUtil.create(new RxUtil.Callback<MediaMetadataInfo>() {
            @Override
            public void doBackground(ObservableEmitter<MediaMetadataInfo> emitter) {
                emitter.onNext(MediaUtil.getMediaMetadataInfo(mOriAudioPath));
            }

            @Override
            public void accept(MediaMetadataInfo mediaMetadataInfo) {
                EpAudio epAudio = new EpAudio(mOriAudioPath);
                epAudio.setPitch(mPitch);
                epAudio.setTempo(mSpeed);
                // If metadata is missing or the rate is not positive, EpAudio gets no explicit
                // rate.
                if (mediaMetadataInfo != null && mediaMetadataInfo.getSampleRate() > 0) {
                    epAudio.setSampleRate(mediaMetadataInfo.getSampleRate());
                }

                // The output keeps the source's base name and extension, with the change label
                // between them, e.g. "song.wav" becomes "song" + label + ".wav".
                String originName = FileUtils.getFileNameNoExtension(mOriAudioPath);
                String ext = FileUtils.getFileExtension(mOriAudioPath);
                String outputPath = WorkPathUtil.generateAudioFilePathByName(
                    originName + getString(R.string.ae_chg_pitch_speed) +
                         "." + ext);
                EpEditor.audioExec(epAudio, outputPath, createEditorListener(outputPath));
            }
        });
    }
}
