/*
 * Global track-zoom state kept in static fields shared by every caller. init derives the default
 * seconds-per-pixel value from DensityUtil.dip2px and the zoom bounds from that value, then calls
 * reset. reset returns to LEVEL_0 at scale 1. maxOnePxSeconds and minOnePxSeconds stay 0 until
 * init runs.
 */
package com.selranor.bottomtrackviewlib.utils;

import android.content.Context;

public class ScaleUtils {

    public static int currentLevel = 1000;
    public static float MAX_SCALE = 24f;
    public static float MIN_SCALE = 1f;
    public static float DEFAULT_SCALE = 1f;
    public static float DEFAULT_ONE_PX_SECONDS = 0.081f;
    public static float maxOnePxSeconds;
    public static float minOnePxSeconds;
    public static float oneSecondsPx;
    public static final int LEVEL_0 = 1000;
    public static final int LEVEL_1 = 1001;
    public static final int LEVEL_2 = 1002;
    public static final int LEVEL_3 = 1003;
    public static final int LEVEL_4 = 1004;
    public static final int LEVEL_5 = 1005;
    public static final int LEVEL_6 = 1006;
    public static boolean isTriggerSingleFingerTouch = false;
    public static boolean isEnterScale = false;
    public static boolean isSupportScale;
    public static float scaleValue = 1f;//当前轨道缩放了多少倍

    public static void init(Context context) {
        // If dip2px returns 162 for 54, this gives 0.081; the next line then truncates the result
        // to three decimals.
        DEFAULT_ONE_PX_SECONDS = DensityUtil.dip2px(context, 54f) / 2000f;
        DEFAULT_ONE_PX_SECONDS = NumsUtils.formatThreeDecimal(DEFAULT_ONE_PX_SECONDS);
        oneSecondsPx = DEFAULT_ONE_PX_SECONDS;
        // With 0.081, the maximum is 24 × 0.081, about 1.944, and the minimum is 0.081.
        maxOnePxSeconds = MAX_SCALE * DEFAULT_ONE_PX_SECONDS;
        minOnePxSeconds = MIN_SCALE * DEFAULT_ONE_PX_SECONDS;
        reset();
    }

    public static void reset() {
        currentLevel = LEVEL_0;
        scaleValue = 1f;
    }
}
