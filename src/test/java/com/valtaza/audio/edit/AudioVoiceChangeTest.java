/*
 * Checks the voice-change screen on a 2-second mp3 tone. The screen first turns the source into a
 * wav, refuses to save without a type, then saves one wav per FmodVoiceType. Each output is probed
 * for container and length and compared byte for byte with the first type's output.
 */
package com.valtaza.audio.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtaza.audio.edit.fmod.FmodVoiceType;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.lib.Ffmpeg;
import testsupport.MainLooper;

/** Audio voice change: an mp3 is first converted to wav; no type is refused; each of the 8 types is saved. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AudioVoiceChangeTest {

    @Test
    public void savesEachVoiceType() throws Exception {
        AeHost h = new AeHost();
        String src = h.tone("song.mp3", 2, 440);
        AudioVoiceChangeActivity a = h.launch(() -> AeEntry.enterVoiceChange(h.app, src));
        TextView name = a.findViewById(R.id.tv_audio_name);
        // Conversion to wav is done when the name view shows song.wav, followed by the
        // convert_success toast.
        AeHost.await(() -> "song.wav".equals(name.getText().toString()));
        assertEquals(a.getString(com.valtaza.common.res.R.string.convert_success), MainLooper.toast());

        AeHost.clickRight(a);
        assertEquals(a.getString(R.string.ae_sel_voice_type_tip), MainLooper.toast());

        RecyclerView rv = AeHost.find(a.getWindow().getDecorView(), RecyclerView.class);
        byte[] normal = null;
        for (FmodVoiceType type : FmodVoiceType.values()) {
            // Uses the enum ordinal as the adapter position, so the list must be in enum order.
            rv.findViewHolderForAdapterPosition(type.ordinal()).itemView.performClick();
            AeHost.idle();
            AeHost.clickRight(a);
            String out = AeHost.awaitStarted(a).getStringExtra("path");
            assertTrue(out.endsWith("song" + a.getString(R.string.ae_chg_voice_fmt, type.getName()) + ".wav"));
            Ffmpeg.Info info = AeHost.probe(out);
            assertEquals("wav", info.formatName);
            // Every type keeps the 2000 ms length within 100 ms, except FUNNY, expected near 1250
            // ms, and ETHEREAL, allowed 1100 ms either way.
            assertEquals(type == FmodVoiceType.FUNNY ? 1250 : 2000, info.durationMs, type == FmodVoiceType.ETHEREAL ? 1100 : 100);
            byte[] bytes = Files.readAllBytes(Paths.get(out));
            // The first type's bytes are kept; each later type must write different bytes, with
            // the type name as the failure message.
            if (normal == null) normal = bytes;
            else assertFalse(type.name(), Arrays.equals(normal, bytes));
        }
    }
}
