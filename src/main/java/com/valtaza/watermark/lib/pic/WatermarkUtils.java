/*
 * Erases a rectangular region of an image file with OpenCV inpainting and then smooths it with a
 * median filter. The region is given in the image's own pixel coordinates, because the mask is
 * sized to the loaded image. One method writes the result to a new PNG file and returns that path,
 * which the image screen keeps in its undo history. The other method returns the Bitmap and writes
 * no file.
 */
package com.valtaza.watermark.lib.pic;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.blankj.utilcode.util.ImageUtils;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;
import org.opencv.photo.Photo;

import stark.common.basic.utils.WorkPathUtil;

public class WatermarkUtils
{
    /**
     * 擦除图片中某块区域.
     *
     * @param imagePath 图片路径
     * @param rect      擦除的区域矩形
     * @return 擦除后生成的新路径
     */
    public static String removeWatermarkPath(String imagePath, RectF rect) {
        Mat in = Imgcodecs.imread(imagePath);
        Mat out = in.clone();
        // 彩图转换为灰图
        Imgproc.cvtColor(in, out, Imgproc.COLOR_BGR2GRAY);

        Mat mask = Mat.zeros(in.size(), CvType.CV_8UC1);
        // The rectangle is filled (thickness -1) with 255 in the single-channel mask, so only
        // those pixels are inpainted. The float bounds are truncated, so left 10.7 and width 20.9
        // become 10 and 20.
        Imgproc.rectangle(mask, new Rect((int) rect.left, (int) rect.top, (int) rect.width(), (int) rect.height()), new Scalar(255, 0, 0), -1);

        // Navier-Stokes inpainting with a radius of 3 pixels fills the masked area from its
        // surroundings and writes the result into out.
        Photo.inpaint(in, mask, out, 3, Photo.INPAINT_NS);

        // 中值滤波
        Mat mid = new Mat();
        // A 3x3 median kernel evens out speckles left by the inpainting.
        Imgproc.medianBlur(out, mid, 3);

        Mat rgb = new Mat();
        // imread loads channels as BGR, so they are swapped to RGB before being copied into the
        // Android Bitmap.
        Imgproc.cvtColor(mid, rgb, Imgproc.COLOR_BGR2RGB);

        Bitmap bitmap = Bitmap.createBitmap(rgb.width(), rgb.height(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(rgb, bitmap);

        // Each call gets a freshly generated path, so earlier results stay on disk for undo.
        String newPath = WorkPathUtil.generatePngFilePath();
        ImageUtils.save(bitmap, newPath, Bitmap.CompressFormat.PNG);
        return newPath;
    }

    /**
     * Runs the same pipeline as removeWatermarkPath but hands back the in-memory Bitmap without
     * saving it.
     */
    public static Bitmap removeWatermarkBitmap(String imagePath, RectF rect) {
        Mat in = Imgcodecs.imread(imagePath);
        Mat out = in.clone();
        // 彩图转换为灰图
        Imgproc.cvtColor(in, out, Imgproc.COLOR_BGR2GRAY);

        Mat mask = Mat.zeros(in.size(), CvType.CV_8UC1);
        Imgproc.rectangle(mask, new Rect((int) rect.left, (int) rect.top, (int) rect.width(), (int) rect.height()), new Scalar(255, 0, 0), -1);

        Photo.inpaint(in, mask, out, 3, Photo.INPAINT_NS);

        // 中值滤波
        Mat mid = new Mat();
        Imgproc.medianBlur(out, mid, 3);

        Mat rgb = new Mat();
        Imgproc.cvtColor(mid, rgb, Imgproc.COLOR_BGR2RGB);

        Bitmap bitmap = Bitmap.createBitmap(rgb.width(), rgb.height(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(rgb, bitmap);

        return bitmap;
    }
}
