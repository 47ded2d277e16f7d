package com.valtaza.audio.edit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.hjq.bar.TitleBar;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.lib.Ffmpeg;

/** Test host for the audio editor: tones made by ffmpeg, screens started as the app starts them, waits. */
class AeHost {
    final Application app = RuntimeEnvironment.getApplication();

    AeHost() {
        com.blankj.utilcode.util.Utils.init(app);   // as the app's Application does
        stubs.host.HostStandIns.install();
    }

    /** A sine tone of the given length, written by ffmpeg (format from the name's extension). */
    String tone(String name, double seconds, int hz) {
        File f = new File(app.getExternalCacheDir(), name);
        assertTrue(Ffmpeg.run("-f", "lavfi", "-i", "sine=frequency=" + hz + ":duration=" + seconds, f.getAbsolutePath()) == 0);
        return f.getAbsolutePath();
    }

    static Ffmpeg.Info probe(String path) {
        return Ffmpeg.probe(path);
    }

    /** Runs the app's start call, then creates the activity it started. */
    @SuppressWarnings("unchecked")
    <A extends Activity> A launch(Runnable start) throws Exception {
        start.run();
        Intent intent = shadowOf(app).getNextStartedActivity();
        Class<A> cls = (Class<A>) Class.forName(intent.getComponent().getClassName());
        A a = Robolectric.buildActivity(cls, intent).setup().visible().get();
        idle();
        return a;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until cond holds (real background threads run meanwhile). */
    static void await(BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 90_000;
        while (true) {
            idle();
            if (cond.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(30);
        }
    }

    /** The result screen this one starts next (waits for it). */
    static Intent awaitStarted(Activity a) throws InterruptedException {
        Intent[] found = new Intent[1];
        await(() -> (found[0] = shadowOf(a).getNextStartedActivity()) != null && found[0].getComponent() != null
                && found[0].getComponent().getClassName().equals(AudioRetActivity.class.getName()));
        return found[0];
    }

    static void clickRight(Activity a) {
        find(a.getWindow().getDecorView(), TitleBar.class).getRightView().performClick();
        idle();
    }

    static <V extends View> V find(View v, Class<V> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static <F> F fragment(androidx.fragment.app.FragmentActivity a) {
        @SuppressWarnings("unchecked")
        F f = (F) a.getSupportFragmentManager().getFragments().get(0);
        return f;
    }
}
