package stubs.host;

import java.io.IOException;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Host stand-in for a video platform's servers, on loopback: a share link redirects to a video
 * page holding a watermarked {@code <video src>}; the plain play address redirects to a real MP4.
 * Pages with id "novideo" have no video tag. Point a platform's domain setting at
 * {@link #domain()}.
 */
public final class VideoPlatformServer implements AutoCloseable
{
    private final MockWebServer server = new MockWebServer();

    public VideoPlatformServer(byte[] mp4) throws IOException {
        server.setDispatcher(new Dispatcher()
        {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/share/")) {
                    return new MockResponse().setResponseCode(302).setHeader("Location", "/video/" + path.substring(7) + "/");
                }
                if (path.startsWith("/video/")) {
                    String id = path.substring(7).replace("/", "");
                    String video = "novideo".equals(id) ? "" : "<video src=\"" + server.url("/aweme/v1/playwm/?video_id=" + id) + "\"></video>";
                    return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                            .setBody("<html><head><title>" + id + "</title></head><body>" + video + "</body></html>");
                }
                if (path.startsWith("/aweme/v1/play/?video_id=")) {
                    return new MockResponse().setResponseCode(302).setHeader("Location", "/media/" + path.substring(25) + ".mp4");
                }
                if (path.startsWith("/media/")) {
                    return new MockResponse().setHeader("Content-Type", "video/mp4").setBody(new Buffer().write(mp4));
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
    }

    /** host:port of the server, for a platform's domain setting. */
    public String domain() {
        return server.getHostName() + ":" + server.getPort();
    }

    public String shareLink(String id) {
        return server.url("/share/" + id).toString();
    }

    @Override
    public void close() throws IOException {
        server.shutdown();
    }
}
