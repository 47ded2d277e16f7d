package stark.common.basic.media.audio;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * IAudioPlayer on MediaPlayer. Playback starts once prepared; while playing, a ticker reports the
 * time every 200 ms (the first report, right after prepare, carries the real total). All callbacks
 * run on the main thread.
 */
public class AudioPlayerImpl implements IAudioPlayer {
    private static final String TAG = "AudioPlayerImpl";
    private static final long TICK_MS = 200;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mPlayer;
    private IListener mListener;
    private boolean mPrepared;
    private boolean mPlayWhenPrepared;
    private int mPendingSeek = -1;
    private float mSpeed = 1f;
    private float mPitch = 1f;

    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            reportTime();
            if (mPlayer != null && mPlayer.isPlaying()) {
                mHandler.postDelayed(this, TICK_MS);
            }
        }
    };

    public AudioPlayerImpl() {
    }

    @Override
    public void play(String path) {
        release();
        MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        mPlayWhenPrepared = true;
        player.setOnPreparedListener(mp -> mHandler.post(() -> {
            if (mPlayer != mp) return;
            mPrepared = true;
            if (mPendingSeek >= 0) {
                mp.seekTo(mPendingSeek);
                mPendingSeek = -1;
            }
            reportTime();
            if (mPlayWhenPrepared) {
                start();
            }
        }));
        player.setOnCompletionListener(mp -> mHandler.post(() -> {
            if (mPlayer != mp) return;
            mHandler.removeCallbacks(mTicker);
            reportTime();
            notifyPlayChange(false);
        }));
        player.setOnErrorListener((mp, what, extra) -> {
            mHandler.post(() -> {
                if (mPlayer != mp) return;
                Log.e(TAG, "play error " + what + "/" + extra);
                release();
                notifyPlayChange(false);
            });
            return true;
        });
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "play " + path, e);
            release();
            mHandler.post(() -> notifyPlayChange(false));
        }
    }

    @Override
    public void setListener(IListener listener) {
        mListener = listener;
    }

    @Override
    public boolean isPlaying() {
        return mPlayer != null && mPrepared && mPlayer.isPlaying();
    }

    @Override
    public void seekTo(int timeMs) {
        if (mPlayer != null && mPrepared) {
            mPlayer.seekTo(timeMs);
        } else {
            mPendingSeek = timeMs;
        }
    }

    @Override
    public void pause() {
        mPlayWhenPrepared = false;
        if (isPlaying()) {
            mPlayer.pause();
            mHandler.removeCallbacks(mTicker);
            notifyPlayChange(false);
        }
    }

    @Override
    public void resume() {
        if (mPlayer == null) {
            return;
        }
        if (mPrepared) {
            if (!mPlayer.isPlaying()) {
                start();
            }
        } else {
            mPlayWhenPrepared = true;
        }
    }

    @Override
    public void stop() {
        boolean had = mPlayer != null;
        release();
        if (had) {
            notifyPlayChange(false);
        }
    }

    @Override
    public void setSpeed(float speed) {
        mSpeed = speed;
        applyParams();
    }

    @Override
    public void setPitch(float pitch) {
        mPitch = pitch;
        applyParams();
    }

    private void start() {
        mPlayer.start();
        applyParams();
        mHandler.removeCallbacks(mTicker);
        mHandler.postDelayed(mTicker, TICK_MS);
        notifyPlayChange(true);
    }

    private void applyParams() {
        if (isPlaying()) {
            try {
                mPlayer.setPlaybackParams(new PlaybackParams().setSpeed(mSpeed).setPitch(mPitch));
            } catch (Exception e) {
                Log.e(TAG, "setPlaybackParams", e);
            }
        }
    }

    private void reportTime() {
        if (mPlayer != null && mPrepared && mListener != null) {
            mListener.onUpdatePlayTime(mPlayer.getCurrentPosition(), mPlayer.getDuration());
        }
    }

    private void notifyPlayChange(boolean playing) {
        if (mListener != null) {
            mListener.onPlayChange(playing);
        }
    }

    private void release() {
        mHandler.removeCallbacks(mTicker);
        if (mPlayer != null) {
            try {
                mPlayer.release();
            } catch (Exception ignored) {
            }
            mPlayer = null;
        }
        mPrepared = false;
        mPendingSeek = -1;
    }
}
