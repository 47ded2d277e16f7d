/*
 * Checks that the picker in VIDEO mode lists a video written to external storage and, with
 * copy-to-private on, hands the listener a copy inside app-specific storage. A 1-second video is
 * made with ffmpeg, the builder's call starts the picker from a bare host activity, and the picker
 * is built from the intent that host queued.
 */
package com.valtaza.picselect

import android.app.Activity
import android.os.Environment
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valtaza.picselect.config.PhotoConfig
import com.valtaza.picselect.entity.SelectMediaEntity
import com.valtaza.picselect.ui.PhotoSelectorActivity
import java.io.File
import org.junit.Assert.assertArrayEquals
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
import stubs.host.HostStandIns
import stubs.lib.Ffmpeg
import testsupport.MainLooper.waitFor

/** The VIDEO picker lists the MediaStore's videos and hands back a private copy. */
@RunWith(RobolectricTestRunner::class)
class PhotoSelectorTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        HostStandIns.install()
    }

    @Test
    fun pickedVideoComesBackAsAPrivateCopy() {
        val video = File(Environment.getExternalStorageDirectory(), "Movies/clip.mp4")
        video.parentFile!!.mkdirs()
        // Writes a 1-second 160 x 120 test pattern at 10 frames per second to Movies/clip.mp4.
        Ffmpeg.run("-f", "lavfi", "-i", "testsrc=size=160x120:rate=10:duration=1", "-c:v", "mpeg4", video.path)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        var picked: List<SelectMediaEntity>? = null
        // With min and max count 1, one pick completes the selection; the listener stores the
        // picked list for the assertions.
        PhotoSelectorBuilder.builder(host).mode(PhotoConfig.Mode.VIDEO).minCount(1).maxCount(1).isCopyToPrivate(true)
            .listener { picked = it }
        val picker = Robolectric.buildActivity(PhotoSelectorActivity::class.java, shadowOf(host).nextStartedActivity).setup().visible().get()
        val grid = picker.findViewById<RecyclerView>(R.id.rvMedia)!!
        val confirm = picker.findViewById<TextView>(R.id.tvConfirm)!!
        // Waits until the grid both reports and lays out the single video before clicking it.
        waitFor { grid.adapter!!.itemCount == 1 && grid.childCount == 1 }
        // Confirm stays disabled until the minimum of one item is picked, after which its label
        // shows 1 of 1.
        assertFalse(confirm.isEnabled)
        grid.getChildAt(0).performClick()
        assertEquals("确定(1/1)", confirm.text.toString())
        confirm.performClick()
        waitFor { picked != null }
        val target = File(picked!!.single().targetPath!!)
        // The copy must sit under select_media/ in app-specific external files and match the
        // source byte for byte.
        assertTrue(target.path, target.path.startsWith(app.getExternalFilesDir(null)!!.path + "/select_media/"))
        assertArrayEquals(video.readBytes(), target.readBytes())
        assertTrue(picker.isFinishing)
    }
}
