package com.valtaza.audio.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.selranor.bottomtrackviewlib.widget.StkAudioTrackView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import testsupport.MainLooper;

/** Audio crop: the full range is refused; a set range is cut and handed to the result screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AudioCropTest {

    @Test
    public void cropsTheSelectedRange() throws Exception {
        AeHost h = new AeHost();
        String src = h.tone("tone.mp3", 6, 440);
        AudioCropActivity a = h.launch(() -> AeEntry.enterAudioCrop(h.app, src));
        StkAudioTrackView track = AeHost.find(a.getWindow().getDecorView(), StkAudioTrackView.class);
        AeHost.await(() -> track.getDuration() > 0);   // from the player's first update

        AeHost.clickRight(a);
        assertEquals(a.getString(R.string.ae_set_crop_range), MainLooper.toast());
        assertNull(shadowOf(a).peekNextStartedActivity());

        int w = track.getWidth();
        StkAudioTrackViewDrag.drag(track, 24, w / 3f);  // left handle a third of the way in
        long start = track.getStartTime(), end = track.getEndTime();
        assertTrue(start > 1000 && end == track.getDuration());
        AeHost.clickRight(a);
        Intent ret = AeHost.awaitStarted(a);
        assertEquals(AudioRetActivity.class.getName(), ret.getComponent().getClassName());
        String out = ret.getStringExtra("path");
        assertTrue(out.endsWith("tone@" + a.getString(R.string.ae_audio_crop) + ".mp3"));
        assertEquals(end - start, AeHost.probe(out).durationMs, 150);

        // the result screen's RESULT_OK and Uri go back to the crop screen's caller
        Intent saved = new Intent().setData(android.net.Uri.parse("content://media/external/audio/media/7"));
        shadowOf(a).receiveResult(ret, Activity.RESULT_OK, saved);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(saved.getData(), shadowOf(a).getResultIntent().getData());
    }
}
