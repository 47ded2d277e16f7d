/*
 * Chooses a platform's parser by checking whether the URL contains that platform's domain.
 * Platforms are tried in ParsePlatformConfig order, the first match wins, and null is returned
 * when none match.
 */
package com.valtaza.watermark.lib.video;

public class ParserFactory
{
    public Parser getParser(String url) {
        for (Platform platform : ParsePlatformConfig.platforms) {
            if (isPlatform(url, platform)) {
                return platform.getParser();
            }
        }
        return null;
    }

    private boolean isPlatform(String url, Platform platform) {
        // A plain substring test, so the domain may appear anywhere in the URL, including its
        // query.
        return url.contains(platform.getDomain());
    }

    /**
     * Uses the same domain test as getParser without fetching a parser.
     */
    public boolean isSupportPlatform(String url) {
        for (Platform platform : ParsePlatformConfig.platforms) {
            if (isPlatform(url, platform)) {
                return true;
            }
        }
        return false;
    }
}
