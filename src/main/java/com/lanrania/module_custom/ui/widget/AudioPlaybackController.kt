/*
 * Plays one audio source at a time through a MediaPlayer and shows its state on a play button, a
 * seek bar, two time labels and optional status and title views. Binding a URI or a file goes
 * through prepare. Prepare releases any earlier player, builds a new one and enables the controls
 * only after asynchronous preparation reports back. Play, pause and toggle all do nothing until
 * the prepared flag is set. While playback runs, a main-thread handler loop pushes progress to the
 * views, and release removes the player and resets the views.
 */
package com.lanrania.module_custom.ui.widget

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import com.lanrania.module_custom.R
import java.io.File
import java.util.Locale

class AudioPlaybackController(
    private val context: Context,
    private val playButton: TextView,
    private val seekBar: SeekBar,
    private val currentTimeView: TextView,
    private val totalTimeView: TextView,
    private val statusView: TextView? = null,
    private val titleView: TextView? = null
) {

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Only callbacks from this player may change state; it is set to null by release.
     */
    private var player: MediaPlayer? = null
    /**
     * Becomes true only in the onPrepared callback; release, player errors and a failed pause set
     * it back to false.
     */
    private var prepared = false
    /**
     * True from the start to the end of a seek bar touch, so the tick loop does not move the thumb
     * under the user's finger.
     */
    private var userSeeking = false
    /**
     * Stays 0 until preparation reports a duration; resetUi shows 0 as 00:00.
     */
    private var durationMs = 0

    // Refreshes the progress every 250 ms while the player is playing.
    private val tick = object : Runnable {
        override fun run() {
            // After release the loop stops here without posting itself again.
            val currentPlayer = player ?: return
            if (!userSeeking && currentPlayer.isPlaying) {
                updateProgress(currentPlayer.currentPosition)
            }
            // The loop posts itself again only while playing, so pause or completion ends it; play
            // starts it again.
            if (currentPlayer.isPlaying) {
                handler.postDelayed(this, 250L)
            }
        }
    }

    /**
     * With no title given, a string resource is shown; bindFile uses the file name instead.
     */
    fun bindUri(uri: Uri, title: String? = null) {
        titleView?.text = title ?: context.getString(R.string.audio_source_default)
        prepare {
            setDataSource(context, uri)
        }
    }

    fun bindFile(file: File, title: String? = null) {
        titleView?.text = title ?: file.name
        prepare {
            setDataSource(file.absolutePath)
        }
    }

    private fun prepare(configure: MediaPlayer.() -> Unit) {
        // Releasing first drops the old player and clears prepared, so clicks made before the new
        // player is ready are ignored.
        release()
        playButton.isEnabled = false
        seekBar.isEnabled = false
        playButton.text = context.getString(R.string.audio_play_symbol)

        runCatching {
            MediaPlayer().apply {
                // Assigned before configure runs, so if the data source throws, onFailure can
                // still release this player.
                player = this
                configure()
                setOnPreparedListener { preparedPlayer ->
                    // Ignore callbacks from a player that has since been replaced.
                    if (player !== preparedPlayer) return@setOnPreparedListener
                    prepared = true
                    durationMs = preparedPlayer.duration
                    // A duration of 0 or less still gives the seek bar a max of 1.
                    seekBar.max = maxOf(durationMs, 1)
                    seekBar.isEnabled = true
                    totalTimeView.text = formatTime(durationMs)
                    currentTimeView.text = formatTime(0)
                    statusView?.text = context.getString(R.string.audio_ready)
                    playButton.isEnabled = true
                }
                // Prepared stays true here, so play is still allowed after the track ends.
                setOnCompletionListener {
                    resetUi()
                    statusView?.text = context.getString(R.string.audio_finished)
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                setOnErrorListener { mediaPlayer, _, _ ->
                    if (player === mediaPlayer) {
                        prepared = false
                        handler.removeCallbacks(tick)
                        playButton.isEnabled = false
                        seekBar.isEnabled = false
                        statusView?.text = context.getString(R.string.audio_play_failed)
                        Toast.makeText(context, R.string.audio_play_failed, Toast.LENGTH_SHORT).show()
                    }
                    true
                }
                prepareAsync()
            }
        }.onFailure {
            // Reached if construction, the data source or prepareAsync throws.
            release()
            playButton.isEnabled = false
            statusView?.text = context.getString(R.string.audio_play_failed)
            Toast.makeText(context, R.string.audio_play_failed, Toast.LENGTH_SHORT).show()
        }

        // These listeners are set again on each bind and read player and prepared when an event
        // fires.
        playButton.setOnClickListener { toggle() }
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags update the label here; updateProgress sets it during playback.
                if (fromUser) {
                    currentTimeView.text = formatTime(progress)
                    statusView?.text = context.getString(R.string.audio_dragging)
                }
            }

            override fun onStartTrackingTouch(bar: SeekBar?) {
                userSeeking = true
            }

            override fun onStopTrackingTouch(bar: SeekBar?) {
                userSeeking = false
                if (prepared) {
                    // Seeks to the thumb position at the moment of release. The status then
                    // depends on whether the player is still playing.
                    runCatching { player?.seekTo(seekBar.progress) }
                    statusView?.text = context.getString(
                        if (runCatching { player?.isPlaying == true }.getOrDefault(false)) R.string.audio_playing else R.string.audio_paused
                    )
                }
            }
        })
    }

    fun toggle() {
        if (!prepared) return
        val currentPlayer = player ?: return
        // If isPlaying throws, the player counts as paused and play is tried.
        if (runCatching { currentPlayer.isPlaying }.getOrDefault(false)) {
            pause()
        } else {
            play()
        }
    }

    fun play() {
        if (!prepared) return
        val currentPlayer = player ?: return
        runCatching {
            currentPlayer.start()
            playButton.text = context.getString(R.string.audio_pause_symbol)
            statusView?.text = context.getString(R.string.audio_playing)
            // Removing before posting keeps a single tick loop, even when play is called while
            // already playing.
            handler.removeCallbacks(tick)
            handler.post(tick)
        }.onFailure {
            Toast.makeText(context, R.string.audio_play_failed, Toast.LENGTH_SHORT).show()
        }
    }

    fun pause() {
        if (!prepared) return
        runCatching {
            // Only a playing player is paused; if the call throws, the player is marked unusable.
            player?.takeIf { it.isPlaying }?.pause()
        }.onFailure {
            prepared = false
            playButton.isEnabled = false
            seekBar.isEnabled = false
            statusView?.text = context.getString(R.string.audio_play_failed)
        }
        // Skipped after a failure so that the failure status stays visible.
        if (prepared) {
            playButton.text = context.getString(R.string.audio_play_symbol)
            statusView?.text = context.getString(R.string.audio_paused)
        }
        handler.removeCallbacks(tick)
    }

    fun release() {
        handler.removeCallbacks(tick)
        runCatching {
            // Release errors are swallowed so the fields below are always reset.
            player?.release()
        }
        player = null
        prepared = false
        durationMs = 0
        playButton.isEnabled = false
        seekBar.isEnabled = false
        resetUi()
    }

    private fun resetUi() {
        playButton.text = context.getString(R.string.audio_play_symbol)
        seekBar.progress = 0
        currentTimeView.text = formatTime(0)
        // Uses the stored duration: after release it shows 00:00, after completion the full
        // length.
        totalTimeView.text = formatTime(durationMs)
        handler.removeCallbacks(tick)
    }

    private fun updateProgress(positionMs: Int) {
        if (!userSeeking) {
            seekBar.progress = positionMs
        }
        currentTimeView.text = formatTime(positionMs)
    }

    /**
     * Negative values clamp to 0. For example, 125,400 ms becomes 125 s, shown as 02:05. Minutes
     * are not capped, so 3,600,000 ms shows 60:00.
     */
    private fun formatTime(milliseconds: Int): String {
        val totalSeconds = maxOf(milliseconds, 0) / 1000
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
    }
}
