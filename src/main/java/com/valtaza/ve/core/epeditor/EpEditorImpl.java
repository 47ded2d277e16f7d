/*
 * Implements IEditor on top of the EpEditor and EpVideo classes. Every operation follows the same
 * path: WorkPathUtil picks an output file path, an EpEditor call is started on the input, and
 * createListener wraps the caller's IEditorListener so each outcome is reposted to the main thread
 * through mHandler. Format lists and speed bounds are fixed constants rather than values queried
 * from the library.
 */
package com.valtaza.ve.core.epeditor;

import VideoHandle.EpEditor;
import VideoHandle.EpTimeSpeed;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.FileUtils;
import com.valtaza.ve.core.IEditor;
import com.valtaza.ve.core.IEditorListener;
import com.valtaza.ve.core.SpeedMode;

import java.util.ArrayList;
import java.util.List;

import stark.common.basic.media.audio.AudioFormat;
import stark.common.basic.media.video.VideoFormat;
import stark.common.basic.utils.WorkPathUtil;

public class EpEditorImpl implements IEditor {

    private Context mContext;

    /**
     * Bound to the main looper, so every IEditorListener callback runs on the main thread
     * whichever thread EpEditor reports from.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public EpEditorImpl(Context context) {
        // Keeping the application context means the editor does not hold on to an Activity that
        // was passed in.
        mContext = context.getApplicationContext();
    }

    @Override
    public List<AudioFormat> supportAudioFormat() {
        // A new list is built on each call, so a caller may change it without affecting later
        // calls; with only MP3, the format grid shows a single item.
        List<AudioFormat> formats = new ArrayList<>();
        formats.add(AudioFormat.MP3);
        return formats;
    }

    @Override
    public List<VideoFormat> supportVideoFormat() {
        List<VideoFormat> formats = new ArrayList<>();
        formats.add(VideoFormat.MP4);
        formats.add(VideoFormat.AVI);
        formats.add(VideoFormat.MKV);
        formats.add(VideoFormat.THREE_GP);
        formats.add(VideoFormat.MOV);
        return formats;
    }

    @Override
    public float supportMaxSpeed() {
        // Together with supportMinSpeed this gives the factor range 0.25 to 4.0 that callers offer
        // for speed changes.
        return 4.0f;
    }

    @Override
    public float supportMinSpeed() {
        return 0.25f;
    }

    @Override
    public void videoChangeSpeed(String path, float factor, SpeedMode speedMode, IEditorListener listener) {
        // ALL is the default, so SpeedMode.ALL needs no case; a null mode throws
        // NullPointerException at the switch.
        EpEditor.PTS pts = EpEditor.PTS.ALL;
        switch (speedMode) {
            case VIDEO:
                pts = EpEditor.PTS.VIDEO;
                break;
            case AUDIO:
                pts = EpEditor.PTS.AUDIO;
                break;
        }
        // The output path is generated from the input path; the factor is passed to changePTS
        // unchanged.
        String outFilePath = WorkPathUtil.generateVideoFilePath(path);
        EpEditor.changePTS(path, outFilePath, factor, pts, createListener(outFilePath, null, listener));
    }

    @Override
    public void segmentChangeSpeed(String path, List<EpTimeSpeed> timeSpeeds, SpeedMode speedMode, IEditorListener listener) {
        // Same mapping from SpeedMode to PTS as in videoChangeSpeed.
        EpEditor.PTS pts = EpEditor.PTS.ALL;
        switch (speedMode) {
            case VIDEO:
                pts = EpEditor.PTS.VIDEO;
                break;
            case AUDIO:
                pts = EpEditor.PTS.AUDIO;
                break;
        }
        String outFilePath = WorkPathUtil.generateVideoFilePath(path);
        EpEditor.changePTSBySegment(path, outFilePath, timeSpeeds, pts, createListener(outFilePath, null, listener));
    }

    @Override
    public void videoCut(String path, long startTimeMs, long endTimeMs, IEditorListener listener) {
        // For example, a cut from 2000 ms to 5000 ms clips from 2.0 s for 3.0 s.
        EpVideo video = new EpVideo(path);
        // clip takes the start and the duration in seconds.
        video.clip(startTimeMs / 1000f, (endTimeMs - startTimeMs) / 1000f);
        String outFilePath = WorkPathUtil.generateVideoFilePath(path);
        // exec applies the edits recorded on the EpVideo and writes the result to the path wrapped
        // in the OutputOption.
        EpEditor.exec(video, new EpEditor.OutputOption(outFilePath), createListener(outFilePath, null, listener));
    }

    @Override
    public void videoReverse(String path, boolean reverseVideo, boolean reverseAudio, IEditorListener listener) {
        String outFilePath = WorkPathUtil.generateVideoFilePath(path);
        EpEditor.reverse(path, outFilePath, reverseVideo, reverseAudio, createListener(outFilePath, null, listener));
    }

    @Override
    public void videoCrop(String path, float w, float h, float x, float y, IEditorListener listener) {
        EpVideo video = new EpVideo(path);
        // Arguments are forwarded in the order width, height, x, y.
        video.crop(w, h, x, y);
        String outFilePath = WorkPathUtil.generateVideoFilePath(path);
        EpEditor.exec(video, new EpEditor.OutputOption(outFilePath), createListener(outFilePath, null, listener));
    }

    @Override
    public void videoRotate(String path, int degree, boolean flip, IEditorListener listener) {
        EpVideo video = new EpVideo(path);
        video.rotation(degree, flip);
        String outFilePath = WorkPathUtil.generateVideoFilePath(path);
        EpEditor.exec(video, new EpEditor.OutputOption(outFilePath), createListener(outFilePath, null, listener));
    }

    @Override
    public void videoFilter(String path, Object filterObj, IEditorListener listener) {
        EpVideo video = new EpVideo(path);
        // filterObj must be a String such as FfmpegFilter.getFilter() returns; any other type
        // throws ClassCastException here.
        video.addFilter((String) filterObj);
        String outFilePath = WorkPathUtil.generateVideoFilePath(path);
        EpEditor.exec(video, new EpEditor.OutputOption(outFilePath), createListener(outFilePath, null, listener));
    }

    @Override
    public void videoExtractAudio(String path, AudioFormat audioFormat, IEditorListener listener) {
        // The name depends only on the format's suffix, not on the input file.
        String outFilePath = WorkPathUtil.generateAudioFilePath(audioFormat.getSuffix());
        EpEditor.demuxer(path, outFilePath,
                covertAudioFormat(audioFormat), createListener(outFilePath, null, listener));
    }

    @Override
    public void video2Gif(String path, int startTimeMs, int endTimeMs, int width, float fps, IEditorListener listener) {
        // The GIF path needs no input; note that the call takes width before the times, unlike
        // this method's parameter order.
        String outFilePath = WorkPathUtil.generateGifFilePath();
        EpEditor.video2Gif(path, outFilePath, width, startTimeMs, endTimeMs, fps,
                createListener(outFilePath, null, listener));
    }

    @Override
    public void videoMerge(List<String> paths, IEditorListener listener) {
        List<EpVideo> videos = new ArrayList<>();
        // The list keeps the order of paths, so clips are merged in the order given.
        for (String path : paths) {
            videos.add(new EpVideo(path));
        }
        // null is passed because the merged output has no single source file.
        String outFilePath = WorkPathUtil.generateVideoFilePath(null);
        EpEditor.merge(videos, new EpEditor.OutputOption(outFilePath),
                createListener(outFilePath, null, listener));
    }

    @Override
    public void videoCompress(String inPath, int targetWidth, int targetHeight, int videoBitrate, IEditorListener listener) {
        String outFilePath = WorkPathUtil.generateVideoFilePath(inPath);
        EpEditor.videoCompress(inPath, outFilePath, targetWidth, targetHeight, videoBitrate,
                createListener(outFilePath, null, listener));
    }

    @Override
    public void videoFormatConvert(String path, VideoFormat videoFormat, IEditorListener listener) {
        // The name is the input's base name plus the target suffix; for example, "/x/clip.avi"
        // converted to MP4 yields "clip" followed by MP4's suffix.
        String outFilePath =
                WorkPathUtil.generateVideoFilePath(FileUtils.getFileNameNoExtension(path) + videoFormat.getSuffix());
        EpEditor.videoFormatConvert(path, outFilePath, videoFormat, createListener(outFilePath, null, listener));
    }

    // Every supported audio format is demuxed as MP3.
    private EpEditor.Format covertAudioFormat(AudioFormat audioFormat) {
        EpEditor.Format re = EpEditor.Format.MP3;
        switch (audioFormat) {
            case MP3:
                re = EpEditor.Format.MP3;
                break;
        }
        return re;
    }

    /**
     * Adapts EpEditor's callbacks to IEditorListener. Every call in this class passes null for
     * errMsg, so onFailure always delivers null and listeners must accept that. The listener is
     * checked for null inside each posted task, so a null listener simply drops results.
     */
    private OnEditorListener createListener(String outFilePath, String errMsg, IEditorListener listener) {
        return new OnEditorListener() {
            @Override
            public void onSuccess() {
                // The output path captured when the listener was created is the one reported on
                // success.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onSuccess(outFilePath);
                        }
                    }
                });
            }

            @Override
            public void onFailure() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onFailure(errMsg);
                        }
                    }
                });
            }

            @Override
            public void onProgress(float progress) {
                // Progress is treated as a fraction; values below 0 or above 1 are dropped, with
                // no callback posted.
                if (progress < 0 || progress > 1) return;
                // The cast truncates, so 0.456 gives 45 and 1.0 gives 100.
                int percentValue = (int) (progress * 100);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onProgress(percentValue);
                        }
                    }
                });
            }
        };
    }
}
