/*
 * Writes an 8-bit Mat into an equal-sized Bitmap.
 */
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

import java.nio.ByteBuffer;

/**
 * Stand-in for OpenCV's Android Mat/Bitmap glue, over the host OpenCV of org.openpnp:opencv.
 * Pixels are written as ARGB colour ints, so the bitmap's byte order in memory does not matter.
 */
public class Utils
{
    public static void matToBitmap(Mat mat, Bitmap bmp) {
        matToBitmap(mat, bmp, false);
    }

    /**
     * premultiplyAlpha is ignored in this stub, unlike OpenCV, which premultiplies 4-channel
     * colour by alpha when true.
     */
    public static void matToBitmap(Mat mat, Bitmap bmp, boolean premultiplyAlpha) {
        if (mat.cols() != bmp.getWidth() || mat.rows() != bmp.getHeight()) {
            throw new IllegalArgumentException("Mat and Bitmap sizes differ");
        }
        Mat rgba = new Mat();
        int type = mat.type();
        if (type == CvType.CV_8UC1) {
            Imgproc.cvtColor(mat, rgba, Imgproc.COLOR_GRAY2RGBA);
        } else if (type == CvType.CV_8UC3) {
            Imgproc.cvtColor(mat, rgba, Imgproc.COLOR_RGB2RGBA);
        } else if (type == CvType.CV_8UC4) {
            mat.copyTo(rgba);
        } else {
            throw new IllegalArgumentException("Unsupported Mat type " + CvType.typeToString(type));
        }
        byte[] bytes = new byte[(int) (rgba.total() * 4)];
        rgba.get(0, 0, bytes);
        int[] argb = new int[bytes.length / 4];
        ByteBuffer.wrap(bytes).asIntBuffer().get(argb);
        for (int i = 0; i < argb.length; i++) argb[i] = Integer.rotateRight(argb[i], 8);
        bmp.setPixels(argb, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
    }
}
