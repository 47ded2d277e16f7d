package stubs.host;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * Host stand-ins: what Robolectric, the host of this app here, does not do (MediaStore, media
 * data, PdfRenderer, camera, remote servers, billing). The start and every test call
 * {@link #install()} once the application exists; each stand-in registers itself here.
 */
public final class HostStandIns {

    private HostStandIns() {
    }

    public static void install() {
        // audio: public storage is mounted; MediaStore provider over the files on it
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MediaStoreProvider.register();
        HostMedia.install();
        // transcription: the Baidu speech servers on loopback
        BaiduSpeechServer.start();
        // start: FileProvider roots of this run's folders
        freshFileProviderRoots();
        // home: the user's external volume, which Environment.isExternalStorageManager() looks up
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getAbsolutePath());
        // graphics: one file decoded here, on the calling thread. The first file decode of a process
        // sets up the native graphics' JNI constants (it looks up java.io.FileDescriptor and java.nio's
        // buffer classes); on one of Glide's threads, deep in a thumbnail decode, that look-up can run
        // out of stack and end the process.
        try {
            File png = File.createTempFile("decode", ".png");
            png.deleteOnExit();
            try (FileOutputStream out = new FileOutputStream(png)) {
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            BitmapFactory.decodeFile(png.getAbsolutePath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * A device starts each run in a new process; Robolectric keeps static state from run to run
     * while each run gets new data folders. FileProvider keeps each authority's roots (the old
     * folders) in a static cache: empty it.
     */
    private static void freshFileProviderRoots() {
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            synchronized (cache.get(null)) {
                ((java.util.Map<?, ?>) cache.get(null)).clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
