package com.valtaza.watermark.lib.video;

/**
 * The video platforms whose share links can be parsed. Each domain is read from a setting
 * (watermark.domain.douyin, watermark.domain.weishi) whose default is the platform's address.
 */
public enum Platform
{
    DOUYIN("watermark.domain.douyin", "douyin.com", new DouyinParser()),
    WEISHI("watermark.domain.weishi", "weishi.qq.com", new WeishiParser());

    private final String domainSetting;
    private final String defaultDomain;
    private final Parser parser;

    Platform(String domainSetting, String defaultDomain, Parser parser) {
        this.domainSetting = domainSetting;
        this.defaultDomain = defaultDomain;
        this.parser = parser;
    }

    public String getDomain() {
        return System.getProperty(domainSetting, defaultDomain);
    }

    public Parser getParser() {
        return parser;
    }
}
