package stubs.host;

/**
 * Host stand-ins: what Robolectric, the host of this app here, does not do (MediaStore, media
 * data, PdfRenderer, camera, remote servers, billing). The start and every test call
 * {@link #install()} once the application exists; each stand-in registers itself here.
 */
public final class HostStandIns {

    private HostStandIns() {
    }

    public static void install() {
        BaiduSpeechServer.start();
    }
}
