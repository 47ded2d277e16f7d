package com.valtaza.watermark.lib.video;

import com.valtaza.watermark.lib.video.callback.ParseCallback;

/**
 * The page's play address carries the watermark ("playwm"); the plain one is "play".
 */
public class DouyinParser implements Parser
{
    @Override
    public boolean parseHtml(String html, ParseCallback callback) {
        return videoBaseParse(html, callback, url -> url.replace("playwm", "play"));
    }
}
