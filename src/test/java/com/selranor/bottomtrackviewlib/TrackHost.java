/*
 * Shared helpers for the bottom-track tests. Each host holds one Robolectric activity with the
 * libraries the views need already initialised. It also makes image and video files, provides
 * proxy listeners that append each callback to calls, sends synthetic touches, and waits by
 * advancing the main looper. drag and shot read the view's current size, so the view should be
 * laid out first.
 */
package com.selranor.bottomtrackviewlib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.selranor.bottomtrackviewlib.utils.SpecUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/** Test host: an activity, image files, a listener that logs every callback, touches, waits. */
class TrackHost {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Every callback from every listener made by this host, in call order; tests compare exact
     * positions in this list.
     */
    final List<String> calls = new ArrayList<>();

    TrackHost() {
        com.blankj.utilcode.util.Utils.init(activity.getApplication());
        SpecUtil.init(activity);
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        stubs.host.HostStandIns.install();
    }

    /** A listener of type t whose every call is logged as "name arg,arg" (objects by class). */
    <T> T listener(Class<T> t) {
        return t.cast(Proxy.newProxyInstance(t.getClassLoader(), new Class<?>[]{t}, (p, m, a) -> {
            StringBuilder s = new StringBuilder(m.getName());
            for (Object o : a == null ? new Object[0] : a) {
                // The first argument follows a space and the rest follow commas, so
                // onSwapChanged(0, 1) logs "onSwapChanged 0,1"; any other object logs its simple
                // class name.
                s.append(s.indexOf(" ") < 0 ? " " : ",").append(o == null || o instanceof Number || o instanceof Boolean || o instanceof String ? o : o.getClass().getSimpleName());
            }
            calls.add(s.toString());
            // Methods that return boolean get false, and all others get null.
            return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
        }));
    }

    boolean called(String prefix) {
        return calls.stream().anyMatch(c -> c.startsWith(prefix));
    }

    String png(String name, int color) throws Exception {
        // A 160x120 solid-colour PNG, saved at quality 100 to the external cache and returned as
        // an absolute path; reusing a name overwrites the file.
        Bitmap b = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        new Canvas(b).drawColor(color);
        File f = new File(activity.getExternalCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    /** A 4 s test-pattern mp4 (320x240, 10 fps) made once with ffmpeg. */
    static String mp4() {
        // The path is relative to the working directory and the file is kept between runs, so
        // ffmpeg runs only when the file is missing.
        File f = new File("target/track-media/clip.mp4").getAbsoluteFile();
        if (!f.exists()) {
            f.getParentFile().mkdirs();
            stubs.lib.Ffmpeg.run("-f", "lavfi", "-i", "testsrc=duration=4:size=320x240:rate=10", "-pix_fmt", "yuv420p", f.getPath());
        }
        return f.getPath();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs at most 600 rounds of 50 ms, about 30 s, and returns without failing on timeout.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        // This final idle runs anything posted after the condition turned true.
        idle();
    }

    static MotionEvent ev(long down, int action, float x, float y) {
        // The event time is the current clock while the down time stays fixed, so all events of
        // one gesture share a down time.
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
    }

    /** Presses at x0,y, optionally holds (ms, the main looper runs meanwhile), moves by dx, lifts. */
    void drag(View v, float x0, float y, float dx, long holdMs) throws InterruptedException {
        drag(v, x0, y, dx, holdMs, () -> { });
    }

    void drag(View v, float x0, float y, float dx, long holdMs, Runnable whileHeld) throws InterruptedException {
        v.draw(new Canvas(Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888)));   // hit rects are laid out while drawing
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(ev(t, MotionEvent.ACTION_DOWN, x0, y));
        // The hold sleeps on the test thread and then idles, so main-looper tasks that fall due
        // during the hold run before the move.
        if (holdMs > 0) {
            Thread.sleep(holdMs);
            idle();
        }
        whileHeld.run();
        // Five equal steps, the last one landing at x0 + dx.
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(ev(t, MotionEvent.ACTION_MOVE, x0 + dx * i / 5, y));
        }
        v.dispatchTouchEvent(ev(t, MotionEvent.ACTION_UP, x0 + dx, y));
        idle();
    }

    /**
     * A drag with zero length and no hold: down and up at the same point.
     */
    void tap(View v, float x, float y) throws InterruptedException {
        drag(v, x, y, 0, 0);
    }

    /** Draws the view into target/<name>.png and returns the bitmap. */
    Bitmap shot(View v, String name) throws Exception {
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        // Areas the view leaves transparent come out black in the saved file.
        b.eraseColor(Color.BLACK);
        v.draw(new Canvas(b));
        new File("target/track-shots").mkdirs();
        // Writes target/track-shots/<name>.png, overwriting any earlier shot with the same name.
        try (FileOutputStream out = new FileOutputStream("target/track-shots/" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return b;
    }

    static List<String> list(String... s) {
        // Returns a fixed-size list, which tests compare with h.calls using equals.
        return Arrays.asList(s);
    }
}
