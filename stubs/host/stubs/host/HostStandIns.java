package stubs.host;

import android.os.Environment;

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
        freshFileProviderRoots();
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
