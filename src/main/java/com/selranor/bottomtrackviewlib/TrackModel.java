package com.selranor.bottomtrackviewlib;

/**
 * Modes of the tracks: which rows the timeline shows, and what the clip cutter does.
 */
public class TrackModel {

    public enum VideoTrackModel {
        NORMAL,
        NORMAL_VIDEO_ONLY_CROP,
        SIMPLE_AND_NO_AUDIO_TRACK,
        SIMPLE_ONLY_VIDEO_AND_FILTER,
        SIMPLE_ONLY_VIDEO_AND_MUSIC,
        SIMPLE_ONLY_VIDEO_AND_RECORD,
        SIMPLE_ONLY_VIDEO_AND_SOUND_EFFECT,
        SIMPLE_ONLY_VIDEO_AND_STICKER,
        SIMPLE_ONLY_VIDEO_AND_SUBTITLE,
        SIMPLE_ONLY_VIDEO_AND_SUBTITLE_WITH_GIF,
        SIMPLE_ONLY_VIDEO_AND_TRANSITION
    }

    public enum ClipMode {
        CLIP, CROP, SPLIT
    }

    public enum ClipVideoMode {
        OPERATION
    }
}
