/*
 * Drives the format-convert and pitch/speed screens on generated tones and checks the files they
 * write. Each test builds an AeHost, makes a source tone, launches the screen through AeEntry and
 * acts on its views. It then takes the "path" extra of the next started activity and probes that
 * file for duration, container and sample rate.
 */
package com.valtaza.audio.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.lib.Ffmpeg;
import testsupport.MainLooper;

/** Audio format convert (every offered format, and the no-format refusal) and pitch/speed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AudioFormatPitchTest {

    @Test
    public void convertsToEachOfferedFormat() throws Exception {
        AeHost h = new AeHost();
        String src = h.tone("song.wav", 2, 440);
        AudioFormatConvertActivity a = h.launch(() -> AeEntry.enterFormatConvert(h.app, src));
        TextView convert = a.findViewById(R.id.btnConvert);
        convert.performClick();
        // Pressing convert before any format is picked must only toast the selection tip.
        assertEquals(a.getString(R.string.ae_sel_format_tip), MainLooper.toast());

        RecyclerView rv = AeHost.find(a.getWindow().getDecorView(), RecyclerView.class);
        List<String> shown = new ArrayList<>(), formats = new ArrayList<>();
        // Walks every adapter position; findViewHolderForAdapterPosition returns null for a row
        // that is not laid out, which would fail the test, so all rows must fit on the configured
        // screen.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            String name = ((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvName)).getText().toString();
            rv.findViewHolderForAdapterPosition(i).itemView.performClick();
            AeHost.idle();
            assertTrue(rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvName).isSelected());
            shown.add(name);
            convert.performClick();
            // Each convert starts the next screen, whose "path" extra names the written file, e.g.
            // song.flac for the "flac" row.
            String out = AeHost.awaitStarted(a).getStringExtra("path");
            assertTrue(out.endsWith("song." + name));
            Ffmpeg.Info info = AeHost.probe(out);
            // The 2-second source must come out 2000 ms long, within 200 ms.
            assertEquals(2000, info.durationMs, 200);
            formats.add(info.formatName);
        }
        assertEquals(Arrays.asList("mp3", "wav", "aac", "flac", "ogg", "wma", "amr"), shown);
        // The probed container matches the shown name except for wma, whose file ffprobe reports
        // as asf.
        assertEquals(Arrays.asList("mp3", "wav", "aac", "flac", "ogg", "asf", "amr"), formats);
    }

    @Test
    public void changesPitchAndSpeed() throws Exception {
        AeHost h = new AeHost();
        String src = h.tone("voice.mp3", 4, 440);
        AudioPitchSpeedActivity a = h.launch(() -> AeEntry.enterPitchSpeed(h.app, src));
        View speed = a.findViewById(R.id.includeSpeed), pitch = a.findViewById(R.id.includePitch);
        // Twelve presses go past the top, so the value is expected to stop at x2.0.
        for (int i = 0; i < 12; i++) speed.findViewById(R.id.iv_plus).performClick();   // clamps at 2.0
        for (int i = 0; i < 3; i++) pitch.findViewById(R.id.iv_minus).performClick();
        assertEquals("x2.0", ((TextView) speed.findViewById(R.id.tv_item_value)).getText().toString());
        assertEquals("+0.7", ((TextView) pitch.findViewById(R.id.tv_item_value)).getText().toString());

        AeHost.clickRight(a);
        String out = AeHost.awaitStarted(a).getStringExtra("path");
        assertTrue(out.endsWith("voice" + a.getString(R.string.ae_chg_pitch_speed) + ".mp3"));
        Ffmpeg.Info info = AeHost.probe(out);
        // At x2.0 the 4-second tone should last about 4000 / 2 = 2000 ms, within 150 ms, while the
        // sample rate stays that of the source.
        assertEquals(2000, info.durationMs, 150);
        assertEquals(AeHost.probe(src).sampleRate, info.sampleRate);
    }
}
