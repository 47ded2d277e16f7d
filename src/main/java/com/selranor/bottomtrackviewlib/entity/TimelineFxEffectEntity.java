/*
 * Timeline fx item on the effect track: reports TIMELINE_FX and adds a float z value, 0 until set,
 * through the lowercase getzValue and setzValue.
 */
package com.selranor.bottomtrackviewlib.entity;

import com.selranor.bottomtrackviewlib.effect.EffectTrackView;

public class TimelineFxEffectEntity extends EffectTrackInfoEntity {
    private float zValue;

    public float getzValue() {
        return zValue;
    }

    public void setzValue(float zValue) {
        this.zValue = zValue;
    }

    @Override
    public EffectTrackView.EffectType getEffectType() {
        return EffectTrackView.EffectType.TIMELINE_FX;
    }
}
