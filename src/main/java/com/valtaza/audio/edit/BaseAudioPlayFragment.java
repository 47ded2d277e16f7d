/*
 * Plays the file named by the "path" argument and keeps a set of optional views in step with the
 * player. initView asks the subclass for each view, wires play-pause and seeking, then creates the
 * player through createAudioPlayer, registers this fragment as its listener and starts playback
 * unless autoPlay returns false. Player callbacks update the time labels, seek bar, play icon and
 * animation, while lifecycle methods resume, pause and stop the player. Any view getter may return
 * null; each use of a view either checks for null or passes the view to ViewUtil.
 */
package com.valtaza.audio.edit;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.blankj.utilcode.util.FileUtils;

import stark.common.basic.base.BaseNoModelFragment;
import stark.common.basic.media.audio.AudioPlayerImpl;
import stark.common.basic.media.audio.IAudioPlayer;
import stark.common.basic.utils.TimeUtil;
import stark.common.basic.utils.ViewUtil;

public abstract class BaseAudioPlayFragment<DB extends ViewDataBinding> extends BaseNoModelFragment<DB> implements IAudioPlayer.IListener {

    /**
     * Source path from the "path" argument; subclasses read it and may reassign it.
     */
    protected String mOriAudioPath;

    /**
     * Created only after the source file is found; otherwise it stays null, and the lifecycle
     * methods check for that.
     */
    protected IAudioPlayer mAudioPlayer;

    @Override
    protected void initView() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mOriAudioPath = arguments.getString("path");
        }
        // A missing source leaves every view unwired and mAudioPlayer null.
        if (!FileUtils.isFileExists(mOriAudioPath)) {
            return;
        }
        mIvPlayAnim = getPlayAnimView();
        if (null != mIvPlayAnim) {
            Drawable drawable = mIvPlayAnim.getBackground();
            // The animation is taken from the view's background only when that background is an
            // AnimationDrawable; otherwise a play-state change only swaps the icon.
            if (null != drawable && drawable instanceof AnimationDrawable) {
                mPlayAnim = (AnimationDrawable) drawable;
            }
        }

        mTvAudioName = getAudioNameView();
        ViewUtil.setViewText(mTvAudioName, FileUtils.getFileName(mOriAudioPath));
        mIvPlayPause = getPlayPauseView();
        if (null != mIvPlayPause) {
            mIvPlayPause.setOnClickListener(v -> clickPlayPause());
        }

        mTvPlayTime = getPlayTimeView();
        mTvDuration = getDurationView();

        mSbPlayTime = getPlayTimeSeekBar();
        if (null != mSbPlayTime) {
            mSbPlayTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // setProgress calls made by onUpdatePlayTime are ignored here, so only user
                    // drags seek.
                    if (!fromUser) {
                        return;
                    }
                    if (mAudioPlayer != null) {
                        mAudioPlayer.seekTo(progress);
                        ViewUtil.setViewText(mTvPlayTime, TimeUtil.getMmss(progress));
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

        mAudioPlayer = createAudioPlayer();
        mAudioPlayer.setListener(this);

        if (autoPlay()) {
            mAudioPlayer.play(mOriAudioPath);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAudioPlayer != null) {
            mAudioPlayer.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAudioPlayer != null) {
            mAudioPlayer.pause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
        }
    }

    @Override
    public void onUpdatePlayTime(int curTime, int totalTime) {
        // The maximum and the duration label change only when totalTime differs from the current
        // max, so repeated ticks with the same length just move the progress.
        if (mSbPlayTime != null && mSbPlayTime.getMax() != totalTime) {
            mSbPlayTime.setMax(totalTime);
            ViewUtil.setViewText(mTvDuration, TimeUtil.getMmss(totalTime));
        }

        if (mSbPlayTime != null) {
            mSbPlayTime.setProgress(curTime);
        }
        // Elapsed time is shown as minutes and seconds even when there is no seek bar.
        ViewUtil.setViewText(mTvPlayTime, TimeUtil.getMmss(curTime));
    }

    @Override
    public void onPlayChange(boolean isPlaying) {
        // The icon and the animation follow the player state only when a play-pause view exists.
        if (mIvPlayPause != null) {
            if (isPlaying) {
                mIvPlayPause.setImageResource(R.drawable.ic_ae_pause);
                if (null != mPlayAnim) {
                    mPlayAnim.start();
                }
            } else {
                mIvPlayPause.setImageResource(R.drawable.ic_ae_play);
                if (null != mPlayAnim) {
                    mPlayAnim.stop();
                }
            }
        }
    }

    protected abstract TextView getAudioNameView();

    protected abstract ImageView getPlayAnimView();

    protected abstract ImageView getPlayPauseView();

    protected abstract TextView getPlayTimeView();

    protected abstract TextView getDurationView();

    protected abstract SeekBar getPlayTimeSeekBar();

    /**
     * Default player. Subclasses override this hook to supply another IAudioPlayer, as the
     * voice-change screen does.
     */
    protected IAudioPlayer createAudioPlayer() {
        return new AudioPlayerImpl();
    }

    protected void clickPlayPause() {
        if (mAudioPlayer == null) {
            return;
        }
        if (mAudioPlayer.isPlaying()) {
            mAudioPlayer.pause();
        } else {
            mAudioPlayer.resume();
        }
    }

    /**
     * Override it to return false to keep the player idle until the user presses play.
     */
    protected boolean autoPlay() {
        return true;
    }

    protected ImageView mIvPlayAnim;
    protected TextView mTvAudioName;
    protected ImageView mIvPlayPause;
    protected TextView mTvPlayTime;
    protected TextView mTvDuration;
    protected SeekBar mSbPlayTime;
    private AnimationDrawable mPlayAnim;

    /**
     * Creates the fragment by reflection through its no-argument constructor; any failure prints
     * the stack trace and returns null.
     */
    public static BaseAudioPlayFragment newInstance(Class<? extends BaseAudioPlayFragment> clazz, String audioPath) {
        BaseAudioPlayFragment f = null;
        try {
            f = clazz.newInstance();
            Bundle arguments = new Bundle();
            arguments.putString("path", audioPath);
            f.setArguments(arguments);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return f;
    }
}
