/*
 * Lists the platforms in match order; ParserFactory tries DOUYIN before WEISHI.
 */
package com.valtaza.watermark.lib.video;

class ParsePlatformConfig
{
    public static final Platform[] platforms = {Platform.DOUYIN, Platform.WEISHI};
}
