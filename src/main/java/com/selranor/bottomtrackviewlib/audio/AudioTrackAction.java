/*
 * Contract for a music track: add a clip, refresh one by index, delete by insert time or the
 * edited one, and draw rects and fft images.
 */
package com.selranor.bottomtrackviewlib.audio;

import android.graphics.Canvas;

public interface AudioTrackAction {
    void deleteEditAudio();

    void deleteAudioByInsertTime(long insertTime);

    void addOneAudioTrack(String name, String fftImgPath, long insertTime, long cutDuration, long originTrimIn, long originTrimOut);

    void refreshAudioByIndex(int index, long insertTime, long trimIn, long trimOut);

    void drawAudioRect(Canvas canvas);

    void drawFftImg(Canvas canvas);
}
