package com.selranor.bottomtrackviewlib.observer;

/**
 * Told the track width (px) and duration (ms) whenever a track changes them.
 */
public interface CustomObserver {
    void notifyWidth(int widthPx, long durationMs);
}
