/*
 * Callbacks from the video track: range and duration changes of a clip by index, taps on a
 * transition, the cover or a clip, reordering from one position to another, and whether any edit
 * exists.
 */
package com.selranor.bottomtrackviewlib.interfaces;

import com.selranor.bottomtrackviewlib.entity.VideoTrackInfoEntity;
import com.selranor.bottomtrackviewlib.entity.VideoTransitionInfo;

public interface VideoTrackListener {
    void videoAllDurationChanged(int index, long startTime, long endTime);

    void videoDurationChanged(int index, long totalCutDuration, int maxEditWidth, VideoTrackInfoEntity entity);

    void addTransitionClick(int index, VideoTransitionInfo transitionInfo);

    void addCoverClick();

    void haveVideoEdit(boolean haveEdit);

    void onVideoClick(int index, VideoTrackInfoEntity entity);

    void moveVideoCallBack(int fromPosition, int toPosition);
}
