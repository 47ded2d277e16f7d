package com.demon.fmodsound;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.lib.Ffmpeg;

/**
 * Stand-in for com.demon.fmodsound's FmodSound (FMOD voice effects; not served). Each voice type
 * is an ffmpeg audio-filter preset: saveSound renders it with the real ffmpeg, in the codec of the
 * output's extension. The host has no audio device: playSound is silent and only keeps the clock,
 * blocking its thread for the processed length (pause stops the clock, stopPlay ends it).
 */
public class FmodSound {

    public static final FmodSound INSTANCE = new FmodSound();

    private final Object lock = new Object();
    private boolean paused;
    private boolean stopped;

    private FmodSound() {
    }

    /** The preset's filter for a source of sample rate sr (null: unchanged), by FmodVoiceType.type. */
    static String filter(int type, int sr) {
        switch (type) {
            case 1: return "asetrate=" + Math.round(sr * 1.6) + ",aresample=" + sr;
            case 2: return "asetrate=" + Math.round(sr * 0.8) + ",aresample=" + sr + ",atempo=1.25";
            case 3: return "asetrate=" + Math.round(sr * 1.8) + ",aresample=" + sr + ",atempo=0.5556";
            case 4: return "aecho=0.8:0.88:60:0.4,flanger";
            case 5: return "aecho=0.8:0.9:500|1000:0.3|0.25";
            case 6: return "chorus=0.7:0.9:55|60:0.4|0.32:0.25|0.4:2|1.3";
            case 7: return "asetrate=" + Math.round(sr * 0.9) + ",aresample=" + sr + ",atempo=1.111,tremolo=f=5:d=0.6";
            default: return null;
        }
    }

    /** Plays (silently) until the end or stopPlay(); returns 0. */
    public int playSound(String path, int type) {
        Ffmpeg.Info info = Ffmpeg.probe(path);
        long length = info == null ? 0 : type == 1 ? (long) (info.durationMs / 1.6) : info.durationMs;
        synchronized (lock) {
            stopped = false;
            paused = false;
            long played = 0, last = System.currentTimeMillis();
            while (!stopped && played < length) {
                boolean wasPaused = paused;
                try {
                    lock.wait(wasPaused ? 0 : Math.max(1, length - played));
                } catch (InterruptedException e) {
                    break;
                }
                long now = System.currentTimeMillis();
                if (!wasPaused) played += now - last;
                last = now;
            }
        }
        return 0;
    }

    public void pausePlay() {
        synchronized (lock) {
            paused = true;
            lock.notifyAll();
        }
    }

    public void resumePlay() {
        synchronized (lock) {
            paused = false;
            lock.notifyAll();
        }
    }

    public void stopPlay() {
        synchronized (lock) {
            stopped = true;
            lock.notifyAll();
        }
    }

    /** Renders path with the preset into outPath; 0 on success, else non-zero. */
    public int saveSound(String path, int type, String outPath) {
        Ffmpeg.Info info = Ffmpeg.probe(path);
        if (info == null || !info.hasAudio) return -1;
        List<String> args = new ArrayList<>(Arrays.asList("-i", path, "-vn"));
        String filter = filter(type, info.sampleRate);
        if (filter != null) args.addAll(Arrays.asList("-af", filter));
        args.addAll(Ffmpeg.audioCodec(outPath));
        args.add(outPath);
        return Ffmpeg.run(args.toArray(new String[0]));
    }
}
