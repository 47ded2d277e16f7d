/*
 * Combination subtitle item: reports COMBINATION_SUBTITLE and adds a float z value, 0 until set,
 * accessed through getZValue with a capital Z.
 */
package com.selranor.bottomtrackviewlib.entity;

import com.selranor.bottomtrackviewlib.effect.EffectTrackView;

public class CombinationSubtitleEffectEntity extends EffectTrackInfoEntity {
    private float zValue;

    public float getZValue() {
        return zValue;
    }

    public void setZValue(float zValue) {
        this.zValue = zValue;
    }

    @Override
    public EffectTrackView.EffectType getEffectType() {
        return EffectTrackView.EffectType.COMBINATION_SUBTITLE;
    }
}
