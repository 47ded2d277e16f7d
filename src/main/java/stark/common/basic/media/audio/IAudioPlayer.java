package stark.common.basic.media.audio;

/** Plays one audio file and reports its progress and state on the main thread. */
public interface IAudioPlayer {
    void play(String path);

    void setListener(IListener listener);

    boolean isPlaying();

    void seekTo(int timeMs);

    void pause();

    void resume();

    void stop();

    void setSpeed(float speed);

    void setPitch(float pitch);

    interface IListener {
        void onUpdatePlayTime(int curTime, int totalTime);

        void onPlayChange(boolean isPlaying);
    }
}
