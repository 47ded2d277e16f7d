/*
 * Callbacks from an audio track: a tap to add music, trim or position changes of an audio entity,
 * and whether any edit exists.
 */
package com.selranor.bottomtrackviewlib.interfaces;

import com.selranor.bottomtrackviewlib.entity.AudioInfoEntity;

public interface AudioTrackContainerListener {
    void clickAddMusic();

    void audioDurationChanged(AudioInfoEntity entity, long trimIn, long trimOut, long insertTime, long endTime);

    void onInsertTimeChanged(AudioInfoEntity entity, long insertTime, long endTime);

    void haveAudioEdit(boolean haveEdit);
}
