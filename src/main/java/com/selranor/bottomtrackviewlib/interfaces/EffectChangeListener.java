/*
 * Callbacks for an effect track: range changes with timing details and a type code, an edit tap,
 * whether any edit exists, and trim-in shifts from the previous crop time to the new one.
 */
package com.selranor.bottomtrackviewlib.interfaces;

import com.selranor.bottomtrackviewlib.entity.EffectTrackInfoEntity;

public interface EffectChangeListener {
    void durationChanged(int type, EffectTrackInfoEntity entity, long startTime, long endTime, long delayTime, long durationTime, long needCropDuration);

    void clickEditEffect(EffectTrackInfoEntity entity);

    void haveEffectEdit(boolean haveEdit);

    void effectTrimInChanged(int type, long lastCropTime, long cropTime, EffectTrackInfoEntity entity);
}
