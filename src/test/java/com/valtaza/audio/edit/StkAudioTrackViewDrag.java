/*
 * Sends a DOWN at x0, four MOVE events 10 ms apart each a further quarter of dx, and an UP at x0 +
 * dx after 60 ms, all on the view's middle row; with x0 24 and dx 300 the moves land at 99, 174,
 * 249 and 324.
 */
package com.valtaza.audio.edit;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** A finger drag along a track view's middle. */
class StkAudioTrackViewDrag {
    static void drag(View v, float x0, float dx) {
        float y = v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        for (int i = 1; i <= 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x0 + dx * i / 4, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x0 + dx, y, 0));
    }
}
