/*
 * End-to-end tests of the audio concat and mix screens. Each test starts a screen through AeEntry
 * with one tone, then adds rows by answering the picker's GET_CONTENT request with a file URI. It
 * waits until every row's range ends at its file's probed length, presses the title bar's right
 * button, and checks the file named by the result screen's "path" extra. ffmpeg makes the tones,
 * so durations and channels are measured, with a tolerance of 150 ms.
 */
package com.valtaza.audio.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.valtaza.audio.edit.adapter.AudioConcatAdapter;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Audio concat and mix: rows added through the audio picker, each row's range, the result screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AudioConcatMixTest {

    /** Adds a file as the picker would answer ivAdd, and waits for the row's duration. */
    private static void pick(Activity a, ListView lv, String path, int rows) throws Exception {
        a.findViewById(R.id.ivAdd).performClick();
        // The request that ivAdd started for a result; answering it with RESULT_OK and a file URI
        // stands in for the user's pick.
        Intent get = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        shadowOf(a).receiveResult(get, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
        settled(lv, rows);
    }

    /** Waits until every row shows its own file's full range (durations load in the background). */
    private static void settled(ListView lv, int rows) throws Exception {
        AudioConcatAdapter ad = (AudioConcatAdapter) lv.getAdapter();
        // Probed lengths are cached per path, so each file is probed only once across the repeated
        // polls.
        java.util.Map<String, Long> lengths = new java.util.HashMap<>();
        // Polls for up to 90 s. The adapter count and the holder list must both equal rows, and
        // each holder's end time must equal its bound file's length.
        AeHost.await(() -> ad.getCount() == rows && ad.getHolderList().size() == rows
                && ad.getHolderList().stream().allMatch(vh -> vh.mTrackView.getEndTime()
                == lengths.computeIfAbsent(vh.mBindPath, p -> AeHost.probe(p).durationMs)));
    }

    @Test
    public void concatsTheRowsLeftAfterADelete() throws Exception {
        AeHost h = new AeHost();
        // Tones of 1 s, 2 s and 3 s at different pitches, in both mp3 and wav.
        String one = h.tone("one.mp3", 1, 300), two = h.tone("two.wav", 2, 500), three = h.tone("three.mp3", 3, 700);
        AudioConcatActivity a = h.launch(() -> AeEntry.enterAudioConcat(h.app, one));
        ListView lv = AeHost.find(a.getWindow().getDecorView(), ListView.class);
        pick(a, lv, two, 2);
        pick(a, lv, three, 3);

        // deleting the first row leaves two and three
        lv.getChildAt(0).findViewById(R.id.iv_del).performClick();
        settled(lv, 2);
        AeHost.clickRight(a);
        Intent ret = AeHost.awaitStarted(a);
        String out = ret.getStringExtra("path");
        assertTrue(out.endsWith("_" + a.getString(R.string.ae_concat) + ".mp3"));
        // Two plus three seconds gives 5000 ms, within 150 ms, so the deleted 1 s tone must be
        // absent from the output.
        assertEquals(5000, AeHost.probe(out).durationMs, 150);
        assertEquals(2, AeHost.probe(out).channels);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void joinsEveryFileWithItsOwnRange() throws Exception {
        AeHost h = new AeHost();
        // A 360dp-wide screen, with a 3 s wav as the first row.
        AudioConcatActivity a = h.launch(() -> AeEntry.enterAudioConcat(h.app, h.tone("cut.wav", 3, 300)));
        ListView lv = AeHost.find(a.getWindow().getDecorView(), ListView.class);
        pick(a, lv, h.tone("two.wav", 2, 400), 2);
        // Rows 3 to 7 are 1 s each, making seven rows in all.
        for (int i = 3; i <= 7; i++) pick(a, lv, h.tone(i + ".wav", 1, 300 + 100 * i), i);
        View track = lv.getChildAt(0).findViewById(R.id.trackView);
        // Drags on the first row's track from x=24 by a third of its width, before that row is
        // deleted.
        StkAudioTrackViewDrag.drag(track, 24, track.getWidth() / 3f);
        // scrolled to the end and back by finger-sized steps, the first row still takes a tap on its ✕
        for (int dy : new int[] {40, -40}) {
            // Scrolls 40 px at a time while the list can still scroll that way, first down and
            // then up, idling after each step.
            while (lv.canScrollList(dy)) {
                lv.scrollListBy(dy);
                AeHost.idle();
            }
        }
        View del = lv.getChildAt(0).findViewById(R.id.iv_del);
        long t = android.os.SystemClock.uptimeMillis();
        // A raw down and up at (5,5) are dispatched straight to the icon rather than calling
        // performClick.
        del.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        del.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        // two.wav, now first, keeps its whole range; rows out of sight are joined too
        settled(lv, 6);
        AeHost.clickRight(a);
        // Six rows remain: 2 s plus five 1 s tones makes 7000 ms.
        assertEquals(7000, AeHost.probe(AeHost.awaitStarted(a).getStringExtra("path")).durationMs, 150);
    }

    @Test
    public void mixesTheRowsToTheLongest() throws Exception {
        AeHost h = new AeHost();
        String two = h.tone("two.mp3", 2, 400), four = h.tone("four.wav", 4, 600);
        AudioMixActivity a = h.launch(() -> AeEntry.enterAudioMix(h.app, two));
        ListView lv = AeHost.find(a.getWindow().getDecorView(), ListView.class);
        pick(a, lv, four, 2);
        AeHost.clickRight(a);
        String out = AeHost.awaitStarted(a).getStringExtra("path");
        assertTrue(out.endsWith("_" + a.getString(R.string.ae_mix) + ".mp3"));
        // The mix lasts as long as its longest input, 4 s, and the output must probe as mp3.
        assertEquals(4000, AeHost.probe(out).durationMs, 150);
        assertEquals("mp3", AeHost.probe(out).formatName);
    }
}
