package stark.common.basic.media.audio;

/** Audio output formats; the suffix carries its dot. */
public enum AudioFormat {
    MP3(".mp3"),
    WAV(".wav"),
    AAC(".aac"),
    FLAC(".flac"),
    M4A(".m4a"),
    OGG(".ogg"),
    WMA(".wma"),
    AMR(".amr");

    private final String suffix;

    AudioFormat(String suffix) {
        this.suffix = suffix;
    }

    public String getSuffix() {
        return suffix;
    }
}
