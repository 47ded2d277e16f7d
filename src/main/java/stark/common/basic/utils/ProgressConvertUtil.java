package stark.common.basic.utils;

/** Maps a value in [min, max] to a seek bar progress in [0, maxProgress] and back. */
public class ProgressConvertUtil {

    public static int value2Progress(float value, float min, float max, int maxProgress) {
        int progress = Math.round((value - min) / (max - min) * maxProgress);
        return Math.max(0, Math.min(maxProgress, progress));
    }

    public static float progress2value(int progress, float min, float max, int maxProgress) {
        return min + (max - min) * progress / maxProgress;
    }
}
