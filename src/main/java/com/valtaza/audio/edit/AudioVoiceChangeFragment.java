/*
 * Lets the user pick an FMOD voice effect for one audio file, preview it live and render it to a
 * new file. The base class reads the source path and, through createAudioPlayer, installs an
 * FmodAudioPlayer that this class also keeps in mFmodAudioPlayer. Choosing a grid item sets that
 * effect type on the player and plays the source again. Non-WAV sources are first converted to a
 * temporary WAV, which replaces mOriAudioPath and is deleted in onDestroyView. executeVoiceChange
 * stops playback, saves the effected audio and opens the result screen; an OK result from that
 * screen finishes the host activity.
 */
package com.valtaza.audio.edit;

import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.demon.fmodsound.FmodSound;
import com.valtaza.audio.edit.adapter.VoiceTypeAdapter;
import com.valtaza.audio.edit.databinding.FragmentAeVoiceChangeBinding;
import com.valtaza.audio.edit.fmod.FmodAudioPlayer;
import com.valtaza.audio.edit.fmod.FmodVoiceType;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.Arrays;
import java.util.List;

import stark.common.basic.event.EventStatProxy;
import stark.common.basic.media.audio.AudioFormat;
import stark.common.basic.media.audio.IAudioPlayer;
import stark.common.basic.utils.RxUtil;
import stark.common.basic.utils.WorkPathUtil;

public class AudioVoiceChangeFragment extends BaseAudioGoSaveFragment<FragmentAeVoiceChangeBinding> {

    /**
     * Holds the current selection, which executeVoiceChange reads, so initView must have set it
     * before that call.
     */
    private VoiceTypeAdapter mVoiceTypeAdapter;
    /**
     * Same object as the base mAudioPlayer. It stays null when the base initView returns early for
     * a missing source file, which is why every use checks it for null first.
     */
    private FmodAudioPlayer mFmodAudioPlayer;
    /**
     * Path of the WAV made by convert2Wav, kept so onDestroyView can delete it; it is reset to
     * null when conversion fails.
     */
    private String mConvertWavPath;

    /**
     * Number of voice-type columns in the grid.
     */
    private static final int SPAN_COUNT = 4;

    @Override
    protected int onCreate() {
        return R.layout.fragment_ae_voice_change;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mFmodAudioPlayer != null) {
            mFmodAudioPlayer.release();
        }
        // Removes the temporary WAV if one was made; the file the user picked is left alone.
        FileUtils.delete(mConvertWavPath);
    }

    @Override
    protected void initView() {
        // Runs first so the player and mFmodAudioPlayer exist before any grid click can reach
        // them.
        super.initView();

        EventStatProxy.getInstance().statEvent1(getActivity(),
            mDataBinding.includeAudioPlay.rlEv1Container);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
        mDataBinding.rvVoiceType.setLayoutManager(layoutManager);
        VoiceTypeAdapter voiceTypeAdapter = new VoiceTypeAdapter();
        mVoiceTypeAdapter = voiceTypeAdapter;
        voiceTypeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                FmodVoiceType item = voiceTypeAdapter.getItem(position);
                // Clicking the already selected type does nothing; a new type is applied and the
                // source is played again so the effect is heard at once.
                if (voiceTypeAdapter.getSelVoiceType() != item) {
                    voiceTypeAdapter.setSelVoiceType(item);
                    if (mFmodAudioPlayer != null) {
                        mFmodAudioPlayer.setAudioType(item.getType());
                        mFmodAudioPlayer.play(mOriAudioPath);
                    }
                }
            }
        });
        // Every FmodVoiceType constant, in declaration order, becomes one grid cell.
        voiceTypeAdapter.setNewInstance(loadVoiceTypes());
        mDataBinding.rvVoiceType.setAdapter(voiceTypeAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // Starts the WAV conversion; it does nothing for an empty path or a file whose extension
        // is wav, compared without case.
        convert2Wav();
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
        return null;
    }

    @Override
    protected TextView getDurationView() {
        return null;
    }

    @Override
    protected SeekBar getPlayTimeSeekBar() {
        // Hides the whole play-time row as a side effect. Returning null means the base class
        // attaches no seek listener and onUpdatePlayTime skips the bar.
        mDataBinding.includeAudioPlay.llPlayTime.setVisibility(View.GONE);
        return null;
    }

    @Override
    protected IAudioPlayer createAudioPlayer() {
        // Called by the base initView. The same instance is stored here to reach FMOD-specific
        // calls such as setAudioType.
        mFmodAudioPlayer = new FmodAudioPlayer(getContext());
        return mFmodAudioPlayer;
    }

    private List<FmodVoiceType> loadVoiceTypes() {
        FmodVoiceType[] values = FmodVoiceType.values();
        // Arrays.asList gives a fixed-size list backed by the array returned from values().
        return Arrays.asList(values);
    }

    /**
     * Converts the source to WAV with EpEditor under a progress dialog. The output name is the
     * source name without its extension plus the WAV format suffix, placed by WorkPathUtil, so
     * song.mp3 becomes song followed by that suffix.
     */
    private void convert2Wav() {
        if (TextUtils.isEmpty(mOriAudioPath)) {
            return;
        }

        String fileExtension = FileUtils.getFileExtension(mOriAudioPath);
        if (fileExtension.equalsIgnoreCase("wav")) {
            return;
        }

        String audioOutPath = WorkPathUtil.generateAudioFilePathByName(FileUtils.getFileNameNoExtension(mOriAudioPath) +
            AudioFormat.WAV.getSuffix());
        mConvertWavPath = audioOutPath;
        showDialog(getString(R.string.ae_convert_wav_fmt_tip));
        EpEditor.audioFormatConvert(mOriAudioPath, audioOutPath , new OnEditorListener() {
            @Override
            public void onSuccess() {
                dismissDialog();
                // View.post moves the label update and the playback onto the main thread,
                // whichever thread delivers onSuccess.
                mDataBinding.getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        String audioName = FileUtils.getFileName(audioOutPath);
                        mDataBinding.includeAudioPlay.tvAudioName.setText(audioName);
                        if (mFmodAudioPlayer != null) {
                            mFmodAudioPlayer.play(audioOutPath);
                            // From here on the source path is the WAV. Voice previews and
                            // executeVoiceChange then read the converted file, and its extension
                            // is used for the output name.
                            mOriAudioPath = audioOutPath;
                        }
                    }
                });
                ToastUtils.showShort(com.valtaza.common.res.R.string.convert_success);
            }

            @Override
            public void onFailure() {
                dismissDialog();
                // Removes any partial output and clears mConvertWavPath so onDestroyView has
                // nothing left to delete. mOriAudioPath keeps the unconverted file.
                FileUtils.delete(audioOutPath);
                mConvertWavPath = null;
                ToastUtils.showShort(com.valtaza.common.res.R.string.convert_fail);
            }

            @Override
            public void onProgress(float progress) {

            }
        });
    }

    /**
     * Renders the chosen effect to a new file and opens the result screen with REQ_GO_SAVE;
     * without a selection it only shows a tip.
     */
    public void executeVoiceChange() {
        FmodVoiceType selVoiceType = mVoiceTypeAdapter.getSelVoiceType();
        if (selVoiceType == null) {
            ToastUtils.showShort(R.string.ae_sel_voice_type_tip);
            return;
        }
        String fileNameNoExtension = FileUtils.getFileNameNoExtension(mOriAudioPath);
        String fileExtension = FileUtils.getFileExtension(mOriAudioPath);
        // The output name is the source name, then the formatted voice-type label, then the source
        // extension with its dot, or no extension when the source has none.
        String audioOutPath = WorkPathUtil.generateAudioFilePathByName(fileNameNoExtension +
            getString(R.string.ae_chg_voice_fmt, selVoiceType.getName()) +
            (TextUtils.isEmpty(fileExtension) ? "" : "." + fileExtension));
        if (mFmodAudioPlayer != null) {
            // Playback stops before rendering begins.
            mFmodAudioPlayer.stop();
        }
        showDialog(getString(com.valtaza.common.res.R.string.handling));
        RxUtil.create(new RxUtil.Callback<Integer>() {
            @Override
            public void doBackground(ObservableEmitter<Integer> emitter) {
                // saveSound reads the current source path and writes the effected audio to
                // audioOutPath; its integer result is emitted to accept.
                int ret = FmodSound.INSTANCE.saveSound(mOriAudioPath, selVoiceType.getType(), audioOutPath);
                emitter.onNext(ret);
            }

            @Override
            public void accept(Integer ret) {
                dismissDialog();
                // Only a result of 0 counts as success; any other value deletes the output and
                // shows a failure toast.
                if (ret == 0) {
                    AudioRetActivity.startForRet(AudioVoiceChangeFragment.this, audioOutPath, REQ_GO_SAVE);
                } else {
                    FileUtils.delete(audioOutPath);
                    ToastUtils.showShort(getString(com.valtaza.common.res.R.string.handle_failure));
                }
            }
        });
    }
}
