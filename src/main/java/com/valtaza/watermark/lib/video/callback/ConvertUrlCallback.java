package com.valtaza.watermark.lib.video.callback;

/**
 * A one-method hook that maps a video address to another, like DouyinParser's replacement of
 * "playwm" with "play".
 */
public interface ConvertUrlCallback
{
    String convertUrl(String url);
}
