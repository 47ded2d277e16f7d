package org.opencv.android;

/**
 * Stand-in for OpenCV's Android loader (its natives are Android ABIs only): loads the host
 * OpenCV natives that org.openpnp:opencv ships, once.
 */
public class OpenCVLoader
{
    private static boolean loaded;

    public static synchronized boolean initDebug() {
        if (!loaded) {
            try {
                nu.pattern.OpenCV.loadLocally();
                loaded = true;
            } catch (Throwable e) {
                return false;
            }
        }
        return true;
    }
}
