/*
 * Each setDataSource call runs ffprobe once, and extractMetadata answers from that result.
 * getFrameAtTime has ffmpeg write one frame to a temporary PNG, clamping the time into the file's
 * duration and retrying from the start if the seek fails.
 */
package stubs.host;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import stubs.lib.Ffmpeg;

/**
 * Host stand-in (Robolectric shadow) for MediaMetadataRetriever: the metadata comes from ffprobe
 * for the file set as data source (a path, a uri, or a file descriptor, read through its
 * /proc/self/fd link; duration, sample rate, bitrate, video width/height/rotation,
 * has-audio/has-video, mime type) and getFrameAtTime decodes the frame ffmpeg extracts.
 */
@Implements(MediaMetadataRetriever.class)
public class FfMediaMetadataRetriever {

    private String path;
    private Ffmpeg.Info info;

    @Implementation
    protected void setDataSource(String path) {
        this.path = path;
        info = Ffmpeg.probe(path);
        if (info == null) throw new IllegalArgumentException("unreadable: " + path);
    }

    @Implementation
    protected void setDataSource(String path, Map<String, String> headers) {
        setDataSource(path);
    }

    @Implementation
    protected void setDataSource(Context context, Uri uri) {
        String p = HostMedia.path(context, uri);
        if (p == null) throw new IllegalArgumentException("unreadable: " + uri);
        setDataSource(p);
    }

    @Implementation
    protected void setDataSource(FileDescriptor fd) {
        try {
            Field f = FileDescriptor.class.getDeclaredField("fd");
            f.setAccessible(true);
            setDataSource(Files.readSymbolicLink(Paths.get("/proc/self/fd/" + f.getInt(fd))).toString());
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalArgumentException("unreadable: " + fd, e);
        }
    }

    @Implementation
    protected void setDataSource(FileDescriptor fd, long offset, long length) {
        // Offset and length are ignored, so the whole file is read, unlike the platform method,
        // which reads only that range.
        setDataSource(fd);
    }

    @Implementation
    protected String extractMetadata(int key) {
        if (info == null) return null;
        switch (key) {
            case MediaMetadataRetriever.METADATA_KEY_DURATION: return String.valueOf(info.durationMs);
            case MediaMetadataRetriever.METADATA_KEY_SAMPLERATE: return info.hasAudio ? String.valueOf(info.sampleRate) : null;
            case MediaMetadataRetriever.METADATA_KEY_BITRATE: return String.valueOf(info.bitrate);
            case MediaMetadataRetriever.METADATA_KEY_MIMETYPE: return info.mime;
            case MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO: return info.hasAudio ? "yes" : null;
            case MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO: return info.hasVideo ? "yes" : null;
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH: return info.hasVideo ? String.valueOf(info.width) : null;
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT: return info.hasVideo ? String.valueOf(info.height) : null;
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION: return info.hasVideo ? String.valueOf(info.rotation) : null;
            default: return null;
        }
    }

    @Implementation
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        if (info == null || !info.hasVideo) return null;
        try {
            File png = File.createTempFile("frame", ".png");
            png.deleteOnExit();
            long us = Math.max(0, Math.min(timeUs, info.durationMs * 1000 - 1));
            if (Ffmpeg.run("-ss", String.format("%.3f", us / 1e6), "-i", path, "-frames:v", "1", png.getAbsolutePath()) != 0
                    && Ffmpeg.run("-i", path, "-frames:v", "1", png.getAbsolutePath()) != 0) {
                return null;
            }
            return BitmapFactory.decodeFile(png.getAbsolutePath());
        } catch (IOException e) {
            return null;
        }
    }

    @Implementation
    protected Bitmap getFrameAtTime(long timeUs) {
        return getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    }

    @Implementation
    protected Bitmap getFrameAtTime() {
        return getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    }

    /**
     * Does nothing here, unlike the platform release, which frees the native retriever.
     */
    @Implementation
    protected void release() {
    }
}
