/*
 * Runs frame extraction on a thread of its own. Call setSaveFrames before decode, because run
 * writes into outputDir. decode stores the path and starts a worker thread that runs run(). Both
 * callbacks fire on that worker thread, not on the caller's.
 */
package com.selranor.bottomtrackviewlib.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Extracts one frame per second of a video on a worker thread and saves each as a JPEG
 * (frame i = second i, at most 200 px wide) into the given folder.
 */
public class VideoToFrames implements Runnable {
    private static final int MAX_WIDTH = 200;
    private Callback callback;
    private String outputDir;
    private OutputImageFormat outputImageFormat;
    private String videoPath;
    /**
     * volatile, so a stop requested from another thread is seen by the worker loop, which checks
     * it before each frame.
     */
    private volatile boolean stopDecode = false;

    public interface Callback {
        void onFinishDecode(List<String> framePaths);

        void onDecodeFrame(int index, String framePath);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setSaveFrames(String dir, OutputImageFormat imageFormat) {
        outputDir = dir;
        outputImageFormat = imageFormat;
    }

    public void stopDecode() {
        stopDecode = true;
    }

    public void decode(String videoFilePath) throws Throwable {
        videoPath = videoFilePath;
        Thread worker = new Thread(this, "VideoToFrames");
        worker.start();
    }

    @Override
    public void run() {
        List<String> paths = new ArrayList<>();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // If the duration metadata is missing, parseLong throws. The catch then ends
            // extraction, and whatever paths exist so far still reach onFinishDecode.
            long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            // Covers every started second: a 2500 ms video yields i = 0, 1, 2.
            for (int i = 0; i * 1000L < duration; i++) {
                if (stopDecode) {
                    return;
                }
                // getFrameAtTime takes microseconds, and OPTION_CLOSEST_SYNC picks the nearest
                // sync frame, so neighbouring seconds can give the same picture.
                Bitmap frame = retriever.getFrameAtTime(i * 1000000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame == null) {
                    // A skipped second leaves a gap in the file names and callback indices, so
                    // paths.get(k) is not necessarily second k.
                    continue;
                }
                if (frame.getWidth() > MAX_WIDTH) {
                    // Keeps the aspect ratio with integer math: a 1280x720 frame becomes 200x112,
                    // since 720*200/1280 = 112.5 is truncated.
                    frame = Bitmap.createScaledBitmap(frame, MAX_WIDTH, frame.getHeight() * MAX_WIDTH / frame.getWidth(), true);
                }
                File file = new File(outputDir, i + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                paths.add(file.getAbsolutePath());
                if (callback != null) {
                    callback.onDecodeFrame(i, file.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        // After a stop, no finish callback fires, even for frames already written.
        if (!stopDecode && callback != null) {
            callback.onFinishDecode(paths);
        }
    }
}
