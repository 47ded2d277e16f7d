/*
 * Eight callbacks, one per slider handle, cover the plain clip, the two crop ranges and the two
 * split points. All eight share one five-argument signature, so a single private handler can serve
 * every one of them.
 */
package com.selranor.bottomtrackviewlib.interfaces;

/**
 * Every slider change reports the clip length and its speed-adjusted and source cut ranges (ms).
 */
public interface ClipVideoListener {
    /**
     * The speed cut and origin cut pairs describe the same cut range on two different time bases.
     */
    void clipLeftSliderChange(long durationClip, long speedCutStart, long speedCutEnd, long originCutStart, long originCutEnd);

    void clipRightSliderChange(long durationClip, long speedCutStart, long speedCutEnd, long originCutStart, long originCutEnd);

    void cropFirstLeftSliderChange(long durationClip, long speedCutStart, long speedCutEnd, long originCutStart, long originCutEnd);

    void cropFirstRightSliderChange(long durationClip, long speedCutStart, long speedCutEnd, long originCutStart, long originCutEnd);

    void cropSecondLeftSliderChange(long durationClip, long speedCutStart, long speedCutEnd, long originCutStart, long originCutEnd);

    void cropSecondRightSliderChange(long durationClip, long speedCutStart, long speedCutEnd, long originCutStart, long originCutEnd);

    /**
     * Each split point has a single slider, so the split callbacks have no left and right
     * variants.
     */
    void splitFirstSliderChange(long durationClip, long speedCutStart, long speedCutEnd, long originCutStart, long originCutEnd);

    void splitSecondSliderChange(long durationClip, long speedCutStart, long speedCutEnd, long originCutStart, long originCutEnd);
}
