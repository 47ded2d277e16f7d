/*
 * Lists eight voice effects, each pairing an int code from 0 to 7 with a Chinese display label
 * returned by getName.
 */
package com.valtaza.audio.edit.fmod;

/**
 * Fmod 音效类型
 */
public enum FmodVoiceType {
    NORMAL(0, "正常"),
    FUNNY(1, "搞笑"),
    UNCLE(2, "大叔"),
    LOLITA(3, "萝莉"),
    ROBOT(4, "机器人"),
    ETHEREAL(5, "空灵"),
    CHORUS(6, "混合"),
    HORROR(7, "恐怖");

    private int type;
    private String name;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    FmodVoiceType(int type, String name) {
        this.type = type;
        this.name = name;
    }
}
