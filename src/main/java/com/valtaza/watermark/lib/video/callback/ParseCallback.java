package com.valtaza.watermark.lib.video.callback;

import com.valtaza.watermark.lib.video.error.ParseError;

/**
 * Receives the outcome of parsing a page: either a ParseError or the video address on success.
 */
public interface ParseCallback
{
    void error(ParseError error);

    void success(String url);
}
