/*
 * Drives the image tool screen and its result screen under Robolectric, with native graphics so
 * JPEG and PNG encoding, decoding and file sizes behave as they do on a device. Most tests write a
 * generated picture into the cache folder, open the tool through its own start call, and click the
 * binding's controls. While the run works in the background, they pump the main looper until
 * either a result page intent or an error dialog appears. They then check the output by its header
 * bytes, decoded bounds and size, and the image records stored by WorksRepository. Two tests call
 * ImageProcessor directly, and one builds the result page from a ready file.
 */
package com.lanrania.module_custom.ui.activity

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.exifinterface.media.ExifInterface
import com.lanrania.module_custom.R
import com.lanrania.module_custom.data.WorkType
import com.lanrania.module_custom.data.WorksRepository
import com.lanrania.module_custom.image.ImageProcessor
import java.io.File
import kotlin.random.Random
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.host.HostStandIns
import testsupport.MainLooper.idle

/**
 * NATIVE graphics mode makes Bitmap.compress and BitmapFactory run real codecs, so the size
 * comparisons and pixel checks below mean something.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageToolTest {

    /**
     * Gives the cache folder, the files folder and the repository context to every test.
     */
    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Runs before each test: mounts external storage, registers the MediaStore provider, empties
     * FileProvider's root cache and decodes one file on this thread, which the sharing and album
     * tests rely on.
     */
    @Before
    fun setUp() = HostStandIns.install()

    /** A photo-like picture (smooth shades plus grain), so JPEG size follows quality and scale. */
    private fun photo(name: String, width: Int, height: Int, quality: Int = 100, grain: Int = 24): File {
        // A fixed seed gives the same pixels for the same size on every call, so the size
        // assertions repeat from run to run.
        val random = Random(7)
        // Index i maps to x = i % width and y = i / width; for width 640, i = 1000 gives x 360 and
        // y 1. Red ramps up to 200 across the width, green down the height, and both get the same
        // grain; % 256 keeps each channel in 0..255.
        val pixels = IntArray(width * height) { i ->
            val x = i % width
            val y = i / width
            // Draws from 0 until the grain argument. The default 24 stays below 256 without
            // wrapping (199 + 23), while 256 adds noise that JPEG cannot squeeze.
            val grain = random.nextInt(grain)
            Color.rgb((x * 200 / width + grain) % 256, (y * 200 / height + grain) % 256, (x + y) % 256)
        }
        val bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
        return File(app.cacheDir, name).apply {
            // Quality 100 by default makes a large source; quality 30 gives an already small one
            // that compression cannot beat.
            outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
        }
    }

    /**
     * The start call runs on a plain activity so the intent carries exactly the extras it sets;
     * that captured intent then builds the tool through create, start and resume.
     */
    private fun openTool(source: File, mode: ImageToolActivity.Mode): ImageToolActivity {
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        ImageToolActivity.start(home, source.absolutePath, mode)
        val intent = shadowOf(home).nextStartedActivity
        return Robolectric.buildActivity(ImageToolActivity::class.java, intent).setup().get()
    }

    /** Waits for the run on IO to end: the result page started (returned), or an error dialog. */
    private fun awaitRun(activity: Activity): Intent? {
        // nextStartedActivity removes the intent it returns, so it is kept here rather than read
        // again after the wait.
        var started: Intent? = null
        // Returns null when an error dialog ends the wait, which is how refusal tests tell failure
        // from success.
        waitUntil(60) {
            started = shadowOf(activity).nextStartedActivity
            started != null || ShadowDialog.getLatestDialog()?.isShowing == true
        }
        return started
    }

    /**
     * The processing thread posts its outcome to the main looper, so each pass sleeps a
     * millisecond and then idles the looper to deliver anything pending. It throws AssertionError
     * once the deadline passes.
     */
    private fun waitUntil(seconds: Int = 30, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + seconds * 1000L
        while (!done()) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out")
            Thread.sleep(1)
            idle()
        }
    }

    /**
     * Throws if no dialog exists or the dialog has no such view; pass alertTitle for the title or
     * android.R.id.message for the body.
     */
    private fun latestDialogText(id: Int) =
        ShadowDialog.getLatestDialog()!!.findViewById<TextView>(id)!!.text.toString()

    /**
     * Only IMAGE records are counted, so works of other types never affect the single() and
     * isEmpty() checks.
     */
    private fun imageRecords() = WorksRepository.getRecords(app).filter { it.type == WorkType.IMAGE }

    @Test
    fun formatConversionToPngRecordsWorkAndShowsResult() {
        val source = photo("holiday.jpg", 640, 480)
        val tool = openTool(source, ImageToolActivity.Mode.FORMAT)
        val b = tool.binding
        assertEquals("图片格式转换", b.tvTitle.text.toString())
        // The meta line is built from the decoded format and size of the source.
        assertEquals("JPEG · 640 × 480", b.tvFileMeta.text.toString())
        assertEquals(View.GONE, b.compressControls.visibility)
        b.btnHelp.performClick()
        assertEquals("格式说明", latestDialogText(androidx.appcompat.R.id.alertTitle))
        ShadowDialog.getLatestDialog().dismiss()

        // Choosing PNG is expected to dim the quality group to 0.45 alpha and disable its seek
        // bar.
        b.btnPng.performClick()
        assertEquals(0.45f, b.qualityGroup.alpha)
        assertFalse(b.seekQuality.isEnabled)
        b.btnStart.performClick()
        val result = awaitRun(tool)!!

        val file = File(result.getStringExtra("result_path")!!)
        assertEquals("PNG", result.getStringExtra("result_format"))
        // A PNG file begins with the byte 0x89 followed by the letters P, N and G.
        val header = file.readBytes().copyOf(4)
        assertTrue(header.contentEquals(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte())))
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.absolutePath, bounds)
        // Decoding bounds only reads the size without allocating pixels; a conversion must keep
        // 640 × 480.
        assertEquals(640 to 480, bounds.outWidth to bounds.outHeight)
        val record = imageRecords().single()
        assertEquals(file, record.file)
        // Only the prefix is fixed; the failure message prints the full meta.
        assertTrue(record.meta, record.meta.startsWith("图片转换 · PNG · 640 × 480 · "))

        val page = Robolectric.buildActivity(ImageResultActivity::class.java, result).setup().get()
        assertEquals("图片已转换完成", page.binding.tvResultTitle.text.toString())
        assertEquals("PNG · 640 × 480", page.binding.tvAfterMeta.text.toString())
        // The PNG of a photo-like JPEG comes out larger, so the size line reports growth in the
        // warning colour.
        assertTrue(page.binding.tvSaving.text.startsWith("增加 "))
        assertEquals(app.getColor(R.color.image_tool_warning_text), page.binding.tvSaving.currentTextColor)
    }

    @Test
    fun smartCompressOfJpegHalvesLargePhoto() {
        val source = photo("large.jpg", 2000, 1500)
        val tool = openTool(source, ImageToolActivity.Mode.COMPRESS)
        // COMPRESS mode shows the smart panel, and starting without other choices uses it.
        assertEquals(View.VISIBLE, tool.binding.smartPanel.visibility)
        tool.binding.btnStart.performClick()
        val result = awaitRun(tool)!!

        // Smart compression halves each side here: 2000 × 1500 becomes 1000 × 750.
        assertEquals(1000, result.getIntExtra("result_width", 0))
        assertEquals(750, result.getIntExtra("result_height", 0))
        val file = File(result.getStringExtra("result_path")!!)
        assertTrue(file.length() < source.length())
        // Every JPEG starts with the SOI marker FF D8.
        assertTrue(file.readBytes().copyOf(2).contentEquals(byteArrayOf(0xFF.toByte(), 0xD8.toByte())))
        assertTrue(imageRecords().single().meta.startsWith("图片压缩 · JPG · 1000 × 750 · "))
    }

    @Test
    fun compressByQualityKeepsDimensions() {
        val source = photo("q.jpg", 800, 600)
        val tool = openTool(source, ImageToolActivity.Mode.COMPRESS)
        tool.binding.btnByQuality.performClick()
        // Progress 30 must show 50%, so the seek bar's progress is not the quality itself.
        tool.binding.seekCompressQuality.progress = 30
        assertEquals("50%", tool.binding.tvCompressQuality.text.toString())
        tool.binding.btnStart.performClick()
        val result = awaitRun(tool)!!

        // Compression by quality re-encodes at the same 800 × 600 and only the size must drop.
        assertEquals(800, result.getIntExtra("result_width", 0))
        assertEquals(600, result.getIntExtra("result_height", 0))
        assertTrue(File(result.getStringExtra("result_path")!!).length() < source.length())
    }

    @Test
    fun compressToTargetSizeFitsTarget() {
        val source = photo("big.jpg", 1600, 1200)
        // Ensures the source exceeds 500 KB, so the 200 KB target really forces compression.
        assertTrue(source.length() > 500 * 1024)
        val tool = openTool(source, ImageToolActivity.Mode.COMPRESS)
        tool.binding.btnBySize.performClick()
        tool.binding.btnSize200.performClick()
        tool.binding.btnStart.performClick()
        val result = awaitRun(tool)!!

        // 200 * 1024 = 204800 bytes is the ceiling, inclusive.
        assertTrue(File(result.getStringExtra("result_path")!!).length() <= 200 * 1024)
        assertEquals("JPEG", result.getStringExtra("result_format"))
    }

    @Test
    fun compressToTargetKeepsTheAspectOfAWidePicture() {
        // A 6000 × 500 picture with full grain cannot meet 50 KB by quality alone, so the target
        // path must also scale it down.
        val result = runBlocking { ImageProcessor.compressToTarget(photo("wide.jpg", 6000, 500, grain = 256), File(app.cacheDir, "out"), 50L * 1024, false) }
        // 6000 / 500 = 12; an output of 1200 × 100 would pass, and any drift above 0.05 fails.
        assertEquals(12.0, result.width / result.height.toDouble(), 0.05)
    }

    @Test
    fun customSizeMustBeFrom50To4980Kb() {
        val b = openTool(photo("c.jpg", 64, 64), ImageToolActivity.Mode.COMPRESS).binding
        b.btnBySize.performClick()
        b.btnSizeCustom.performClick()
        // The custom limit is 50 to 4980 inclusive; empty text is invalid, and each case names
        // itself in the failure message.
        for ((text, valid) in listOf("" to false, "49" to false, "50" to true, "4980" to true, "4981" to false)) {
            b.etCustomSize.setText(text)
            assertEquals(text, valid, b.btnStart.isEnabled)
            assertEquals(text, if (valid) View.GONE else View.VISIBLE, b.tvSizeError.visibility)
        }
        // Picking a preset after an invalid custom entry enables Start again.
        b.btnSize500.performClick()
        assertTrue(b.btnStart.isEnabled)
    }

    @Test
    fun outputThatIsNotSmallerIsRefused() {
        // Smart compression of a small JPEG (through Luban's pass-through) and quality 100 of a
        // low-quality JPEG both come out no smaller.
        for ((name, byQuality) in listOf("small.jpg" to false, "low.jpg" to true)) {
            // Quality 30 makes the source small enough that neither path can improve on it.
            val source = photo(name, 300, 200, quality = 30)
            val tool = openTool(source, ImageToolActivity.Mode.COMPRESS)
            if (byQuality) {
                tool.binding.btnByQuality.performClick()
                tool.binding.seekCompressQuality.progress = 80
            }
            tool.binding.btnStart.performClick()
            // The refusal dialog ends awaitRun without a started page, hence null.
            assertNull(awaitRun(tool))
            assertEquals("压缩失败", latestDialogText(androidx.appcompat.R.id.alertTitle))
            assertEquals("原图已经足够小，本次压缩不会产生更优结果", latestDialogText(android.R.id.message))
            ShadowDialog.getLatestDialog().dismiss()
        }
        // Neither refused run may leave a record.
        assertTrue(imageRecords().isEmpty())
    }

    @Test
    fun cancelDuringRunKeepsNothing() {
        val tool = openTool(photo("cancel.jpg", 2000, 1500), ImageToolActivity.Mode.COMPRESS)
        // The run creates this folder under the cache before writing its output.
        val output = File(app.cacheDir, "image_tools")
        tool.binding.btnStart.performClick()
        // The processing layer covers the screen as soon as Start is clicked.
        assertEquals(View.VISIBLE, tool.binding.processingLayer.visibility)
        // Cancel once the run is under way on IO (it makes its output folder first).
        while (!output.isDirectory) Thread.sleep(1)
        tool.binding.btnCancel.performClick()
        assertEquals("已取消处理，原图没有改变", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, tool.binding.processingLayer.visibility)

        // Luban runs to its end regardless; what it wrote must not become a work.
        waitUntil { !output.listFiles().isNullOrEmpty() }
        // The extra half second and idle let any late completion callback be delivered before
        // asserting that nothing was recorded or opened.
        Thread.sleep(500)
        idle()
        assertTrue(imageRecords().isEmpty())
        assertNull(shadowOf(tool).nextStartedActivity)
    }

    @Test
    fun mirroredExifOrientationsAreFlipped() {
        // Quadrants: red top-left, blue top-right, green bottom-left, yellow bottom-right.
        val width = 40
        // Each quadrant is 20 × 10 pixels, so each sample point falls well inside one colour.
        val height = 20
        val pixels = IntArray(width * height) { i ->
            val right = i % width >= width / 2
            val bottom = i / width >= height / 2
            when {
                !right && !bottom -> Color.RED
                right && !bottom -> Color.BLUE
                !right -> Color.GREEN
                else -> Color.YELLOW
            }
        }
        val expected = mapOf( // orientation to corners TL, TR, BL, BR after display
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL to listOf(Color.BLUE, Color.RED, Color.YELLOW, Color.GREEN),
            ExifInterface.ORIENTATION_FLIP_VERTICAL to listOf(Color.GREEN, Color.YELLOW, Color.RED, Color.BLUE),
            ExifInterface.ORIENTATION_TRANSPOSE to listOf(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW),
            ExifInterface.ORIENTATION_TRANSVERSE to listOf(Color.YELLOW, Color.BLUE, Color.GREEN, Color.RED)
        )
        // Each orientation gets its own file: the bitmap is encoded first and the tag added
        // afterwards, since Bitmap.compress writes no EXIF.
        for ((orientation, corners) in expected) {
            val file = File(app.cacheDir, "exif_$orientation.jpg")
            file.outputStream().use {
                Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.JPEG, 100, it)
            }
            ExifInterface(file).apply { setAttribute(ExifInterface.TAG_ORIENTATION, "$orientation"); saveAttributes() }

            val result = runBlocking {
                // Converts to PNG so the result's pixels carry no further JPEG loss.
                ImageProcessor.convert(file, File(app.cacheDir, "out"), ImageProcessor.OutputFormat.PNG, 100, true)
            }
            val bitmap = BitmapFactory.decodeFile(result.file.absolutePath)
            // Samples two pixels in from each edge, away from the colour bleed JPEG leaves along
            // borders and quadrant seams.
            val w = bitmap.width - 3
            val h = bitmap.height - 3
            val actual = listOf(bitmap.getPixel(2, 2), bitmap.getPixel(w, 2), bitmap.getPixel(2, h), bitmap.getPixel(w, h))
            // Both lists are snapped to the four pure colours, so small JPEG shifts still compare
            // equal.
            assertEquals("orientation $orientation", corners.map(::nearest), actual.map(::nearest))
        }
    }

    /**
     * Picks the palette colour with the smallest sum of absolute RGB differences; on a tie minBy
     * keeps the first in the list. For example, (250, 10, 5) is 20 from red.
     */
    private fun nearest(color: Int) = listOf(Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW).minBy {
        Math.abs(Color.red(it) - Color.red(color)) + Math.abs(Color.green(it) - Color.green(color)) +
            Math.abs(Color.blue(it) - Color.blue(color))
    }

    @Test
    fun replacePicksAndImportsAnotherImage() {
        val tool = openTool(photo("first.jpg", 64, 64), ImageToolActivity.Mode.FORMAT)
        tool.binding.btnReplace.performClick()
        // Replace must ask for a document through ACTION_OPEN_DOCUMENT; the request is read back
        // to reply to it.
        val request = shadowOf(tool).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.action)

        val picked = photo("second.jpg", 120, 90)
        shadowOf(tool).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        // The import runs in the background and shows the processing layer until it ends.
        waitUntil { tool.binding.processingLayer.visibility == View.GONE }
        assertTrue(tool.binding.tvFileMeta.text.toString().endsWith("120 × 90"))
        // The picked file is copied into image_import byte for byte, so the lengths match.
        assertTrue(File(app.cacheDir, "image_import").listFiles()!!.single().length() == picked.length())

        // A file that is not an image is refused, and its copy removed.
        tool.binding.btnReplace.performClick()
        val text = File(app.cacheDir, "notes.txt").apply { writeText("not an image") }
        shadowOf(tool).receiveResult(shadowOf(tool).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(text)))
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("无法读取所选图片", latestDialogText(androidx.appcompat.R.id.alertTitle))
        // The text file's copy is removed and only the earlier image copy remains.
        assertEquals(1, File(app.cacheDir, "image_import").listFiles()!!.size)
    }

    @Test
    fun resultPageSharesSavesToAlbumAndStartsAgain() {
        val source = photo("source.jpg", 200, 100)
        // Writes a finished PNG directly, so the result page is tested without running the tool.
        val result = File(app.filesDir, "works/result.png").apply {
            parentFile!!.mkdirs()
            outputStream().use { BitmapFactory.decodeFile(source.path).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        ImageResultActivity.start(home, source.path, ImageProcessor.Result(result, 200, 100, ImageProcessor.OutputFormat.PNG, true), ImageToolActivity.Mode.COMPRESS)
        val page = Robolectric.buildActivity(ImageResultActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        assertEquals("图片已压缩完成", page.binding.tvResultTitle.text.toString())
        // The before-size comes from the source path, 200 × 100.
        assertEquals("200 × 100", page.binding.tvBeforeMeta.text.toString())

        page.binding.btnShare.performClick()
        val chooser = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the real send intent in EXTRA_INTENT.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/png", send.type)
        val shared = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.zenlavex.zhuanh.provider", shared.authority)
        // Reading the shared uri through the content resolver must give the result's exact bytes.
        assertTrue(app.contentResolver.openInputStream(shared)!!.use { it.readBytes() }.contentEquals(result.readBytes()))

        page.binding.btnSave.performClick()
        // Save disables its button while saving, so its return to enabled marks the end.
        waitUntil { page.binding.btnSave.isEnabled }
        assertEquals("已保存到相册“文件转换”", ShadowToast.getTextOfLatestToast())
        // Published (no longer pending) rows only are listed.
        app.contentResolver.query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf("_data", "relative_path"), "_display_name LIKE ?", arrayOf("文件转换_%.png"), null)!!.use {
            // Exactly one published row must match the saved name pattern, under Pictures.
            assertEquals(1, it.count)
            it.moveToFirst()
            assertTrue(it.getString(1), it.getString(1).startsWith("Pictures/文件转换"))
            assertTrue(File(it.getString(0)).readBytes().contentEquals(result.readBytes()))
        }

        // Again reopens the tool on the same source and mode, and finishes the result page.
        page.binding.btnAgain.performClick()
        val again = shadowOf(page).nextStartedActivity
        assertEquals(ImageToolActivity::class.java.name, again.component!!.className)
        assertEquals(source.path, again.getStringExtra("image_path"))
        assertEquals("COMPRESS", again.getStringExtra("image_tool_mode"))
        assertTrue(page.isFinishing)
    }

    @Test
    fun pagesWithoutTheirFilesClose() {
        // The path does not exist, so the tool must report it and finish during setup.
        val tool = Robolectric.buildActivity(ImageToolActivity::class.java,
            Intent(app, ImageToolActivity::class.java).putExtra("image_path", "/gone.jpg")).setup().get()
        assertEquals("图片信息丢失，请重新选择", ShadowToast.getTextOfLatestToast())
        assertTrue(tool.isFinishing)

        // This result file is never written, so the result page must close with its own message.
        val missing = File(app.cacheDir, "missing.jpg")
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        ImageResultActivity.start(home, photo("s.jpg", 10, 10).path, ImageProcessor.Result(missing, 10, 10, ImageProcessor.OutputFormat.JPEG, true), ImageToolActivity.Mode.FORMAT)
        val page = Robolectric.buildActivity(ImageResultActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        assertEquals("处理结果已失效，请重新处理", ShadowToast.getTextOfLatestToast())
        assertTrue(page.isFinishing)
    }
}
