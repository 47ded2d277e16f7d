/*
 * Runs one bitmap editing session. initView decodes the file into working. openTool gives the
 * chosen tool a fresh preview and its controls, and touches, seek bars and buttons redraw that
 * preview and pass it to the view through show. closeTool(true) or save folds the tool's output
 * into working through result(), so each edit builds on all earlier ones. tool, preview and the
 * per-tool fields are shared state that openTool resets. Touches arrive already in bitmap pixels
 * from ImgEditView.
 */
package com.valtaza.imgedit

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Shader
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import com.lanrania.lib_base.activity.BaseActivity
import com.valtaza.imgedit.databinding.ActivityImgEditBinding
import stark.common.basic.constant.ThemeMode
import stark.common.basic.utils.FileP2pUtil
import java.io.File
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sign

/**
 * Image editor. Extras: "path" (the image file), "theme_mode" (ThemeMode), "type" (EditType).
 * MAIN shows a bar of every tool; any other type opens that tool at once. A tool draws its result
 * into preview; 确定 makes that the working bitmap, 取消 drops it. 保存 applies the open tool,
 * copies the working bitmap to Pictures/<package>/ and returns its Uri as the intent data.
 * Leaving without saving returns RESULT_CANCELED.
 */
class ImgEditActivity : BaseActivity<ActivityImgEditBinding>() {

    /**
     * The session's type from the intent. Unless it is MAIN, closeTool reopens this tool after
     * each 确定 or 取消.
     */
    private lateinit var type: EditType

    /**
     * The committed image. Every tool reads from it, and result() replaces it. It starts as a
     * mutable ARGB_8888 copy of the decoded file.
     */
    private lateinit var working: Bitmap

    /**
     * Set from the decoder's MIME type. save writes JPEG when this is true and PNG for every other
     * source format.
     */
    private var jpeg = false

    /**
     * The open tool, or null while MAIN shows its tool bar. onImageTouch ignores touches when
     * there is no tool or the tool has no touch branch.
     */
    private var tool: EditType? = null

    /**
     * The open tool's uncommitted output. It is null when no tool is open, and show then falls
     * back to working.
     */
    private var preview: Bitmap? = null

    /** Rotate: the accumulated turns and flips. */
    private val rotation = Matrix()

    /** Crop: the drag's start point, the chosen area and its width/height ratio (0: free). */
    private val cropStart = PointF()
    private var cropRect: RectF? = null
    private var cropRatio = 0F

    /** Paint, mosaic and crop: the touch's last point, and the stroke's brush. */
    private val last = PointF()
    /**
     * PAINT and MOSAIC share this brush. Round caps make the drawPoint on ACTION_DOWN show as a
     * dot, and round joins smooth the corners between line segments.
     */
    private val brush = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    /** Sticker and text: where the item is drawn (its centre; NaN until a tap), and the text. */
    private val place = PointF()
    private var itemText = ""

    /** Colour tune: brightness −100..100, contrast 0.5..1.5, saturation 0..2. */
    private val tune = floatArrayOf(0F, 1F, 1F)

    /** Beauty: 磨皮 and 美白, 0..100. */
    private val beauty = intArrayOf(0, 0)

    override fun createViewBinding() = ActivityImgEditBinding.inflate(layoutInflater)

    /**
     * Decodes with Options so that outMimeType reports the format. A missing path or an
     * undecodable file shows a toast and finishes before any lateinit field is set.
     */
    override fun initView() {
        val options = BitmapFactory.Options()
        val bitmap = intent.getStringExtra("path")?.let { BitmapFactory.decodeFile(it, options) }
        if (bitmap == null) {
            Toast.makeText(this, "图片读取失败，请重新选择", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        // The copy is taken so that Canvas can draw into a mutable ARGB_8888 bitmap, whatever
        // config the decoder returned.
        working = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        jpeg = options.outMimeType == "image/jpeg"
        // A missing or wrongly typed extra falls back to MAIN.
        type = intent.getSerializableExtra("type") as? EditType ?: EditType.MAIN
        val dark = intent.getSerializableExtra("theme_mode") == ThemeMode.DARK
        binding.editView.setBackgroundColor(
            getColor(if (dark) R.color.ie_canvas_dark else R.color.ie_canvas_light)
        )
        binding.editView.onTouchImage = ::onImageTouch
        binding.tvBack.setOnClickListener { finish() }
        binding.tvSave.setOnClickListener { save() }
        binding.tvCancel.setOnClickListener { closeTool(false) }
        binding.tvOk.setOnClickListener { closeTool(true) }
        if (type == EditType.MAIN) {
            // drop(1) leaves out the first enum constant. Every other constant gets a button that
            // opens its tool.
            EditType.values().drop(1).forEach { t -> binding.toolBar.addView(button(name(t)) { openTool(t) }) }
            // With no tool open, this sets the MAIN title, shows the bar, hides the panel and
            // draws working.
            closeTool(false)
        } else {
            openTool(type)
        }
    }

    override fun initData() = Unit

    private fun name(t: EditType) = when (t) {
        EditType.MAIN -> "图片编辑"
        EditType.PAINT -> "涂鸦"
        EditType.FILTER -> "滤镜"
        EditType.STICKER -> "贴纸"
        EditType.COLOR_TUNE -> "调色"
        EditType.ADD_TEXT -> "文字"
        EditType.CROP -> "裁剪"
        EditType.ROTATE -> "旋转"
        EditType.MOSAIC -> "马赛克"
        EditType.BEAUTY -> "美颜"
    }

    /**
     * Resets the tool's own state on every opening, so values never carry over between openings.
     * preview starts as a copy of working, so strokes and overlays build on the committed image.
     */
    private fun openTool(t: EditType) {
        tool = t
        preview = working.copy(Bitmap.Config.ARGB_8888, true)
        binding.tvTitle.text = name(t)
        binding.toolBar.visibility = View.GONE
        binding.panel.visibility = View.VISIBLE
        binding.options.removeAllViews()
        val shortSide = min(working.width, working.height).toFloat()
        when (t) {
            EditType.PAINT -> {
                // The shader must be cleared because MOSAIC leaves one on the shared brush.
                brush.shader = null
                brush.color = getColor(R.color.ie_stroke)
                // An 800 px short side gives a 10 px stroke. The 2 px floor applies to small
                // images.
                brush.strokeWidth = max(shortSide / 80, 2F)
                addHint("在图片上涂画")
            }
            EditType.MOSAIC -> {
                // Blocks of about a 40th of the short side: scaled down, then up without filtering.
                val block = max(shortSide.toInt() / 40, 2)
                val small = Bitmap.createScaledBitmap(
                    working, max(working.width / block, 1), max(working.height / block, 1), false
                )
                val blocks = Bitmap.createScaledBitmap(small, working.width, working.height, false)
                // The stroke paints pixels from blocks, which is aligned with the image, so
                // rubbing reveals the mosaic. CLAMP fills any stroke area past the edges. The
                // width is 100 px for an 800 px short side.
                brush.shader = BitmapShader(blocks, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
                brush.strokeWidth = shortSide / 8
                addHint("涂抹要打码的区域")
            }
            // Each button replaces preview with working seen through its matrix, so filters never
            // stack while the tool is open.
            EditType.FILTER -> addButtons(FILTERS.map { (label, values) ->
                label to { preview = colored(ColorMatrix(values)) }
            })
            EditType.COLOR_TUNE -> {
                // The sliders start at neutral: progress 100 of 200 gives brightness 0, 50 of 100
                // gives contrast 1, and 100 of 200 gives saturation 1.
                tune[0] = 0F; tune[1] = 1F; tune[2] = 1F
                // For example, 亮度 at 150 sets tune[0] to 50, and 对比度 at 80 sets tune[1] to 1.3.
                addSeekBar("亮度", 200, 100) { tune[0] = it - 100F; preview = tuned() }
                addSeekBar("对比度", 100, 50) { tune[1] = 0.5F + it / 100F; preview = tuned() }
                addSeekBar("饱和度", 200, 100) { tune[2] = it / 100F; preview = tuned() }
            }
            EditType.STICKER, EditType.ADD_TEXT -> {
                // NaN means no tap yet. drawItem then returns at once, so preview stays a plain
                // copy until the first touch.
                place.set(Float.NaN, Float.NaN)
                if (t == EditType.STICKER) addHint("点图片放置贴纸")
                if (t == EditType.ADD_TEXT) {
                    itemText = ""
                    binding.options.addView(EditText(this).apply {
                        hint = "输入文字后点图片放置"
                        // Each edit redraws the text at the current place. Before any tap, show
                        // just redraws the unchanged preview.
                        doAfterTextChanged { itemText = it.toString(); drawItem(); show() }
                    })
                }
            }
            EditType.CROP -> {
                cropRect = null; cropRatio = 0F
                addHint("在图片上拖出裁剪区域")
                addButtons(listOf("自由" to 0F, "1:1" to 1F, "4:3" to 4 / 3F, "3:4" to 3 / 4F, "16:9" to 16 / 9F, "9:16" to 9 / 16F).map { (label, ratio) ->
                    label to { cropRatio = ratio; if (cropRect != null) onImageTouch(MotionEvent.ACTION_MOVE, last.x, last.y) }
                })
            }
            EditType.ROTATE -> {
                rotation.reset()
                // Each press composes onto the earlier ones, so two 90° presses give 180°. The
                // matrix is applied only when result() runs.
                addButtons(listOf("旋转90°" to { rotation.postRotate(90F) }, "水平翻转" to { rotation.postScale(-1F, 1F) }))
            }
            EditType.BEAUTY -> {
                // Smoothing: the image averaged over 8x8 blocks (three bilinear halvings), scaled
                // back up and blended in by the level.
                var small = working
                // For a 1200x800 image this gives 600x400, then 300x200, then 150x100.
                repeat(3) { small = Bitmap.createScaledBitmap(small, max(small.width / 2, 1), max(small.height / 2, 1), true) }
                // Built once per opening, and both sliders reuse it.
                val smooth = Bitmap.createScaledBitmap(small, working.width, working.height, true)
                beauty[0] = 0; beauty[1] = 0
                addSeekBar("磨皮", 100, 0) { beauty[0] = it; preview = beautified(smooth) }
                addSeekBar("美白", 100, 0) { beauty[1] = it; preview = beautified(smooth) }
            }
            EditType.MAIN -> Unit
        }
        show()
    }

    /**
     * 确定 (apply) makes the tool's result the working bitmap. MAIN then shows the tool bar again;
     * a single tool stays open for more.
     */
    private fun closeTool(apply: Boolean) {
        // result() runs before tool is cleared because its choice depends on tool.
        if (apply && tool != null) working = result()
        tool = null
        preview = null
        // A single-tool session never returns to the tool bar. It reopens the same tool on the new
        // working bitmap.
        if (type != EditType.MAIN) {
            openTool(type)
            return
        }
        binding.tvTitle.text = name(EditType.MAIN)
        binding.toolBar.visibility = View.VISIBLE
        binding.panel.visibility = View.GONE
        show()
    }

    /**
     * CROP and ROTATE build their output from working on demand. Every other tool returns its
     * preview, or working when there is none.
     */
    private fun result(): Bitmap {
        val rect = cropRect
        return when (tool) {
            // No area, or one under 1 px in either direction, leaves working unchanged. The float
            // edges are truncated: left 100.6 becomes 100, and width 199.6 becomes 199.
            EditType.CROP -> if (rect == null || rect.width() < 1 || rect.height() < 1) working
            else Bitmap.createBitmap(working, rect.left.toInt(), rect.top.toInt(), rect.width().toInt(), rect.height().toInt())
            // filter = true smooths the transformed pixels. The output size follows the matrix, so
            // one 90° turn swaps width and height.
            EditType.ROTATE -> Bitmap.createBitmap(working, 0, 0, working.width, working.height, rotation, true)
            else -> preview ?: working
        }
    }

    private fun show() {
        // ROTATE keeps no preview, so each show renders result() again.
        binding.editView.bitmap = if (tool == EditType.ROTATE) result() else preview ?: working
    }

    private fun onImageTouch(action: Int, x: Float, y: Float) {
        when (tool) {
            EditType.PAINT, EditType.MOSAIC -> {
                // openTool always sets preview for these tools, so it is non-null here.
                val canvas = Canvas(preview!!)
                // ACTION_DOWN starts a stroke with a dot. Every later action, ACTION_UP included,
                // draws a line from the previous point.
                if (action == MotionEvent.ACTION_DOWN) canvas.drawPoint(x, y, brush)
                else canvas.drawLine(last.x, last.y, x, y, brush)
                last.set(x, y)
            }
            EditType.STICKER, EditType.ADD_TEXT -> {
                place.set(x, y)
                drawItem()
            }
            EditType.CROP -> {
                last.set(x, y)
                // Clamping to the bitmap keeps the area inside working, which createBitmap in
                // result() requires.
                var px = x.coerceIn(0F, working.width.toFloat())
                var py = y.coerceIn(0F, working.height.toFloat())
                if (action == MotionEvent.ACTION_DOWN) cropStart.set(px, py)
                // For example, start (100,100), touch (400,250) and ratio 4/3 give w = min(300,
                // 200) = 200. The corner becomes (300,250), a 200x150 area.
                if (cropRatio > 0) {
                    // The largest rectangle of that ratio from the start point towards the touch.
                    val w = min(abs(px - cropStart.x), abs(py - cropStart.y) * cropRatio)
                    px = cropStart.x + w * sign(px - cropStart.x)
                    py = cropStart.y + w / cropRatio * sign(py - cropStart.y)
                }
                // min and max normalise the area, so a drag up or to the left still gives a
                // positive width and height.
                val rect = RectF(min(cropStart.x, px), min(cropStart.y, py), max(cropStart.x, px), max(cropStart.y, py))
                cropRect = rect
                // The outline is drawn on a fresh copy of working on each move, so earlier
                // outlines don't pile up.
                preview = working.copy(Bitmap.Config.ARGB_8888, true).also {
                    Canvas(it).drawRect(rect, Paint().apply {
                        style = Paint.Style.STROKE
                        color = getColor(R.color.ie_accent)
                        strokeWidth = max(min(working.width, working.height) / 200F, 1F)
                    })
                }
            }
            else -> return
        }
        show()
    }

    /** Sticker or text at place, over the working bitmap. */
    private fun drawItem() {
        if (place.x.isNaN()) return
        // Starts from working rather than preview, so moving the item or editing the text replaces
        // the old drawing instead of adding another.
        val bitmap = working.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(bitmap)
        // A quarter of the short side: 200 px for 800 px. Text is drawn at half that size.
        val size = min(working.width, working.height) / 4
        if (tool == EditType.STICKER) {
            ContextCompat.getDrawable(this, R.drawable.ie_sticker_1)!!.apply {
                // The bounds form a size x size square centred on place.
                setBounds(place.x.toInt() - size / 2, place.y.toInt() - size / 2, place.x.toInt() + size / 2, place.y.toInt() + size / 2)
                draw(canvas)
            }
        } else {
            // The y value is the baseline. With CENTER alignment, the text is centred horizontally
            // on the tap and sits above it.
            canvas.drawText(itemText, place.x, place.y, Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = getColor(R.color.ie_stroke)
                textSize = size / 2F
                textAlign = Paint.Align.CENTER
            })
        }
        preview = bitmap
    }

    /**
     * Renders working through the matrix into a new bitmap and leaves working unchanged. Every
     * filter, tune and beauty preview comes from here.
     */
    private fun colored(matrix: ColorMatrix): Bitmap {
        val bitmap = Bitmap.createBitmap(working.width, working.height, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).drawBitmap(working, 0F, 0F, Paint().apply { colorFilter = ColorMatrixColorFilter(matrix) })
        return bitmap
    }

    /**
     * Saturation is applied first. Contrast and brightness then act as one scale plus offset on
     * each colour channel. Alpha is left as it is.
     */
    private fun tuned(): Bitmap {
        val (brightness, contrast, saturation) = tune
        // The 128 term holds mid-grey fixed under contrast, since 128c + 128(1 − c) = 128.
        // Brightness 50 with contrast 1.3 gives an offset of 11.6, so a channel of 200 maps to
        // 271.6 and is clamped to 255.
        val offset = 128 * (1 - contrast) + brightness
        return colored(ColorMatrix().apply {
            setSaturation(saturation)
            postConcat(ColorMatrix(floatArrayOf(
                contrast, 0F, 0F, 0F, offset,
                0F, contrast, 0F, 0F, offset,
                0F, 0F, contrast, 0F, offset,
                0F, 0F, 0F, 1F, 0F
            )))
        })
    }

    /** 磨皮 blends in the smoothed image; 美白 moves every channel up to a third towards white, which keeps the hue. */
    private fun beautified(smooth: Bitmap): Bitmap {
        // Level 60 gives k = 0.2, so a channel of 100 becomes 100 × 0.8 + 51 = 131. Level 100
        // gives the maximum, k = 1/3.
        val k = beauty[1] / 300F
        val white = ColorMatrix(floatArrayOf(
            1 - k, 0F, 0F, 0F, 255 * k,
            0F, 1 - k, 0F, 0F, 255 * k,
            0F, 0F, 1 - k, 0F, 255 * k,
            0F, 0F, 0F, 1F, 0F
        ))
        return colored(white).also {
            // The smoothed layer gets the same whitening, so smoothing doesn't undo it. Its alpha
            // is level × 255 / 100 in integer maths, so level 50 gives 127.
            Canvas(it).drawBitmap(smooth, 0F, 0F, Paint().apply { alpha = beauty[0] * 255 / 100; colorFilter = ColorMatrixColorFilter(white) })
        }
    }

    private fun button(label: String, onClick: () -> Unit) = TextView(this).apply {
        text = label
        setTextColor(getColor(R.color.ie_text))
        // Padding is given in raw pixels, not dp.
        setPadding(32, 24, 32, 24)
        setOnClickListener { onClick() }
    }

    private fun addHint(hint: String) = binding.options.addView(TextView(this).apply {
        text = hint
        setTextColor(getColor(R.color.ie_hint))
    })

    private fun addButtons(items: List<Pair<String, () -> Unit>>) {
        val row = LinearLayout(this)
        // Each button runs its action and then show, so actions only need to update state or
        // preview.
        items.forEach { (label, action) -> row.addView(button(label) { action(); show() }) }
        binding.options.addView(HorizontalScrollView(this).apply { addView(row) })
    }

    /**
     * progress is set before the listener is attached, so the starting value doesn't call
     * onChange. Every later change calls onChange and then show.
     */
    private fun addSeekBar(label: String, max: Int, start: Int, onChange: (Int) -> Unit) {
        binding.options.addView(TextView(this).apply { text = label; setTextColor(getColor(R.color.ie_text)) })
        binding.options.addView(SeekBar(this).apply {
            this.max = max
            progress = start
            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, value: Int, fromUser: Boolean) {
                    onChange(value)
                    show()
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) = Unit
                override fun onStopTrackingTouch(seekBar: SeekBar) = Unit
            })
        })
    }

    /**
     * An open tool is applied first, so unconfirmed edits are saved too. The bitmap goes to a
     * cache file, which is copied to public storage and then deleted whether or not the copy
     * worked.
     */
    private fun save() {
        if (tool != null) working = result()
        val name = "img_edit_${System.currentTimeMillis()}.${if (jpeg) "jpg" else "png"}"
        val work = File(cacheDir, name)
        // runCatching turns an IO exception into false, the same as compress returning false. PNG
        // ignores the quality of 95.
        val written = runCatching {
            work.outputStream().use {
                working.compress(if (jpeg) Bitmap.CompressFormat.JPEG else Bitmap.CompressFormat.PNG, 95, it)
            }
        }.getOrDefault(false)
        val uri = if (written) FileP2pUtil.copyPrivateImageToPublic(this, work.path, name) else null
        work.delete()
        // On failure the activity stays open with its edits, so saving can be tried again.
        if (uri == null) {
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show()
            return
        }
        setResult(RESULT_OK, Intent().setData(uri))
        finish()
    }

    /**
     * Each array is a 4x5 ColorMatrix: one row per R, G, B and A, with four coefficients and an
     * offset. 原图 is the identity.
     */
    private companion object {
        /** 原图, 黑白, 怀旧 (sepia), 反色. */
        val FILTERS = listOf(
            "原图" to ColorMatrix().array,
            "黑白" to ColorMatrix().apply { setSaturation(0F) }.array,
            "怀旧" to floatArrayOf(
                0.393F, 0.769F, 0.189F, 0F, 0F,
                0.349F, 0.686F, 0.168F, 0F, 0F,
                0.272F, 0.534F, 0.131F, 0F, 0F,
                0F, 0F, 0F, 1F, 0F
            ),
            "反色" to floatArrayOf(
                -1F, 0F, 0F, 0F, 255F,
                0F, -1F, 0F, 0F, 255F,
                0F, 0F, -1F, 0F, 255F,
                0F, 0F, 0F, 1F, 0F
            )
        )
    }
}
