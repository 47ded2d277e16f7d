/*
 * Runs each video tool activity under Robolectric on a real 2-second 640 x 480 clip with a 440 Hz
 * tone, presses its controls by label, and checks the saved file with ffprobe. Each tool gets the
 * clip through the path extra. result waits for the activity to finish, reads RESULT_OK and the
 * returned Uri, finds the file through the MediaStore _data column and probes it. Tools that
 * refuse bad input are checked for their toast first.
 */
package com.valtaza.ve

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.selranor.bottomtrackviewlib.widget.StkAudioTrackView
import com.valtaza.ve.audio.VideoExtractAudioActivity
import com.valtaza.ve.compress.VideoCompressActivity
import com.valtaza.ve.core.FfmpegFilter
import com.valtaza.ve.crop.VideoCropActivity
import com.valtaza.ve.cut.VideoCutActivity
import com.valtaza.ve.filter.VideoFilterActivity
import com.valtaza.ve.format.VideoFmtConvertActivity
import com.valtaza.ve.gif.VideoGifActivity
import com.valtaza.ve.merge.VideoMergeActivity
import com.valtaza.ve.reverse.VideoReverseActivity
import com.valtaza.ve.rotate.VideoRotateActivity
import com.valtaza.ve.speed.VideoSpeedActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stark.common.basic.media.MediaInfo
import stubs.host.HostStandIns
import stubs.lib.Ffmpeg
import testsupport.MainLooper.toast
import testsupport.MainLooper.waitFor

/** Each tool started with extra "path" on a real video; the result read back by ffprobe. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class VideoEditorTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var video: File

    @Before
    fun setUp() {
        HostStandIns.install()
        // Every test starts from a fresh 2-second clip in filesDir.
        video = makeVideo("in.mp4", 2)
    }

    private fun makeVideo(name: String, seconds: Int) = File(app.filesDir, name).apply {
        // The lavfi test pattern and sine inputs are muxed as mpeg4 video and aac audio; -shortest
        // ends the file with the shorter stream.
        Ffmpeg.run("-f", "lavfi", "-i", "testsrc=size=640x480:rate=10:duration=$seconds", "-f", "lavfi",
            "-i", "sine=frequency=440:duration=$seconds", "-c:v", "mpeg4", "-c:a", "aac", "-shortest", path)
    }

    private fun <T : Activity> start(cls: Class<T>): T =
        Robolectric.buildActivity(cls, Intent(app, cls).putExtra("path", video.path)).setup().visible().get()

    /**
     * Depth-first search for the first TextView showing exactly this text, or null.
     */
    private fun View.withText(text: String): View? {
        if (this is TextView && this.text.toString() == text) return this
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).withText(text)?.let { return it }
        return null
    }

    private fun Activity.tap(text: String) = window.decorView.withText(text)!!.performClick()

    /**
     * tvStart is the run button on every tool here except audio extraction, which uses
     * tvStartExtract.
     */
    private fun Activity.run(): Boolean = findViewById<View>(R.id.tvStart)!!.performClick()

    /** The result file behind the returned Uri, which must be in <dir>/<package>/. */
    private fun result(activity: Activity, dir: String): Pair<String, Ffmpeg.Info> {
        waitFor { activity.isFinishing }
        val data = shadowOf(activity).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The Uri must appear both as the intent's data and as the ret_uri extra.
        assertEquals(data.data, data.getParcelableExtra<Uri>("ret_uri"))
        val path = app.contentResolver.query(data.data!!, arrayOf("_data"), null, null, null)!!.use { it.moveToFirst(); it.getString(0) }
        // The file must sit in a <dir>/<package>/ folder, e.g. Movies for video, Music for
        // extracted audio, Pictures for a gif.
        assertTrue(path, path.contains("/$dir/${app.packageName}/"))
        return path to Ffmpeg.probe(path)!!
    }

    /**
     * Durations may be off by up to 250 ms either way.
     */
    private fun assertMs(expected: Long, actual: Long) = assertTrue("$actual ms", Math.abs(expected - actual) <= 250)

    /** Drags the range bar's left handle to about startMs. */
    private fun Activity.rangeStart(startMs: Long) {
        // Takes the first StkAudioTrackView among the llPanel children as the range bar.
        val bar = findViewById<View>(R.id.llPanel)!!.let { p -> (0 until (p as ViewGroup).childCount).map { p.getChildAt(it) }.first { it is StkAudioTrackView } } as StkAudioTrackView
        // Converts ms to pixels over the bar width less 96 px; e.g. a 1000 px bar, 2000 ms clip
        // and 1000 ms start give dx = 1000 * 904 / 2000 = 452, measured from the handle at x = 24.
        val dx = startMs * (bar.width - 96f) / bar.duration
        val t = SystemClock.uptimeMillis()
        val y = bar.height / 2f
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 24f, y, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 24f + dx, y, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 24f + dx, y, 0))
        // Fails the test unless the bar's start time is within 250 ms of the target.
        assertMs(startMs, bar.startTime)
    }

    @Test
    fun speedWholeAndBySegment() {
        // At 2.0x the 2000 ms clip becomes 1000 ms; with the range from 1000 ms at 0.5x, the
        // expected 3000 ms is 1000 ms kept plus the last 1000 ms doubled.
        start(VideoSpeedActivity::class.java).apply { tap("2.0x"); run() }.let { assertMs(1000, result(it, "Movies").second.durationMs) }
        start(VideoSpeedActivity::class.java).apply { rangeStart(1000); tap("0.5x"); run() }
            .let { assertMs(3000, result(it, "Movies").second.durationMs) }
    }

    @Test
    fun cutKeepsTheRangeAndRefusesTheWholeVideo() {
        val whole = start(VideoCutActivity::class.java)
        whole.run()
        // With the whole video as the range, cutting is refused with a toast and the screen stays
        // open; from 500 ms the kept part is 1500 ms.
        assertEquals("请选择要保留的部分", toast())
        assertFalse(whole.isFinishing)
        start(VideoCutActivity::class.java).apply { rangeStart(500); run() }.let { assertMs(1500, result(it, "Movies").second.durationMs) }
    }

    @Test
    fun reverseKeepsLengthAndStreams() {
        val info = result(start(VideoReverseActivity::class.java).apply { run() }, "Movies").second
        assertMs(2000, info.durationMs)
        assertTrue(info.hasVideo && info.hasAudio)
    }

    @Test
    fun cropToSquare() {
        val info = result(start(VideoCropActivity::class.java).apply { tap("1:1"); run() }, "Movies").second
        assertEquals(info.width, info.height)
        // A square crop of the 640 x 480 clip has equal sides, expected between 200 and 480.
        assertTrue(info.height in 200..480)
    }

    @Test
    fun rotateTurnsTheFrameAndNeedsAChange() {
        val activity = start(VideoRotateActivity::class.java)
        activity.run()
        // The rotate tool refuses to run without a change; after a 90° turn 640 x 480 becomes 480
        // x 640.
        assertEquals("请先旋转或镜像", toast())
        activity.tap("顺时针旋转90°")
        activity.run()
        val info = result(activity, "Movies").second
        assertEquals(480 to 640, info.width to info.height)
    }

    @Test
    fun everyFilterRuns() {
        val none = start(VideoFilterActivity::class.java)
        none.run()
        assertEquals("请选择滤镜", toast())
        // Each filter, selected by its name, must produce a file keeping the 640 x 480 size; the
        // failure message names the filter.
        for (filter in FfmpegFilter.values()) {
            val info = result(start(VideoFilterActivity::class.java).apply { tap(filter.getName()); run() }, "Movies").second
            assertEquals(filter.getName(), 640 to 480, info.width to info.height)
        }
    }

    @Test
    fun extractAudioToMusic() {
        val activity = start(VideoExtractAudioActivity::class.java)
        assertEquals("提取格式：mp3", activity.window.decorView.withText("提取格式：mp3").let { (it as TextView).text.toString() })
        activity.findViewById<View>(R.id.tvStartExtract)!!.performClick()
        val (path, info) = result(activity, "Music")
        // Extraction goes to Music and yields an mp3 with audio and no video, 2000 ms long.
        assertTrue(path.endsWith(".mp3") && info.hasAudio && !info.hasVideo)
        assertMs(2000, info.durationMs)
    }

    @Test
    fun gifOfTheRange() {
        val (path, info) = result(start(VideoGifActivity::class.java).apply { tap("320"); run() }, "Pictures")
        assertTrue(path.endsWith(".gif"))
        assertEquals("gif", info.formatName)
        // The 320 width option keeps the 4:3 shape, so the gif is 320 x 240.
        assertEquals(320 to 240, info.width to info.height)
    }

    @Test
    fun mergeAppendsPickedVideosAndNeedsTwo() {
        val second = makeVideo("second.mp4", 1)
        // Replaces the media selector so adding a video returns the 1-second clip at once.
        VideoEditorEntry.initMediaSelector { _, _, _, _, _, callback -> callback?.onResult(listOf(MediaInfo().apply { path = second.path })) }
        val alone = start(VideoMergeActivity::class.java)
        alone.run()
        assertEquals("至少需要2个视频", toast())
        alone.tap("添加视频")
        alone.run()
        // With two videos the merge runs, and 2000 + 1000 ms gives 3000.
        assertMs(3000, result(alone, "Movies").second.durationMs)
    }

    @Test
    fun compressToASmallerShortSide() {
        val info = result(start(VideoCompressActivity::class.java).apply { tap("360P"); run() }, "Movies").second
        // 360P sets the short side to 360, so 640 x 480 becomes 480 x 360.
        assertEquals(480 to 360, info.width to info.height)
    }

    @Test
    fun formatConvertToEachOtherFormat() {
        val same = start(VideoFmtConvertActivity::class.java)
        same.tap("MP4")
        same.run()
        assertEquals("已是该格式", toast())
        // Picking the clip's own MP4 format is refused; for each other label its lower-case form
        // is the file extension, and ffprobe's format name must contain the paired container name,
        // such as matroska for MKV.
        for ((label, container) in listOf("AVI" to "avi", "MKV" to "matroska", "3GP" to "3gp", "MOV" to "mov")) {
            val (path, info) = result(start(VideoFmtConvertActivity::class.java).apply { tap(label); run() }, "Movies")
            assertTrue(path, path.endsWith("." + label.lowercase()))
            assertTrue(info.formatName, info.formatName.contains(container))
        }
    }

    @Test
    fun backCancels() {
        val activity = start(VideoCutActivity::class.java)
        activity.onBackPressed()
        // Back without saving leaves RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}
