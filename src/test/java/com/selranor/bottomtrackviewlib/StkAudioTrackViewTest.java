/*
 * Drives a StkAudioTrackView built from an empty attribute set at a fixed width of 1233 px. The
 * test checks the view's height and the two handle arrows by reading pixels. It then drags each
 * handle and the band between them, and compares the logged listener calls with times computed
 * from the pixel distances.
 */
package com.selranor.bottomtrackviewlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.selranor.bottomtrackviewlib.widget.StkAudioTrackView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The range selector the audio crop and concat screens use. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StkAudioTrackViewTest {

    /**
     * Presses at x0, moves in four equal steps 10 ms apart and lifts at x0 + dx at 60 ms; every
     * event shares the same down time.
     */
    static void drag(View v, float x0, float y, float dx) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        for (int i = 1; i <= 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x0 + dx * i / 4, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x0 + dx, y, 0));
    }

    @Test
    public void dragsSelectARangeWithinTheDuration() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StkAudioTrackView view = new StkAudioTrackView(activity, Robolectric.buildAttributeSet().build());
        List<String> calls = new ArrayList<>();
        view.setListener(new BaseAvTrackView.IListener() {
            public void onStartTimeChanged(long time) { calls.add("start " + time); }
            public void onEndTimeChanged(long time) { calls.add("end " + time); }
            public void onStartEndTimeChanged(long s, long e) { calls.add("both " + s + " " + e); }
        });
        // setDuration is also called again after layout, so the range is set both before and after
        // the view has a width.
        view.setDuration(10000);          // before the first measure, as the concat rows do
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(-1, -2));
        activity.setContentView(root);
        // The width is exactly 1233 px and the height at most 2000, so the view's own measured
        // height decides the height.
        root.measure(View.MeasureSpec.makeMeasureSpec(1233, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1233, root.getMeasuredHeight());
        view.setDuration(10000);
        view.setPlayTime(2000);
        assertEquals(144, view.getHeight());  // the handle bitmap, no time text
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(1233, 144, android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(b));
        assertEquals(0xFF333333, b.getPixel(16, 72));          // the left handle's arrow points left
        assertEquals(0xFF333333, b.getPixel(1233 - 48 + 32, 72)); // and the right one's right
        float y = view.getHeight() / 2f;
        // The formula takes 48 px off each end: (1233 − 96) / 10000 = 0.1137 px per ms.
        float pxPerMs = (1233 - 2 * 48) / 10000f;

        drag(view, 24, y, 300);                    // left handle
        drag(view, 1233 - 24, y, -200);            // right handle
        drag(view, 600, y, 100);                   // the band between them
        drag(view, 600, y, 0);                     // no change: no call

        // 300 px gives a start of about 2638 ms. The right handle, 200 px in from 1137, gives an
        // end of about 8240 ms. The 100 px band drag then shifts both by about 879 ms, checked to
        // within 1 ms.
        long start = (long) (300 / pxPerMs), end = (long) ((1137 - 200) / pxPerMs);
        // The zero-length band drag logs nothing, so only three calls appear.
        assertEquals(3, calls.size());
        assertEquals("start " + start, calls.get(0));
        assertEquals("end " + end, calls.get(1));
        assertEquals("both " + view.getStartTime() + " " + view.getEndTime(), calls.get(2));
        assertTrue(Math.abs(view.getStartTime() - start - 100 / pxPerMs) <= 1);
        assertTrue(Math.abs(view.getEndTime() - end - 100 / pxPerMs) <= 1);
        assertTrue(view.getEndTime() <= view.getDuration());
    }
}
