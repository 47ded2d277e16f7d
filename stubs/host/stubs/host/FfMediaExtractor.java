package stubs.host;

import android.content.Context;
import android.media.AudioFormat;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.Map;

import stubs.lib.Ffmpeg;

/**
 * Host stand-in (Robolectric shadow) for MediaExtractor: the file's first audio stream, decoded
 * by ffmpeg to 16-bit PCM at its own sample rate (at most 2 channels), is offered as one
 * "audio/raw" track. Robolectric's MediaCodec passes such samples through unchanged, so a
 * decoder created for that mime delivers the real PCM.
 */
@Implements(MediaExtractor.class)
public class FfMediaExtractor extends ShadowMediaExtractor {

    private static void addAudioTrack(DataSource ds, String path) {
        Ffmpeg.Info info = path == null ? null : Ffmpeg.probe(path);
        if (info == null) throw FfMediaExtractor.<RuntimeException>sneaky(new IOException("unreadable: " + path));
        if (!info.hasAudio) return;
        int channels = Math.min(2, Math.max(1, info.channels));
        byte[] pcm = Ffmpeg.output("-i", path, "-vn", "-ac", String.valueOf(channels), "-f", "s16le", "-acodec", "pcm_s16le", "pipe:1");
        if (pcm == null) throw FfMediaExtractor.<RuntimeException>sneaky(new IOException("undecodable: " + path));
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, info.sampleRate, channels);
        format.setInteger(MediaFormat.KEY_PCM_ENCODING, AudioFormat.ENCODING_PCM_16BIT);
        format.setLong(MediaFormat.KEY_DURATION, info.durationMs * 1000);
        ShadowMediaExtractor.addTrack(ds, format, pcm);
    }

    /** Throws the real methods' checked IOException through the shadow's unchecked signatures. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneaky(Throwable t) throws T {
        throw (T) t;
    }

    @Implementation
    @Override
    protected void setDataSource(String path) {
        addAudioTrack(DataSource.toDataSource(path), path);
        super.setDataSource(path);
    }

    @Implementation
    @Override
    protected void setDataSource(String path, Map<String, String> headers) {
        addAudioTrack(DataSource.toDataSource(path, headers), path);
        super.setDataSource(path, headers);
    }

    @Implementation
    @Override
    protected void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        addAudioTrack(DataSource.toDataSource(context, uri, headers), HostMedia.path(context, uri));
        super.setDataSource(context, uri, headers);
    }
}
