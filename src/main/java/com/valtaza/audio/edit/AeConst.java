/*
 * Holds the pitch and speed bounds and converts between those float values and integer slider
 * progress through ProgressConvertUtil, using each range's minimum, maximum and progress maximum.
 */
package com.valtaza.audio.edit;

import stark.common.basic.utils.ProgressConvertUtil;

public class AeConst {
    public static final float PITCH_MAX = 2.0f;
    public static final float PITCH_MIN = 0.1f;

    public static final float SPEED_MAX = 2.0f;
    public static final float SPEED_MIN = 0.5f;

    /**
     * The progress maxima match the 0.1 steps returned below: (2.0 − 0.5) / 0.1 = 15 and (2.0 −
     * 0.1) / 0.1 = 19, so a changed bound or step needs a matching maximum.
     */
    public static final int SPEED_MAX_PROGRESS = 15;
    public static final int PITCH_MAX_PROGRESS = 19;

    public static int getProgressBySpeed(float speed) {
        return ProgressConvertUtil.value2Progress(speed, SPEED_MIN, SPEED_MAX, SPEED_MAX_PROGRESS);
    }

    public static float getSpeedByProgress(int progress) {
        return ProgressConvertUtil.progress2value(progress, SPEED_MIN, SPEED_MAX, SPEED_MAX_PROGRESS);
    }

    public static int getProgressByPitch(float pitch) {
        return ProgressConvertUtil.value2Progress(pitch, PITCH_MIN, PITCH_MAX, PITCH_MAX_PROGRESS);
    }

    public static float getPitchByProgress(int progress) {
        return ProgressConvertUtil.progress2value(progress, PITCH_MIN, PITCH_MAX, PITCH_MAX_PROGRESS);
    }

    public static float getPitchStepValue() {
        return 0.1f;
    }

    public static float getSpeedStepValue() {
        return 0.1f;
    }
}
