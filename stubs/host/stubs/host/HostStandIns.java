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
    }
}
