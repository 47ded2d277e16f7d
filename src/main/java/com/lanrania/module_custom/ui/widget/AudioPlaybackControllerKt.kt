/*
 * Lets any View create an AudioPlaybackController from its own context, passing the playback views
 * through unchanged; the caller still binds a URI or file.
 */
@file:JvmName("AudioPlaybackControllerKt")

package com.lanrania.module_custom.ui.widget

import android.view.View
import android.widget.SeekBar
import android.widget.TextView

/**
 * The receiver supplies only its context; it need not contain the views passed in.
 */
fun View.bindAudioPlaybackController(
    playButton: TextView,
    seekBar: SeekBar,
    currentTimeView: TextView,
    totalTimeView: TextView,
    statusView: TextView? = null,
    titleView: TextView? = null
): AudioPlaybackController {
    return AudioPlaybackController(
        context = context,
        playButton = playButton,
        seekBar = seekBar,
        currentTimeView = currentTimeView,
        totalTimeView = totalTimeView,
        statusView = statusView,
        titleView = titleView
    )
}
