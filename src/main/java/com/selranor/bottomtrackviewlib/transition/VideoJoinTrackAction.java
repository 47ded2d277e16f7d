/*
 * Operations on the join track: delete a clip or its transition by position, add, set or clear
 * transitions, and add a clip with its duration and image flag.
 */
package com.selranor.bottomtrackviewlib.transition;

import android.graphics.Bitmap;

public interface VideoJoinTrackAction {
    void deleteTransitionByPosition(int position);

    void deleteVideoByPosition(int position);

    void addTransitionByIndex(int index, String transitionId, Bitmap transitionBitmap);

    void setAllVideoTransition();

    void clearAllTransition();

    void addVideoToTrack(String path, long duration, boolean isImage);
}
