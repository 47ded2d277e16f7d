/*
 * Effect item that adds nothing to the base except reporting the DUBBING type.
 */
package com.selranor.bottomtrackviewlib.entity;

import com.selranor.bottomtrackviewlib.effect.EffectTrackView;

public class DubbingEffectEntity extends EffectTrackInfoEntity {
    @Override
    public EffectTrackView.EffectType getEffectType() {
        return EffectTrackView.EffectType.DUBBING;
    }
}
