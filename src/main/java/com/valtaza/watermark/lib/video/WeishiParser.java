/*
 * Parses a Weishi page with the shared videoBaseParse, passing null where DouyinParser passes its
 * address rewrite.
 */
package com.valtaza.watermark.lib.video;

import com.valtaza.watermark.lib.video.callback.ParseCallback;

public class WeishiParser implements Parser
{
    @Override
    public boolean parseHtml(String html, ParseCallback callback) {
        return videoBaseParse(html, callback, null);
    }
}
