/*
 * Platform parsers implement parseHtml. They can reuse videoBaseParse, a shared pipeline that
 * parses the HTML, takes the src of the video elements, optionally rewrites it, follows redirects
 * and reports the final URL. Every failure calls callback.error with a ParseError and returns
 * false. Success calls callback.success and returns true. The callback and the converter may both
 * be null.
 */
package com.valtaza.watermark.lib.video;

import android.text.TextUtils;

import com.valtaza.watermark.lib.video.callback.ConvertUrlCallback;
import com.valtaza.watermark.lib.video.callback.ParseCallback;
import com.valtaza.watermark.lib.video.error.ParseError;
import com.valtaza.watermark.lib.video.util.UrlUtil;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public interface Parser
{
    /**
     * 从HTML字符串中解析出目标字符串后根据特定规则进一步得到下载地址
     *
     * @param html     HTML字符串
     * @param callback 回调
     * @return 是否处理成功
     */
    boolean parseHtml(String html, ParseCallback callback);

    /**
     * 处理各个平台的这几步：jsoup解析html获取内容、判空、替换、进一步处理、重定向、回调.
     *
     * @param html             html原文
     * @param callback         解析的结果回调
     * @param convertUrlCallback 针对url进一步处理的回调
     * @return 是否成功
     */
    default boolean videoBaseParse(String html, ParseCallback callback, ConvertUrlCallback convertUrlCallback) {
        Document document = Jsoup.parse(html);
        if (document == null) {
            if (callback != null) {
                callback.error(ParseError.HTML_CONTENT_NULL);
            }
            return false;
        }
        Elements elements = document.getElementsByTag("video");
        if (elements == null) {
            if (callback != null) {
                callback.error(ParseError.VIDEO_TAG_NULL);
            }
            return false;
        }

        // attr reads the src of the first video element that has one. It yields an empty string
        // when none does, including when no video tag exists, and that case reaches the check
        // below.
        String originalUrl = elements.attr("src");
        // A missing src is reported as VIDEO_TAG_NULL.
        if (TextUtils.isEmpty(originalUrl)) {
            if (callback != null) callback.error(ParseError.VIDEO_TAG_NULL);
            return false;
        }

        // Lets a platform rewrite the raw src before redirect resolution.
        if (convertUrlCallback != null){
            originalUrl = convertUrlCallback.convertUrl(originalUrl);
        }

        // Resolves redirects to the final download address; an empty result is reported as
        // REDIRECT_URL_NULL.
        String targetUrl = UrlUtil.getRedirectUrl(originalUrl);
        if (TextUtils.isEmpty(targetUrl)) {
            if (callback != null) {
                callback.error(ParseError.REDIRECT_URL_NULL);
            }
            return false;
        }

        if (callback != null) {
            callback.success(targetUrl);
        }

        return true;
    }
}
