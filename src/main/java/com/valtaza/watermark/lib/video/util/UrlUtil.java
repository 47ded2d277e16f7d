package com.valtaza.watermark.lib.video.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UrlUtil
{
    public static final String MOBILE_USER_AGENT = "Mozilla/5.0 (Linux; Android 14; Mobile) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Mobile Safari/537.36";

    private static final Pattern URL_PATTERN = Pattern.compile("https?://[^\\s\\u4e00-\\u9fa5]+");

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().followRedirects(true).followSslRedirects(true).build();

    /**
     * The first http(s) link in a share text, or null.
     */
    public static String getUrl(String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = URL_PATTERN.matcher(text);
        return matcher.find() ? matcher.group() : null;
    }

    /**
     * Follows the redirects of the link and returns the final address, or null when it can't be
     * reached. Does network I/O: never call it on the main thread.
     */
    public static String getRedirectUrl(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(url.trim())) {
            return null;
        }
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).header("User-Agent", MOBILE_USER_AGENT).build()).execute()) {
            return response.isSuccessful() ? response.request().url().toString() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
