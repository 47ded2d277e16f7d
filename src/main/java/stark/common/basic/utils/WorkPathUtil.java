package stark.common.basic.utils;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;

/**
 * Output paths under &lt;files (external first)&gt;/work/. Each call creates the folder and deletes a
 * file already at the returned path.
 */
public class WorkPathUtil {

    public static String generateAudioFilePathByName(String fileName) {
        return path("audio", fileName);
    }

    /** @param suffix with its dot, e.g. ".mp3" */
    public static String generateAudioFilePath(String suffix) {
        return path("audio", System.currentTimeMillis() + suffix);
    }

    /** @param pathOrName an input path or a name.ext whose extension is kept (mp4 when none) */
    public static String generateVideoFilePath(String pathOrName) {
        String ext = FileUtils.getFileExtension(pathOrName);
        if (ext == null || ext.isEmpty()) {
            ext = "mp4";
        }
        return path("video", System.currentTimeMillis() + "." + ext);
    }

    public static String generateGifFilePath() {
        return path("gif", System.currentTimeMillis() + ".gif");
    }

    public static String generatePngFilePath() {
        return generateImageFilePath(".png");
    }

    /** @param suffix with its dot, e.g. ".jpg" */
    public static String generateImageFilePath(String suffix) {
        return path("img", System.currentTimeMillis() + suffix);
    }

    private static String path(String folder, String name) {
        String dir = PathUtils.getFilesPathExternalFirst() + "/work/" + folder;
        FileUtils.createOrExistsDir(dir);
        String path = dir + "/" + name;
        FileUtils.delete(path);
        return path;
    }
}
