package stubs.host;

import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valtaza.watermark.lib.video.util.UrlUtil;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Host stand-in for WebView page loads (Robolectric's WebView loads nothing): loadUrl fetches an
 * http(s) page over HTTP off the main thread, then reports onPageStarted/onPageFinished on main;
 * evaluateJavascript answers with the page's HTML as a JSON string.
 */
@Implements(WebView.class)
public class ShadowHtmlFetchWebView extends ShadowWebView
{
    private static final OkHttpClient CLIENT = new OkHttpClient();

    @RealObject
    private WebView realView;
    private volatile String html = "";

    @Implementation
    @Override
    protected void loadUrl(String url) {
        super.loadUrl(url);
        // Other schemes fire no client callbacks, though a real WebView loads them too.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String finalUrl = url;
            String page = "";
            Request request = new Request.Builder().url(url).header("User-Agent", UrlUtil.MOBILE_USER_AGENT).build();
            try (Response response = CLIENT.newCall(request).execute()) {
                finalUrl = response.request().url().toString();
                page = response.body().string();
            } catch (Exception ignored) {
            }
            String loadedUrl = finalUrl;
            String loadedHtml = page;
            main.post(() -> {
                html = loadedHtml;
                WebViewClient client = getWebViewClient();
                if (client != null) {
                    client.onPageStarted(realView, loadedUrl, null);
                    client.onPageFinished(realView, loadedUrl);
                }
            });
        }).start();
    }

    @Implementation
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        if (callback != null) {
            // Ignores the script: the reply is always the fetched page's HTML as a JSON string,
            // unlike WebView, which returns the script's result.
            String value = JSONObject.quote(html);
            new Handler(Looper.getMainLooper()).post(() -> callback.onReceiveValue(value));
        }
    }
}
