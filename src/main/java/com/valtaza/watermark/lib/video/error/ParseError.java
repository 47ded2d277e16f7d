package com.valtaza.watermark.lib.video.error;

/**
 * Reasons a page parse can fail; getMsg returns the Chinese text stored for each one.
 */
public enum ParseError
{
    HTML_CONTENT_NULL("网页内容为空"),
    VIDEO_TAG_NULL("未找到视频"),
    REDIRECT_URL_NULL("视频地址获取失败");

    private final String msg;

    ParseError(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
