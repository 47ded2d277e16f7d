package VideoHandle;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for EpMedia's EpVideo: a video input with an optional clip, crop, rotation and ffmpeg filters. */
public class EpVideo {
    final String path;
    float clipStart, clipDuration = -1;
    boolean clipped;
    float cropW, cropH, cropX, cropY;
    boolean cropped;
    int rotation;
    boolean flip;
    final List<String> filters = new ArrayList<>();

    public EpVideo(String path) {
        this.path = path;
    }

    public EpVideo clip(float startS, float durS) {
        clipped = true;
        clipStart = startS;
        clipDuration = durS;
        return this;
    }

    public EpVideo crop(float width, float height, float x, float y) {
        cropped = true;
        cropW = width;
        cropH = height;
        cropX = x;
        cropY = y;
        return this;
    }

    public EpVideo rotation(int degree, boolean isFlip) {
        rotation = degree;
        flip = isFlip;
        return this;
    }

    /** One ffmpeg video filter (chain), applied after crop and rotation. */
    public EpVideo addFilter(String ffmpegFilter) {
        filters.add(ffmpegFilter);
        return this;
    }
}
