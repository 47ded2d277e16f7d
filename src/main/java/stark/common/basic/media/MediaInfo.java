package stark.common.basic.media;

/** A selected media file. */
public class MediaInfo {
    private String path;

    public MediaInfo() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
