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

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WatermarkToolsTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        HostStandIns.install()
    }

    @After
    fun tearDown() {
        System.clearProperty("watermark.domain.douyin")
    }

    private fun waitFor(condition: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    private fun toast(): String? {
        shadowOf(Looper.getMainLooper()).idle()
        // utilcode's ToastUtils shows its text in a custom view
        return ShadowToast.getLatestToast()?.view?.findViewById<android.widget.TextView>(android.R.id.message)?.text?.toString()
    }

    private fun markedImage(): File {
        val bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            drawColor(Color.WHITE)
            drawRect(90f, 90f, 110f, 110f, Paint().apply { color = Color.BLACK })
        }
        return File(app.cacheDir, "marked.png").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }

    @Test
    fun eraseInFrameThenUndoAndSave() {
        val intent = Intent(app, WatermarkImgActivity::class.java).putExtra(WatermarkImgActivity.EXTRA_IMAGE_PATH, markedImage().path)
        val activity = Robolectric.buildActivity(WatermarkImgActivity::class.java, intent).setup().visible().get()
        val binding = androidx.databinding.DataBindingUtil.getBinding<ActivityWatermarkImgLayoutBinding>(activity.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0))!!
        val original = binding.cropImageView.imageBitmap

        binding.btPicContrast.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        assertEquals("暂未制作新的图片，无法比对", toast())

        binding.btPicChange.performClick()
        waitFor { binding.cropImageView.imageBitmap !== original }
        val erased = binding.cropImageView.imageBitmap
        assertTrue(Color.red(erased.getPixel(100, 100)) > 200)
        assertEquals(android.view.View.VISIBLE, binding.btPicRevoke.visibility)

        binding.btPicRevoke.performClick()
        assertEquals(Color.BLACK, binding.cropImageView.imageBitmap.getPixel(100, 100))

        binding.btPicSave.performClick()
        waitFor { toast() == "已保存到本地相册" }
        app.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)!!.use { assertEquals(1, it.count) }
    }

    @Test
    fun missingImagePathClosesTheScreen() {
        val activity = Robolectric.buildActivity(WatermarkImgActivity::class.java).setup().get()
        assertEquals("未获取到图片路径", toast())
        assertTrue(activity.isFinishing)
    }
}
