/*
 * Offers static entry points to each video editing screen: speed, cut, reverse, crop, rotate,
 * filter, audio extraction, GIF, merge, compress and format conversion. Every enterX method
 * forwards to its enterXForRet twin with a null request code. Every twin passes its activity
 * class, the video path and the request code to BaseVideoEditActivity.startForRet.
 * initMediaSelector must run before any screen asks EditorHolder for the media selector, or that
 * call throws.
 */
package com.valtaza.ve;

import android.app.Activity;

import com.valtaza.ve.audio.VideoExtractAudioActivity;
import com.valtaza.ve.base.BaseVideoEditActivity;
import com.valtaza.ve.compress.VideoCompressActivity;
import com.valtaza.ve.crop.VideoCropActivity;
import com.valtaza.ve.cut.VideoCutActivity;
import com.valtaza.ve.filter.VideoFilterActivity;
import com.valtaza.ve.format.VideoFmtConvertActivity;
import com.valtaza.ve.gif.VideoGifActivity;
import com.valtaza.ve.merge.VideoMergeActivity;
import com.valtaza.ve.reverse.VideoReverseActivity;
import com.valtaza.ve.rotate.VideoRotateActivity;
import com.valtaza.ve.speed.VideoSpeedActivity;

import stark.common.basic.media.IMediaSelector;

public class VideoEditorEntry {
    /**
     * Stores the selector in EditorHolder; until this runs, EditorHolder.mediaSelector() throws a
     * RuntimeException.
     */
    public static void initMediaSelector(IMediaSelector selector) {
        EditorHolder.initMediaSelector(selector);
    }

    /**
     * Passes a null request code and otherwise takes the same path as enterSpeedForRet.
     */
    public static void enterSpeed(Activity context, String videoPath) {
        enterSpeedForRet(context, videoPath, null);
    }

    /**
     * requestCode is an Integer so null can be passed; it reaches startForRet unchanged, along
     * with VideoSpeedActivity.
     */
    public static void enterSpeedForRet(Activity context, String videoPath, Integer requestCode) {
        BaseVideoEditActivity.startForRet(context, VideoSpeedActivity.class, videoPath, requestCode);
    }

    public static void enterCut(Activity context, String videoPath) {
        enterCutForRet(context, videoPath, null);
    }

    /**
     * Follows the same pattern as the speed entry but launches VideoCutActivity with the given
     * path and code.
     */
    public static void enterCutForRet(Activity context, String videoPath, Integer requestCode) {
        BaseVideoEditActivity.startForRet(context, VideoCutActivity.class, videoPath, requestCode);
    }

    public static void enterReverse(Activity context, String videoPath) {
        enterReverseForRet(context, videoPath, null);
    }

    /**
     * Launches VideoReverseActivity; videoPath reaches the screen only through startForRet.
     */
    public static void enterReverseForRet(Activity context, String videoPath, Integer requestCode) {
        BaseVideoEditActivity.startForRet(context, VideoReverseActivity.class, videoPath, requestCode);
    }

    public static void enterCrop(Activity context, String videoPath) {
        enterCropForRet(context, videoPath, null);
    }

    /**
     * Launches VideoCropActivity with the path and request code, neither checked here.
     */
    public static void enterCropForRet(Activity context, String videoPath, Integer requestCode) {
        BaseVideoEditActivity.startForRet(context, VideoCropActivity.class, videoPath, requestCode);
    }

    public static void enterRotate(Activity context, String videoPath) {
        enterRotateForRet(context, videoPath, null);
    }

    /**
     * Launches VideoRotateActivity with the path and request code, neither checked here.
     */
    public static void enterRotateForRet(Activity context, String videoPath, Integer requestCode) {
        BaseVideoEditActivity.startForRet(context, VideoRotateActivity.class, videoPath, requestCode);
    }

    public static void enterFilter(Activity context, String videoPath) {
        enterFilterForRet(context, videoPath, null);
    }

    /**
     * Launches VideoFilterActivity; this class does no check on videoPath.
     */
    public static void enterFilterForRet(Activity context, String videoPath, Integer requestCode) {
        BaseVideoEditActivity.startForRet(context, VideoFilterActivity.class, videoPath, requestCode);
    }

    public static void enterExtractAudio(Activity context, String videoPath) {
        enterExtractAudioForRet(context, videoPath, null);
    }

    /**
     * Launches VideoExtractAudioActivity with the given path and code.
     */
    public static void enterExtractAudioForRet(Activity context, String videoPath, Integer requestCode) {
        BaseVideoEditActivity.startForRet(context, VideoExtractAudioActivity.class, videoPath, requestCode);
    }

    public static void enterVideoGif(Activity context, String videoPath) {
        enterVideoGifForRet(context, videoPath, null);
    }

    /**
     * Launches VideoGifActivity with the given path and code.
     */
    public static void enterVideoGifForRet(Activity context, String videoPath, Integer requestCode) {
        BaseVideoEditActivity.startForRet(context, VideoGifActivity.class, videoPath, requestCode);
    }

    public static void enterMerge(Activity context, String videoPath) {
        enterMergeForRet(context, videoPath, null);
    }

    /**
     * Launches VideoMergeActivity with a single starting path, like the other entries.
     */
    public static void enterMergeForRet(Activity context, String videoPath, Integer requestCode) {
        BaseVideoEditActivity.startForRet(context, VideoMergeActivity.class, videoPath, requestCode);
    }

    public static void enterCompress(Activity context, String videoPath) {
        enterCompressForRet(context, videoPath, null);
    }

    /**
     * Launches VideoCompressActivity with the given path and code.
     */
    public static void enterCompressForRet(Activity context, String videoPath, Integer requestCode) {
        BaseVideoEditActivity.startForRet(context, VideoCompressActivity.class, videoPath, requestCode);
    }

    public static void enterFmtConvert(Activity context, String videoPath) {
        enterFmtConvertForRet(context, videoPath, null);
    }

    /**
     * Launches VideoFmtConvertActivity, the last of the screen entries, with the given path and
     * code.
     */
    public static void enterFmtConvertForRet(Activity context, String videoPath, Integer requestCode) {
        BaseVideoEditActivity.startForRet(context, VideoFmtConvertActivity.class, videoPath, requestCode);
    }
}
