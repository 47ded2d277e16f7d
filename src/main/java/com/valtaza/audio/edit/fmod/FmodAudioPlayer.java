/*
 * Plays one audio file at a time through the FMOD sound library with a chosen effect type, and
 * reports play state and elapsed time to a listener on the main thread. play stops any current
 * sound and posts playback to a lazily created worker thread. That task sets the flags, starts a
 * 500 ms timer on the main looper, and resets the flags once playSound returns. Elapsed time is
 * not read from the library; it is kept as a sum of finished play segments plus the running one,
 * and pause and resume maintain that sum.
 */
package com.valtaza.audio.edit.fmod;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.blankj.utilcode.util.ThreadUtils;
import com.demon.fmodsound.FmodSound;

import org.fmod.FMOD;

import stark.common.basic.media.audio.IAudioPlayer;
import stark.common.basic.utils.MediaUtil;

public class FmodAudioPlayer implements IAudioPlayer {
    private static final String TAG = "FmodAudioPlayer";
    private Handler mUiHandler;
    //播放音频的线程
    private HandlerThread mPlayThread;
    private Handler mPlayHandler;
    private String mAudioPath;
    //音频总时长
    private long mDuration;
    //播放了的时长
    private long mPlayedDuration;
    //开始播放的时间
    private long mStartPlayTime;
    //音频播放类型
    private int mAudioType = 0;
    private boolean isPlay = false;
    private boolean isPlayOver = true;
    private IListener mListener;

    public FmodAudioPlayer(Context context) {
        // FMOD is set up with the application context before any play call can happen.
        FMOD.init(context.getApplicationContext());
        mUiHandler = new Handler(Looper.getMainLooper());
    }

    private long getPlayedDuration() {
        // Adds the open segment only while playing; for example, 2000 ms before a pause plus 1500
        // ms since the resume gives 3500.
        long playedDuration = mPlayedDuration;
        if (isPlay) {
            playedDuration += System.currentTimeMillis() - mStartPlayTime;
        }
        return playedDuration;
    }

    private void createPlayThread() {
        if (mPlayThread == null) {
            mPlayThread = new HandlerThread("play");
            mPlayThread.start();
            mPlayHandler = new Handler(mPlayThread.getLooper());
        }
    }

    private void destroyPlayThread() {
        if (mPlayThread != null) {
            mPlayHandler.removeCallbacks(null);
            mPlayThread.quit();
            mPlayThread = null;
        }
    }

    private Runnable mTaskUpdateTime = new Runnable() {
        @Override
        public void run() {
            if (isPlayOver) {
                return;
            }
            if (mListener != null) {
                int tmpTime = (int) getPlayedDuration();
                // Clamps to the length: with mDuration 3000 and 3200 ms counted, 3000 is reported.
                if (tmpTime > mDuration) {
                    tmpTime = (int) mDuration;
                }
                mListener.onUpdatePlayTime(tmpTime, (int) mDuration);
            }
            // Reschedules itself until it is removed or isPlayOver is seen, so the listener gets a
            // tick about every half second.
            mUiHandler.postDelayed(this, 500);
        }
    };

    @Override
    public void play(final String audioPath) {
        stop();
        createPlayThread();
        // Drops play tasks still queued from earlier calls, so only the latest path starts.
        mPlayHandler.removeCallbacksAndMessages(null);
        mPlayHandler.post(new Runnable() {
            @Override
            public void run() {
                // Duration is read only when the path changes; replaying the same file reuses the
                // cached mDuration.
                if (mAudioPath == null || !mAudioPath.equals(audioPath)) {
                    mDuration = MediaUtil.getDuration(audioPath);
                    Log.i(TAG, "playSound mDuration = " + mDuration);
                }
                mAudioPath = audioPath;

                mPlayedDuration = 0;
                mStartPlayTime = System.currentTimeMillis();
                isPlay = true;
                isPlayOver = false;
                //开始计时
                mUiHandler.post(mTaskUpdateTime);
                onPlayOrNot(true);
                Log.i(TAG, "playSound start mAudioType = " + mAudioType);
                // The flags below are cleared only once this call returns, and the next posted
                // play task cannot run on this thread before then.
                int state = FmodSound.INSTANCE.playSound(audioPath, mAudioType);

                Log.i(TAG, "playSound end state = " + state);
                isPlayOver = true;
                isPlay = false;
                //播放结束
                onPlayOrNot(false);
                //结束计时
                mUiHandler.removeCallbacks(mTaskUpdateTime);
            }
        });
    }

    @Override
    public void setListener(IListener listener) {
        mListener = listener;
    }

    @Override
    public boolean isPlaying() {
        return isPlay;
    }

    @Override
    public void seekTo(int timeMs) {

    }

    @Override
    public void pause() {
        if (!isPlayOver && isPlay) {
            FmodSound.INSTANCE.pausePlay();
            isPlay = false;
            onPlayOrNot(false);
            // Banks the segment that just ended, so getPlayedDuration stays correct while paused.
            mPlayedDuration += System.currentTimeMillis() - mStartPlayTime;
            //结束计时
            mUiHandler.removeCallbacks(mTaskUpdateTime);
        }
    }

    @Override
    public void resume() {
        if (!isPlayOver && !isPlay) {
            FmodSound.INSTANCE.resumePlay();
            isPlay = true;
            onPlayOrNot(true);
            // A new segment starts here; time spent paused is never counted.
            mStartPlayTime = System.currentTimeMillis();
            //开始计时
            mUiHandler.post(mTaskUpdateTime);
        }
    }

    @Override
    public void stop() {
        // isPlayOver is not set here; it turns true when the play task sees playSound return.
        if (!isPlayOver) {
            isPlay = false;
            FmodSound.INSTANCE.stopPlay();
            onPlayOrNot(false);
            //结束计时
            mUiHandler.removeCallbacks(mTaskUpdateTime);
        }
    }

    public boolean isPlayOver() {
        return isPlayOver;
    }

    @Override
    public void setSpeed(float speed) {

    }

    @Override
    public void setPitch(float pitch) {

    }

    public void setAudioType(int audioType) {
        mAudioType = audioType;
    }

    public void release() {
        stop();
        destroyPlayThread();
        mAudioPath = null;
        //清除所有消息
        mUiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Listener calls always happen on the main thread: when called from the worker, this posts the
     * call instead of making it directly.
     */
    private void onPlayOrNot(final boolean playOrNot) {
        if (ThreadUtils.isMainThread()) {
            if (mListener != null) {
                mListener.onPlayChange(playOrNot);
            }
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onPlayChange(playOrNot);
                    }
                }
            });
        }
    }
}
