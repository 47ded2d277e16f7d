/*
 * Drives the watermark library's screens end to end under Robolectric with native graphics: an
 * image-erase screen, a screen that parses a share link and downloads its video, and a player that
 * saves that video to the media store. Each test builds an activity from an intent, clicks its
 * views, and checks toasts, pixels or media store rows. waitFor idles the main looper until
 * background work lands. The video tests start a local VideoPlatformServer and point the library
 * at it through a system property, which tearDown clears so one test's server address never
 * reaches the next.
 */
package com.valtaza.watermark.lib

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Looper
import android.provider.MediaStore
import com.valtaza.watermark.lib.ui.WatermarkImgActivity
import com.valtaza.watermark.lib.ui.WatermarkVideoActivity
import com.valtaza.watermark.lib.ui.WatermarkVideoPlayActivity
import com.valtaza.watermark.lib.databinding.ActivityWatermarkImgLayoutBinding
import java.io.File
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stubs.host.HostStandIns
import stubs.host.VideoPlatformServer
import stubs.lib.Ffmpeg
import testsupport.MainLooper.toast
import testsupport.MainLooper.waitFor

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WatermarkToolsTest {

    /**
     * The Robolectric application: its cache dir holds the test inputs, and its content resolver
     * is queried for saved media.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        HostStandIns.install()
    }

    @After
    fun tearDown() {
        // Undoes the System.setProperty call made inside the video tests' server blocks.
        System.clearProperty("watermark.domain.douyin")
    }

    /**
     * A 200x200 white PNG with a blue band over rows 0..20 and a black square over 90..110; the
     * erase test expects the square to change while the band stays exact.
     */
    private fun markedImage(): File {
        val bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            drawColor(Color.WHITE)
            drawRect(0f, 0f, 200f, 20f, Paint().apply { color = Color.rgb(40, 111, 217) })
            drawRect(90f, 90f, 110f, 110f, Paint().apply { color = Color.BLACK })
        }
        // PNG is lossless, so the band colour can later be compared exactly.
        return File(app.cacheDir, "marked.png").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }

    @Test
    fun eraseInFrameThenUndoAndSave() {
        val intent = Intent(app, WatermarkImgActivity::class.java).putExtra(WatermarkImgActivity.EXTRA_IMAGE_PATH, markedImage().path)
        val activity = Robolectric.buildActivity(WatermarkImgActivity::class.java, intent).setup().visible().get()
        // The layout is data-bound, so its binding is fetched back from the content view's first
        // child rather than inflated again.
        val binding = androidx.databinding.DataBindingUtil.getBinding<ActivityWatermarkImgLayoutBinding>(activity.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0))!!
        val original = binding.cropImageView.imageBitmap

        // Only a press is dispatched; before any erase there is no result to compare, so the
        // button answers with a toast.
        binding.btPicContrast.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        assertEquals("暂未制作新的图片，无法比对", toast())

        binding.btPicChange.performClick()
        // Erasing finishes off the main thread; completion is seen by identity, since the view
        // receives a new Bitmap object.
        waitFor { binding.cropImageView.imageBitmap !== original }
        val erased = binding.cropImageView.imageBitmap
        // Black has red 0, so red above 200 at the centre shows the square was erased, while the
        // exact band pixel at (100, 10) shows the edit stayed local.
        assertTrue(Color.red(erased.getPixel(100, 100)) > 200)
        assertEquals(Color.rgb(40, 111, 217), erased.getPixel(100, 10))
        assertEquals(android.view.View.VISIBLE, binding.btPicRevoke.visibility)

        binding.btPicRevoke.performClick()
        assertEquals(Color.BLACK, binding.cropImageView.imageBitmap.getPixel(100, 100))

        binding.btPicSave.performClick()
        waitFor { toast() == "已保存到本地相册" }
        // Exactly one image row proves that save wrote a single media store entry.
        app.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)!!.use { assertEquals(1, it.count) }
    }

    @Test
    fun missingImagePathClosesTheScreen() {
        val activity = Robolectric.buildActivity(WatermarkImgActivity::class.java).setup().get()
        assertEquals("未获取到图片路径", toast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun shareLinkIsParsedAndTheVideoDownloaded() {
        val mp4 = File(app.cacheDir, "clip.mp4")
        // A one-second 64x48 test-pattern MP4 at 10 fps, served as the video bytes.
        Ffmpeg.run("-y", "-f", "lavfi", "-i", "testsrc=size=64x48:rate=10", "-t", "1", "-pix_fmt", "yuv420p", mp4.path)
        VideoPlatformServer(mp4.readBytes()).use { server ->
            System.setProperty("watermark.domain.douyin", server.domain())
            val activity = Robolectric.buildActivity(WatermarkVideoActivity::class.java).setup().get()
            // The link sits inside surrounding text, so extraction must find it within a pasted
            // share message.
            activity.binding.etContent.setText("看看 ${server.shareLink("42")} 复制此链接")
            activity.binding.tvExtract.performClick()
            waitFor { shadowOf(activity).peekNextStartedActivity() != null }
            val play = shadowOf(activity).nextStartedActivity
            // The path extra must end in /media/42.mp4, which ties the downloaded file to share id
            // 42.
            assertTrue(play.getStringExtra("path")!!.endsWith("/media/42.mp4"))

            shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
            val player = Robolectric.buildActivity(WatermarkVideoPlayActivity::class.java, play).setup().get()
            player.binding.btVideoSave.performClick()
            waitFor { toast() == "下载成功，已保存到手机相册" }
            app.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.MediaColumns._ID), null, null, null)!!.use {
                it.moveToFirst()
                val uri = android.content.ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, it.getLong(0))
                // Byte equality with the generated MP4 proves the saved video is exactly what the
                // server sent.
                assertArrayEquals(mp4.readBytes(), app.contentResolver.openInputStream(uri)!!.use { s -> s.readBytes() })
            }
        }
    }

    @Test
    fun badInputShowsItsMessage() {
        // An empty body is enough here, because these checks stop before any video is saved.
        VideoPlatformServer(ByteArray(0)).use { server ->
            System.setProperty("watermark.domain.douyin", server.domain())
            val activity = Robolectric.buildActivity(WatermarkVideoActivity::class.java).setup().get()
            // Empty input is rejected synchronously, so the toast can be read at once.
            activity.binding.tvExtract.performClick()
            assertEquals("请输入链接地址", toast())

            activity.binding.etContent.setText("https://example.invalid/share/1")
            activity.binding.tvExtract.performClick()
            assertEquals("暂不支持该链接", toast())

            // The id novideo is expected to yield no video, and that toast arrives asynchronously.
            activity.binding.etContent.setText(server.shareLink("novideo"))
            activity.binding.tvExtract.performClick()
            waitFor { toast() == "未找到视频" }
        }
    }
}
