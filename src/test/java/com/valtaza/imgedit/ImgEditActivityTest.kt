/*
 * Runs the image editor activity under Robolectric with native graphics for each EditType, feeding
 * it generated bitmaps saved as files and checking the pixels of what it saves. Helpers write a
 * source file and start the editor with the path, theme and type extras. Others find buttons by
 * their label, turn bitmap coordinates into touches through the edit view's fit matrix, and save
 * and decode the result from MediaStore. Expected colours are computed from the same gradient
 * formula as the source.
 */
package com.valtaza.imgedit

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import java.io.File
import java.util.Random
import kotlin.math.abs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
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
import stark.common.basic.constant.ThemeMode
import stubs.host.HostStandIns

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImgEditActivityTest {

    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = HostStandIns.install()

    /** A w x h gradient: red grows to the right, green downwards, blue 128. */
    private fun gradient(w: Int, h: Int): Bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply {
        // Channel values come from integer division, so in a 200 x 100 gradient pixel (70, 40) has
        // red 70 * 255 / 200 = 89 and green 40 * 255 / 100 = 102.
        for (y in 0 until h) for (x in 0 until w) setPixel(x, y, Color.rgb(x * 255 / w, y * 255 / h, 128))
    }

    /**
     * Every call writes to the same src.png or src.jpg in filesDir, replacing the previous one, at
     * quality 100.
     */
    private fun file(bitmap: Bitmap, jpeg: Boolean = false) = File(context.filesDir, if (jpeg) "src.jpg" else "src.png").apply {
        outputStream().use { bitmap.compress(if (jpeg) Bitmap.CompressFormat.JPEG else Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Starts the editor with the extras HomeFragment sends. */
    private fun start(type: EditType, path: String?): ImgEditActivity = Robolectric.buildActivity(
        ImgEditActivity::class.java,
        Intent(context, ImgEditActivity::class.java)
            .putExtra("path", path).putExtra("theme_mode", ThemeMode.LIGHT).putExtra("type", type)
    ).setup().visible().get()

    private fun ImgEditActivity.click(label: String) {
        // Depth-first search for the first TextView whose text equals the label; the !! makes a
        // missing label fail with a NullPointerException.
        fun find(v: View): View? = if (v is TextView && v.text == label) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(window.decorView)!!.performClick()
    }

    /** Touches the editor view at bitmap point (x, y). */
    private fun ImgEditActivity.touch(action: Int, x: Float, y: Float) {
        val p = floatArrayOf(x, y)
        // fit maps bitmap coordinates to view coordinates, so tests can name source pixels
        // whatever the view's scale.
        binding.editView.fit.mapPoints(p)
        // Down time and event time are zero for every touch.
        binding.editView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, p[0], p[1], 0))
    }

    private fun ImgEditActivity.tap(x: Float, y: Float) {
        touch(MotionEvent.ACTION_DOWN, x, y)
        touch(MotionEvent.ACTION_UP, x, y)
    }

    /** Saves and decodes the image behind the returned Uri. */
    private fun ImgEditActivity.saved(): Bitmap {
        // Clicking the save label must finish with RESULT_OK and a Uri whose relative path,
        // ignoring a trailing slash, is Pictures/<package>.
        click("保存")
        assertEquals(Activity.RESULT_OK, shadowOf(this).resultCode)
        val uri = shadowOf(this).resultIntent.data!!
        context.contentResolver.query(uri, arrayOf("relative_path"), null, null, null)!!.use {
            assertTrue(it.moveToFirst())
            assertEquals("Pictures/${context.packageName}", it.getString(0).trimEnd('/'))
        }
        return context.contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }
    }

    @Test
    fun cropKeepsTheDraggedArea() {
        // JPEG source, so the colour comparison below allows a tolerance of 8.
        val editor = start(EditType.CROP, file(gradient(200, 100), jpeg = true).path)
        editor.touch(MotionEvent.ACTION_DOWN, 20F, 10F)
        editor.touch(MotionEvent.ACTION_MOVE, 120F, 70F)
        editor.touch(MotionEvent.ACTION_UP, 120F, 70F)
        // Dragging from (20, 10) to (120, 70) should crop a 100 x 60 region, so output (50, 30) is
        // source (70, 40).
        val out = editor.saved()
        assertEquals(100F, out.width.toFloat(), 1F)
        assertEquals(60F, out.height.toFloat(), 1F)
        assertEquals(Color.red(gradient(200, 100).getPixel(70, 40)).toFloat(), Color.red(out.getPixel(50, 30)).toFloat(), 8F)
    }

    @Test
    fun ratioHoldsTheDraggedArea() {
        val editor = start(EditType.CROP, file(gradient(200, 100)).path)
        // With 16:9 held, the 160 x 80 drag keeps its height and gets width 80 * 16 / 9, about
        // 142, anchored at the drag start (180, 90), so its top-left is source (38, 10).
        editor.click("16:9")
        editor.touch(MotionEvent.ACTION_DOWN, 180F, 90F)
        editor.touch(MotionEvent.ACTION_MOVE, 20F, 10F)
        val out = editor.saved()
        assertEquals(142F, out.width.toFloat(), 1F)
        assertEquals(80F, out.height.toFloat(), 1F)
        assertEquals(Color.red(gradient(200, 100).getPixel(38, 10)).toFloat(), Color.red(out.getPixel(0, 0)).toFloat(), 2F)
    }

    @Test
    fun rotateAndFlipTransposes() {
        val source = gradient(200, 100)
        val editor = start(EditType.ROTATE, file(source).path)
        editor.click("旋转90°")
        // Rotating then flipping the 200 x 100 image gives 100 x 200 with pixels transposed:
        // source (150, 30) lands at (30, 150).
        editor.click("水平翻转")
        val out = editor.saved()
        assertEquals(100, out.width)
        assertEquals(200, out.height)
        assertEquals(source.getPixel(150, 30), out.getPixel(30, 150))
    }

    @Test
    fun greyFilterMakesEveryPixelGrey() {
        val editor = start(EditType.FILTER, file(gradient(200, 100)).path)
        editor.click("黑白")
        val out = editor.saved()
        // Samples every seventh pixel in both directions; each needs equal red, green and blue
        // within 1.
        for (y in 0 until 100 step 7) for (x in 0 until 200 step 7) {
            val c = out.getPixel(x, y)
            assertEquals(Color.red(c).toFloat(), Color.green(c).toFloat(), 1F)
            assertEquals(Color.green(c).toFloat(), Color.blue(c).toFloat(), 1F)
        }
    }

    @Test
    fun colorTuneBrightens() {
        val editor = start(EditType.COLOR_TUNE, file(gradient(200, 100)).path)
        (editor.binding.options.getChildAt(1) as SeekBar).progress = 150
        val out = editor.saved().getPixel(20, 20)
        assertEquals(25F + 50, Color.red(out).toFloat(), 2F)
        assertEquals(51F + 50, Color.green(out).toFloat(), 2F)
        assertEquals(128F + 50, Color.blue(out).toFloat(), 2F)
    }

    @Test
    fun stickerLandsAtTheTap() {
        val source = gradient(200, 100)
        val editor = start(EditType.STICKER, file(source).path)
        editor.tap(150F, 40F)
        val out = editor.saved()
        // The sticker colour is expected at the tap point, while (100, 50), away from it, keeps
        // the source colour.
        assertEquals(Color.parseColor("#FFD60A"), out.getPixel(150, 40))
        assertEquals(source.getPixel(100, 50), out.getPixel(100, 50))
    }

    @Test
    fun stickerOnlyWhereTapped() {
        val source = gradient(200, 100)
        val editor = start(EditType.STICKER, file(source).path)
        editor.tap(40F, 50F)
        // Confirming the tool before saving must keep the single sticker at the tap.
        editor.click("确定")
        val out = editor.saved()
        assertEquals(Color.parseColor("#FFD60A"), out.getPixel(40, 50))
        assertEquals(source.getPixel(100, 50), out.getPixel(100, 50))
    }

    @Test
    fun typedTextIsDrawnAtTheTap() {
        val source = gradient(200, 100)
        val editor = start(EditType.ADD_TEXT, file(source).path)
        (editor.binding.options.getChildAt(0) as EditText).setText("HI")
        editor.tap(60F, 60F)
        val out = editor.saved()
        // Counts changed pixels in columns 40 to 79 and rows 45 to 61 near the tap at (60, 60);
        // more than 20 means text was drawn, and (160, 20) far away must be untouched.
        val changed = (40 until 80).sumOf { x -> (45 until 62).count { y -> out.getPixel(x, y) != source.getPixel(x, y) } }
        assertTrue("changed $changed", changed > 20)
        assertEquals(source.getPixel(160, 20), out.getPixel(160, 20))
    }

    @Test
    fun paintStrokeFollowsTheTouch() {
        val source = gradient(200, 100)
        val editor = start(EditType.PAINT, file(source).path)
        editor.touch(MotionEvent.ACTION_DOWN, 20F, 50F)
        editor.touch(MotionEvent.ACTION_MOVE, 180F, 50F)
        editor.touch(MotionEvent.ACTION_UP, 180F, 50F)
        val out = editor.saved()
        // The stroke from (20, 50) to (180, 50) must cover the eight points x = 30, 50 up to 170
        // on row 50 with the paint colour, leaving row 80 untouched.
        for (x in 30..170 step 20) assertEquals(Color.parseColor("#FF3B30"), out.getPixel(x, 50))
        assertEquals(source.getPixel(100, 80), out.getPixel(100, 80))
    }

    @Test
    fun mosaicMakesBlocksInTheTouchedArea() {
        val source = gradient(400, 400)
        val editor = start(EditType.MOSAIC, file(source).path)
        editor.tap(200F, 200F)
        val out = editor.saved()
        // Blocks of 400/40 = 10 pixels, each of one colour, around the touch.
        for (by in 190 until 210 step 10) for (bx in 190 until 210 step 10) {
            for (y in by until by + 10) for (x in bx until bx + 10) assertEquals(out.getPixel(bx, by), out.getPixel(x, y))
        }
        // Pixel (199, 199) must change, while (50, 50), outside the touched area, keeps the source
        // colour.
        assertNotEquals(source.getPixel(199, 199), out.getPixel(199, 199))
        assertEquals(source.getPixel(50, 50), out.getPixel(50, 50))
    }

    @Test
    fun beautySmoothsNoise() {
        // A fixed seed keeps the noise, and so the roughness figures, the same on every run.
        val random = Random(1)
        val noise = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply {
            for (y in 0 until 200) for (x in 0 until 200) setPixel(x, y, Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)))
        }
        val editor = start(EditType.BEAUTY, file(noise).path)
        (editor.binding.options.getChildAt(1) as SeekBar).progress = 100
        val out = editor.saved()
        // Roughness sums the red difference between horizontal neighbours; the smoothed image must
        // have under a quarter of the noise's.
        fun roughness(b: Bitmap) = (0 until 200).sumOf { y -> (1 until 200).sumOf { x -> abs(Color.red(b.getPixel(x, y)) - Color.red(b.getPixel(x - 1, y))) } }
        assertTrue(roughness(out) * 4 < roughness(noise))
    }

    @Test
    fun mainChainsTools() {
        val source = gradient(200, 100)
        val editor = start(EditType.MAIN, file(source).path)
        // The main screen offers nine tools; after confirming one, the tool bar must be visible
        // again so the next can be chosen.
        assertEquals(9, editor.binding.toolBar.childCount)
        editor.click("旋转")
        editor.click("旋转90°")
        editor.click("确定")
        assertEquals(View.VISIBLE, editor.binding.toolBar.visibility)
        editor.click("滤镜")
        editor.click("反色")
        editor.click("确定")
        val out = editor.saved()
        assertEquals(100, out.width)
        // After rotation the 200 x 100 image is 100 wide, so source (150, 30) lands at (100 - 1 -
        // 30, 150) = (69, 150), inverted there.
        val c = source.getPixel(150, 30)
        // 90° clockwise: (x, y) -> (h - 1 - y, x)
        assertEquals(Color.rgb(255 - Color.red(c), 255 - Color.green(c), 255 - Color.blue(c)), out.getPixel(100 - 1 - 30, 150))
    }

    @Test
    fun leavesWithoutResult() {
        // A path to no file must make the editor finish at once with the toast the test expects.
        val missing = start(EditType.CROP, File(context.filesDir, "none.png").path)
        assertTrue(missing.isFinishing)
        assertEquals("图片读取失败，请重新选择", ShadowToast.getTextOfLatestToast())

        val editor = start(EditType.PAINT, file(gradient(20, 20)).path)
        editor.onBackPressedDispatcher.onBackPressed()
        // The main looper is idled so any pending work from the back press runs before the editor
        // is checked for RESULT_CANCELED.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(editor.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).resultCode)
    }
}
