/*
 * Declares the video editing operations the app can request and the choices it may offer. Each
 * operation takes an input path and an IEditorListener that receives the output file path on
 * success, an error message on failure, and progress. The support methods bound what callers may
 * pass: the formats to list and the range of speed factors.
 */
package com.valtaza.ve.core;

import VideoHandle.EpTimeSpeed;

import java.util.List;

import stark.common.basic.media.audio.AudioFormat;
import stark.common.basic.media.video.VideoFormat;

public interface IEditor {

    List<AudioFormat> supportAudioFormat();

    List<VideoFormat> supportVideoFormat();

    float supportMaxSpeed();

    float supportMinSpeed();

    void videoChangeSpeed(String path, float factor, SpeedMode mode, IEditorListener listener);

    void segmentChangeSpeed(String path, List<EpTimeSpeed> timeSpeeds, SpeedMode mode, IEditorListener listener);

    /**
     * Times are in milliseconds from the start of the video.
     */
    void videoCut(String path, long startTimeMs, long endTimeMs, IEditorListener listener);

    void videoReverse(String path, boolean reverseVideo, boolean reverseAudio, IEditorListener listener);

    void videoCrop(String path, float w, float h, float x, float y, IEditorListener listener);

    void videoRotate(String path, int degree, boolean flip, IEditorListener listener);

    /**
     * The filter's type is left to the implementation; EpEditorImpl requires a String filter
     * expression.
     */
    void videoFilter(String path, Object filterObj, IEditorListener listener);

    void videoExtractAudio(String path, AudioFormat audioFormat, IEditorListener listener);

    void video2Gif(String path, int startTimeMs, int endTimeMs, int width, float fps, IEditorListener listener);

    void videoMerge(List<String> paths, IEditorListener listener);

    void videoCompress(String inPath, int targetWidth, int targetHeight, int videoBitrate, IEditorListener listener);

    void videoFormatConvert(String path, VideoFormat videoFormat, IEditorListener listener);
}
