/*
 * Effect item that adds nothing to the base except reporting the SOUND_EFFECT type.
 */
package com.selranor.bottomtrackviewlib.entity;

import com.selranor.bottomtrackviewlib.effect.EffectTrackView;

public class SoundEffectEntity extends EffectTrackInfoEntity {
    @Override
    public EffectTrackView.EffectType getEffectType() {
        return EffectTrackView.EffectType.SOUND_EFFECT;
    }
}
