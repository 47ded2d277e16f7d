/*
 * Decodes a queue of videos into frame image files one video at a time, reporting each video's
 * first frame as a preview and its full frame list when it finishes. addTaskToVideoFrame starts a
 * VideoToFrames job when none is running and otherwise only appends the path. The shared callback
 * records results under currentItemPath and calls goNext, which drops the finished head of
 * videoPathList and starts the next entry. isRunning marks a job in flight, and stop halts the
 * current job and keeps goNext from starting another.
 */
package com.selranor.bottomtrackviewlib.utils;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FrameUtils {

    private static volatile FrameUtils instance;
    /**
     * Finished frame lists keyed by video path; a path decoded twice overwrites its earlier list.
     */
    private Map<String, List<String>> framePathMap = new HashMap<>();
    private DecodeFrameListener decodeFrameListener;
    private List<String> videoPathList = new ArrayList<>();
    /**
     * True while a decode job is in flight; only goNext clears it, once it finds the queue empty.
     */
    private boolean isRunning = false;
    private OutputImageFormat outputImageFormat = OutputImageFormat.JPEG;
    private VideoToFrames videoToFrames;
    private String currentItemPath = "";
    private boolean isStop = false;
    /**
     * Path whose preview has already been reported; it is reset to "" after each video so a path
     * queued twice gets its preview again.
     */
    private String currentPreviewPath = "";
    private boolean isCallPreview = false;

    public void setDecodeFrameListener(DecodeFrameListener listener) {
        decodeFrameListener = listener;
    }

    /**
     * Example: "/sdcard/DCIM/clip.mp4" maps to cache folder "frame/clip_" plus the hex hash of the
     * full path, so same-named videos in different folders stay apart; a name starting with a dot
     * keeps its whole name because dotIndex must be above zero.
     */
    private String getOutFrameDir(String videoPath) {
        String videoName = videoPath.substring(videoPath.lastIndexOf("/") + 1);
        int dotIndex = videoName.lastIndexOf(".");
        String folderName = (dotIndex > 0 ? videoName.substring(0, dotIndex) : videoName)
                + "_" + Integer.toHexString(videoPath.hashCode());
        String savePath = application.getExternalCacheDir() + File.separator + "frame";
        File file = new File(savePath, folderName);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public void addTaskToVideoFrame(String videoPath) {
        if (isRunning) {//正在解析,就直接放到list中,等待
            videoPathList.add(videoPath);
            LogUtils.d("当前正在运行添加到list：" + videoPath + "-----》" + videoPathList.size());
        } else {
            try {
                // The empty check runs only when idle; while a job runs, an empty path is queued
                // as it is.
                if (TextUtils.isEmpty(videoPath)) {
                    return;
                }
                currentItemPath = videoPath;
                // The path is queued as well as started so that goNext's remove(0) drops it when
                // this job ends.
                videoPathList.add(videoPath);
                isRunning = true;
                videoToFrames = new VideoToFrames();
                videoToFrames.setCallback(callback);
                videoToFrames.setSaveFrames(getOutFrameDir(videoPath), outputImageFormat);
                videoToFrames.decode(videoPath);
            } catch (Throwable e) {
                LogUtils.d("获取失败，开始下一个视频----》" + e.toString());
                // A failure while starting goes to goNext, which removes this path and tries the
                // next queued one.
                goNext();
            }
        }
    }

    /**
     * Shared by every job and keyed on currentItemPath, so it relies on only one job running at a
     * time.
     */
    VideoToFrames.Callback callback = new VideoToFrames.Callback() {

        @Override
        public void onFinishDecode(List<String> framePathList) {
            LogUtils.d("解码帧图片完成-------->" + framePathList.size());
            framePathMap.put(currentItemPath, framePathList);
            if (decodeFrameListener != null) {
                decodeFrameListener.oneItemDecodeFinish(currentItemPath, framePathList);
            }
            currentPreviewPath = "";
            goNext();
        }

        @Override
        public void onDecodeFrame(int index, String framePath) {
            // Only the first frame of each video is reported as its preview.
            if (!currentPreviewPath.equals(currentItemPath)) {
                currentPreviewPath = currentItemPath;
                if (decodeFrameListener != null) {
                    decodeFrameListener.onPreviewGetSuccess(currentItemPath, framePath);
                }
            }
        }
    };
    private Context application;

    public FrameUtils(Context context) {
        application = context;
    }

    private void goNext() {
        // The ended video is removed before isStop is checked, so a stopped queue still drops its
        // finished head.
        videoPathList.remove(0);
        if (isStop) {
            return;
        }
        LogUtils.d("当前剩余的未获取帧图片的数量：" + videoPathList.size());
        if (videoPathList.size() > 0) {
            if (videoPathList.get(0) != null) {
                try {
                    String videoPath = videoPathList.get(0);
                    currentItemPath = videoPath;
                    videoToFrames = new VideoToFrames();
                    videoToFrames.setCallback(callback);
                    videoToFrames.setSaveFrames(getOutFrameDir(videoPath), outputImageFormat);
                    videoToFrames.decode(videoPath);
                } catch (Throwable e) {
                    // A video that fails to start is skipped: the recursive call removes it and
                    // moves on.
                    goNext();
                }
            } else {
                // A null head is skipped.
                goNext();
            }
        } else {
            // Clearing this lets the next addTaskToVideoFrame start a job at once.
            isRunning = false;
        }
    }

    public interface DecodeFrameListener {

        void oneItemDecodeFinish(String videoPath, List<String> framePathList);

        void onPreviewGetSuccess(String videoPath, String picPath);
    }

    public void stop() {
        try {
            if (videoToFrames != null) {
                videoToFrames.stopDecode();
            }
            // Once set, goNext starts no further videos.
            isStop = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
