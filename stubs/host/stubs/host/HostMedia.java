package stubs.host;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

import stubs.lib.Ffmpeg;

/**
 * Host stand-in for the device's media framework facts: MediaPlayer's media info (the real
 * duration, read by ffprobe) for Robolectric's ShadowMediaPlayer, and the file behind a data
 * source for the ffprobe/ffmpeg-fed shadows (FfMediaMetadataRetriever, FfMediaExtractor).
 */
public final class HostMedia {

    private HostMedia() {
    }

    static void install() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            String path = path(ds);
            Ffmpeg.Info info = path == null ? null : Ffmpeg.probe(path);
            return info == null ? null : new ShadowMediaPlayer.MediaInfo((int) info.durationMs, 0);
        });
    }

    /** The file of a Robolectric data source (a path, a file: or content: uri), or null. */
    static String path(DataSource ds) {
        try {
            Field f = DataSource.class.getDeclaredField("dataSource");
            f.setAccessible(true);
            String s = (String) f.get(ds);
            if (s == null) return null;
            return s.startsWith("/") ? s : path(RuntimeEnvironment.getApplication(), Uri.parse(s));
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** The file behind a uri: its path, the MediaStore _data column, else a copy of its bytes. */
    static String path(Context ctx, Uri uri) {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) return uri.getPath();
        try (Cursor c = ctx.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            if (c != null && c.moveToFirst() && c.getString(0) != null && new File(c.getString(0)).isFile()) {
                return c.getString(0);
            }
        } catch (RuntimeException ignored) {
        }
        try (InputStream in = ctx.getContentResolver().openInputStream(uri)) {
            File tmp = File.createTempFile("media", ".bin", ctx.getCacheDir());
            try (OutputStream out = new FileOutputStream(tmp)) {
                in.transferTo(out);
            }
            return tmp.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
