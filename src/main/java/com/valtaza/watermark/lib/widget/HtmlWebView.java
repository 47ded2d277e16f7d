/*
 * A WebView that runs with JavaScript and DOM storage on, using the same mobile user agent that
 * UrlUtil uses for its requests. After each page finishes loading, it reads the document's outer
 * HTML through evaluateJavascript and turns the JSON-quoted result into a plain string. It then
 * passes that string to the current callback on a new thread. Links whose scheme is not http or
 * https are not loaded.
 */
package com.valtaza.watermark.lib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valtaza.watermark.lib.video.util.UrlUtil;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A WebView that hands the HTML of each loaded page to its callback, on a background thread.
 */
public class HtmlWebView extends WebView
{
    public interface HtmlCallback
    {
        void onHtml(String html);
    }

    private HtmlCallback htmlCallback;

    public HtmlWebView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public HtmlWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUserAgentString(UrlUtil.MOBILE_USER_AGENT);
        setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // http(s) pages load here; other schemes (app links) are ignored.
                String scheme = request.getUrl().getScheme();
                // Returning true tells the WebView the URL is handled, so non-web schemes are
                // dropped rather than loaded.
                return !"http".equals(scheme) && !"https".equals(scheme);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                evaluateJavascript("document.documentElement.outerHTML", value -> {
                    // The field is read once, so a setHtmlCallback call made after this point does
                    // not affect this delivery.
                    HtmlCallback callback = htmlCallback;
                    if (callback != null) {
                        String html = unquote(value);
                        // A fresh thread is started for each finished page, so onHtml runs off the
                        // main thread and must not touch views directly.
                        new Thread(() -> callback.onHtml(html)).start();
                    }
                });
            }
        });
    }

    public void setHtmlCallback(HtmlCallback callback) {
        htmlCallback = callback;
    }

    /** evaluateJavascript answers with a JSON string literal. */
    private static String unquote(String value) {
        // A JavaScript null arrives as the text "null"; both it and a Java null become an empty
        // string.
        if (value == null || "null".equals(value)) {
            return "";
        }
        try {
            // Wrapping the literal in brackets makes it a one-element JSON array, so escapes are
            // undone; for example, the answer "<p>\"a\"</p>" becomes <p>"a"</p>.
            return new JSONArray("[" + value + "]").getString(0);
        } catch (JSONException e) {
            // If the answer is not valid JSON, the raw text is passed on unchanged.
            return value;
        }
    }
}
