/*
 * Runs one of two local image tools, format conversion or compression, on an image file whose path
 * and mode come in through the launching intent. initView reads the intent, wires every control
 * and sets the initial choices. startProcessing then runs an ImageProcessor call on the IO
 * dispatcher, stores the output through WorksRepository and opens ImageResultActivity. processJob
 * is the shared state: it blocks a second run, drives the start button through validateCustomSize,
 * and lets a cancelled or superseded job tell that it should no longer touch the UI. The replace
 * button copies a picked document into the cache and makes that copy the new source.
 */
package com.lanrania.module_custom.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.OpenableColumns
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.lanrania.lib_base.activity.BaseActivity
import com.lanrania.module_custom.R
import com.lanrania.module_custom.data.WorkType
import com.lanrania.module_custom.data.WorksRepository
import com.lanrania.module_custom.databinding.ActivityImageToolBinding
import com.lanrania.module_custom.image.ImageProcessor
import com.lanrania.module_custom.image.ImageProcessor.OutputFormat
import java.io.File
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.math.pow
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ImageToolActivity : BaseActivity<ActivityImageToolBinding>() {

    /**
     * Picks which ImageProcessor compress call startProcessing makes: smartCompress,
     * compressByQuality with the slider value, or compressToTarget with a byte budget.
     */
    private enum class CompressMode { SMART, QUALITY, SIZE }

    /**
     * Public because start and ImageResultActivity.start take it; it travels through the intent by
     * its name.
     */
    enum class Mode { FORMAT, COMPRESS }

    private lateinit var sourceFile: File

    private lateinit var mode: Mode

    private var outputFormat = ImageProcessor.OutputFormat.JPEG

    private var compressMode = CompressMode.SMART

    /**
     * Null means the custom field etCustomSize supplies the size. The default of 500 matches the
     * selectTargetSize(500) call in initView.
     */
    private var selectedTargetKb: Int? = 500

    /**
     * Holds the current run. cancelProcessing clears it, and so does the job's own finally block
     * when the job is still current.
     */
    private var processJob: Job? = null

    /**
     * Document picker for replacing the image. A null uri means the user backed out, and the
     * current source is kept.
     */
    private val replaceImage =
        registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
            if (uri == null) return@registerForActivityResult
            lifecycleScope.launch {
                setProcessing(true, "正在读取图片", "正在安全地复制所选文件")
                // The copy runs on IO. runCatching turns any failure into a dialog, including the
                // 120 MB limit and a file that does not decode as an image.
                val result = withContext(Dispatchers.IO) { runCatching { importImage(uri) } }
                setProcessing(false)
                result.onSuccess {
                    // The source changes only on success; on failure the previous image stays in
                    // place.
                    sourceFile = it
                    bindSourceFile()
                }.onFailure {
                    showError(it, "无法读取所选图片")
                }
            }
        }

    override fun createViewBinding(): ActivityImageToolBinding =
        ActivityImageToolBinding.inflate(layoutInflater)

    override fun initView() {
        applyWhiteStatusBarWithDarkIcons(this, resources.getColor(R.color.custom_page_bg, theme))
        scheduleToolPageInsets(this, binding.pageRoot)

        // An unknown or missing name falls back to FORMAT; for example "COMPRESS" gives COMPRESS
        // and "foo" gives FORMAT.
        mode = intent.getStringExtra(EXTRA_MODE)
            ?.let { runCatching { Mode.valueOf(it) }.getOrDefault(Mode.FORMAT) }
            ?: Mode.FORMAT
        val imagePath = intent.getStringExtra(EXTRA_IMAGE_PATH)
        // Finishes at once when the path is missing or is not a regular file. The return keeps
        // sourceFile unset and nothing else gets bound.
        if (imagePath.isNullOrBlank() || !File(imagePath).isFile) {
            Toast.makeText(this, "图片信息丢失，请重新选择", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        sourceFile = File(imagePath)

        binding.tvTitle.text = if (mode == Mode.FORMAT) "图片格式转换" else "图片压缩"
        binding.btnStart.text = if (mode == Mode.FORMAT) "开始转换" else "开始压缩"
        // Only the control group for the current mode is shown.
        binding.formatControls.visibility = if (mode == Mode.FORMAT) View.VISIBLE else View.GONE
        binding.compressControls.visibility = if (mode == Mode.COMPRESS) View.VISIBLE else View.GONE

        binding.btnBack.setOnClickListener { finish() }
        binding.btnHelp.setOnClickListener { showHelp() }
        binding.btnReplace.setOnClickListener { replaceImage.launch(arrayOf("image/*")) }
        binding.btnStart.setOnClickListener { startProcessing() }
        binding.btnCancel.setOnClickListener { cancelProcessing() }
        binding.btnJpg.setOnClickListener { selectFormat(OutputFormat.JPEG) }
        binding.btnPng.setOnClickListener { selectFormat(OutputFormat.PNG) }
        binding.btnWebp.setOnClickListener { selectFormat(OutputFormat.WEBP) }
        binding.btnSmart.setOnClickListener { selectCompressMode(CompressMode.SMART) }
        binding.btnByQuality.setOnClickListener { selectCompressMode(CompressMode.QUALITY) }
        binding.btnBySize.setOnClickListener { selectCompressMode(CompressMode.SIZE) }
        binding.btnSize200.setOnClickListener { selectTargetSize(200) }
        binding.btnSize500.setOnClickListener { selectTargetSize(500) }
        binding.btnSize1024.setOnClickListener { selectTargetSize(1024) }
        binding.btnSizeCustom.setOnClickListener { selectTargetSize(null) }
        // Re-validates on every edit so the start button and error text follow the custom size
        // field.
        binding.etCustomSize.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                validateCustomSize()
            }
        })
        // Both listeners get the quality value, which is the slider progress plus 20.
        binding.seekQuality.setOnSeekBarChangeListener(qualityListener {
            binding.tvQuality.text = "$it%"
        })
        binding.seekCompressQuality.setOnSeekBarChangeListener(qualityListener {
            binding.tvCompressQuality.text = "$it%"
            updateQualityEstimate(it)
        })
        // During an active run, back cancels the work instead of leaving the screen.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (processJob?.isActive == true) cancelProcessing() else finish()
            }
        })

        // These calls come after the listeners are wired, so the fields and the highlighted
        // buttons start out in agreement; bindSourceFile then fills in the file details.
        selectFormat(OutputFormat.JPEG)
        selectCompressMode(CompressMode.SMART)
        selectTargetSize(500)
        bindSourceFile()
    }

    private fun bindSourceFile() {
        // With inJustDecodeBounds only the width and height are read; no bitmap pixels are
        // allocated.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(sourceFile.absolutePath, bounds)
        // An undecodable file leaves the labels, preview and estimates as they were.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            Toast.makeText(this, "所选文件不是可处理的图片", Toast.LENGTH_SHORT).show()
            return
        }
        binding.tvFileName.text = sourceFile.name
        binding.tvFileMeta.text = "${formatLabel(sourceFile)} · ${bounds.outWidth} × ${bounds.outHeight}"
        binding.tvFileSize.text = formatBytes(sourceFile.length())
        Glide.with(this).load(sourceFile).centerCrop().into(binding.ivPreview)
        // Both estimates scale with the file length, so they are refreshed for each new source.
        updateSmartEstimate()
        updateQualityEstimate(currentCompressQuality())
    }

    private fun selectFormat(format: OutputFormat) {
        outputFormat = format
        val options = mapOf(
            OutputFormat.JPEG to binding.btnJpg,
            OutputFormat.PNG to binding.btnPng,
            OutputFormat.WEBP to binding.btnWebp
        )
        applySelection(options, format)
        // For PNG the quality slider is dimmed and disabled, but convert still receives
        // currentFormatQuality.
        val isPng = format == OutputFormat.PNG
        binding.qualityGroup.alpha = if (isPng) 0.45F else 1F
        binding.seekQuality.isEnabled = !isPng
        binding.tvFormatNote.text = when (format) {
            OutputFormat.JPEG -> "ⓘ  JPG 不支持透明区域；透明区域会使用白色背景。"
            OutputFormat.PNG -> "ⓘ  PNG 是无损格式，不支持质量调节，输出文件可能比原图更大。"
            OutputFormat.WEBP -> "ⓘ  WebP 在接近原图画质时通常能获得更小体积。"
        }
    }

    private fun selectCompressMode(value: CompressMode) {
        compressMode = value
        applySelection(
            mapOf(
                CompressMode.SMART to binding.btnSmart,
                CompressMode.QUALITY to binding.btnByQuality,
                CompressMode.SIZE to binding.btnBySize
            ),
            value
        )
        binding.smartPanel.visibility = if (value == CompressMode.SMART) View.VISIBLE else View.GONE
        binding.compressQualityPanel.visibility =
            if (value == CompressMode.QUALITY) View.VISIBLE else View.GONE
        binding.sizePanel.visibility = if (value == CompressMode.SIZE) View.VISIBLE else View.GONE
        // Switching mode can make the custom size field relevant or irrelevant, so validity is
        // recomputed.
        validateCustomSize()
    }

    private fun selectTargetSize(value: Int?) {
        selectedTargetKb = value
        // A map cannot use the null custom choice as a selected value here, so -1 stands for it.
        applySelection(
            mapOf(
                200 to binding.btnSize200,
                500 to binding.btnSize500,
                1024 to binding.btnSize1024,
                -1 to binding.btnSizeCustom
            ),
            value ?: -1
        )
        binding.customSizeGroup.visibility = if (value == null) View.VISIBLE else View.GONE
        validateCustomSize()
    }

    /**
     * Each entry whose key equals selected gets the selected background, colour and isSelected
     * flag, and every other entry is reset. When selected is one of the keys, exactly one view
     * ends up highlighted.
     */
    private fun <T> applySelection(views: Map<T, TextView>, selected: T) {
        views.forEach { (value, view) ->
            val isSelected = value == selected
            view.setBackgroundResource(
                if (isSelected) R.drawable.image_tool_bg_selected else R.drawable.image_tool_bg_unselected
            )
            view.setTextColor(
                resources.getColor(
                    if (isSelected) R.color.image_tool_selected_text else R.color.image_tool_normal_text,
                    theme
                )
            )
            view.isSelected = isSelected
        }
    }

    private fun validateCustomSize(): Boolean {
        // The custom field only matters in compress mode, with size targeting, when no fixed size
        // is chosen; in every other case the result is valid.
        val custom = mode == Mode.COMPRESS &&
            compressMode == CompressMode.SIZE &&
            selectedTargetKb == null
        val value = binding.etCustomSize.text?.toString()?.toIntOrNull()
        // An empty or non-numeric entry gives null, which fails the range test. For example "4980"
        // is valid, while "5000" and "" are not.
        val valid = !custom || value in 50..4980
        binding.tvSizeError.visibility = if (valid) View.GONE else View.VISIBLE
        // Also keeps start disabled while a job is active; setProcessing and the job's finally
        // block call this to recompute the button.
        binding.btnStart.isEnabled = valid && processJob?.isActive != true
        return valid
    }

    private fun startProcessing() {
        if (!validateCustomSize()) return
        if (processJob?.isActive == true) return
        val isFormat = mode == Mode.FORMAT
        // The format and both switches are read on the main thread before launch; compressMode,
        // the quality values and the target size are read when the IO block runs.
        val format = outputFormat
        val switchPrivacy = binding.switchPrivacy.isChecked
        val switchResolution = binding.switchResolution.isChecked
        setProcessing(
            true,
            if (isFormat) "正在转换图片" else "正在优化图片",
            if (isFormat) "正在生成 ${format.displayName} 文件，本地处理不会上传图片" else "正在计算合适的画质与文件大小"
        )
        // Started only once processJob holds it: the checks below compare against that field, and a
        // fast run could otherwise reach them before the assignment.
        processJob = lifecycleScope.launch(start = CoroutineStart.LAZY) {
            // Used below to tell whether this job is still processJob. After a cancel or a newer
            // run, a stale job leaves the overlay and the error dialogs alone.
            val ownJob = coroutineContext[Job]
            try {
                val result = withContext(Dispatchers.IO) {
                    // Outputs go into a cache subfolder; mkdirs returns false when the folder
                    // already exists, and that result is not used.
                    val outputDir = File(cacheDir, "image_tools").apply { mkdirs() }
                    // Before each run, results older than a day are removed from this folder.
                    cleanupOldResults(outputDir)
                    val processed = if (isFormat) {
                        ImageProcessor.convert(
                            sourceFile,
                            outputDir,
                            format,
                            currentFormatQuality(),
                            switchPrivacy
                        )
                    } else {
                        when (compressMode) {
                            CompressMode.SMART -> ImageProcessor.smartCompress(
                                sourceFile,
                                outputDir,
                                switchResolution
                            )

                            CompressMode.QUALITY -> ImageProcessor.compressByQuality(
                                sourceFile,
                                outputDir,
                                currentCompressQuality(),
                                switchResolution
                            )

                            CompressMode.SIZE -> ImageProcessor.compressToTarget(
                                sourceFile,
                                outputDir,
                                targetSizeKb().toLong() * 1024,
                                switchResolution
                            )
                        }
                    }
                    // A cancel that came while the processor was finishing must not record the result.
                    ensureActive()
                    // The MIME type follows the format the processor actually produced, not the
                    // format chosen in the UI.
                    val mimeType = when (processed.format) {
                        OutputFormat.JPEG -> "image/jpeg"
                        OutputFormat.PNG -> "image/png"
                        OutputFormat.WEBP -> "image/webp"
                    }
                    // The stored description joins the operation label, the format display name,
                    // the pixel dimensions and the output size.
                    val record = WorksRepository.addFile(
                        this@ImageToolActivity,
                        processed.file,
                        WorkType.IMAGE,
                        processed.file.name,
                        mimeType,
                        (if (isFormat) "图片转换" else "图片压缩") + " · ${processed.format.displayName} · ${processed.width} × ${processed.height} · ${formatBytes(processed.file.length())}"
                    )
                    // The processor's own output is deleted after it is stored; the returned copy
                    // points at record.file instead.
                    processed.file.delete()
                    processed.copy(file = record.file)
                }
                // Runs on the main thread again after withContext returns.
                setProcessing(false)
                ImageResultActivity.start(this@ImageToolActivity, sourceFile.absolutePath, result, mode)
            } catch (cancelled: CancellationException) {
                // After cancelProcessing, processJob is no longer this job and that method has
                // already hidden the overlay, so this path only acts for a current job.
                if (processJob === ownJob) setProcessing(false)
            } catch (error: Throwable) {
                // Errors from a stale job are dropped silently.
                if (processJob === ownJob) {
                    setProcessing(false)
                    showError(error, if (isFormat) "转换失败" else "压缩失败")
                }
            } finally {
                // Only the current job clears the field and recomputes the start button; a stale
                // job must not null out a newer run.
                if (processJob === ownJob) {
                    processJob = null
                    validateCustomSize()
                }
            }
        }
        // Starts the lazily created job now that the field holds it.
        processJob?.start()
    }

    /**
     * Shows or hides the overlay; the title and description are only updated when it is being
     * shown.
     */
    private fun setProcessing(show: Boolean, title: String = "", description: String = "") {
        binding.processingLayer.visibility = if (show) View.VISIBLE else View.GONE
        if (show) {
            binding.tvProcessingTitle.text = title
            binding.tvProcessingDescription.text = description
        }
        // Start stays disabled while the overlay is shown, and otherwise follows the custom size
        // rule.
        binding.btnStart.isEnabled = !show && validateCustomSize()
    }

    private fun cancelProcessing() {
        // Cancelling and then nulling the field makes the job's handlers treat it as stale, so
        // this method hides the overlay itself. The toast is shown even when no job was running.
        processJob?.cancel()
        processJob = null
        setProcessing(false)
        Toast.makeText(this, "已取消处理，原图没有改变", Toast.LENGTH_SHORT).show()
    }

    private fun showHelp() {
        val message = if (mode == Mode.FORMAT) {
            "JPG 兼容性最好；PNG 可保留透明区域；WebP 通常体积更小。转换在设备本地完成。"
        } else {
            "智能压缩会自动平衡画质和体积；按质量适合精细控制；按大小适合有上传限制的场景。"
        }
        MaterialAlertDialogBuilder(this)
            .setTitle(if (mode == Mode.FORMAT) "格式说明" else "压缩说明")
            .setMessage(message)
            .setPositiveButton("知道了", null)
            .show()
    }

    private fun updateSmartEstimate() {
        // Estimates 22% of the source, but never less than 80 KB. A 2 MB file (2,097,152 bytes)
        // gives 461,373 bytes, shown as "451 KB"; a 200 KB file gives 45,056 bytes, which is
        // raised to 81,920, shown as "80 KB".
        val ratio = 0.22
        val estimate = (sourceFile.length() * ratio).toLong().coerceAtLeast(80L * 1024)
        binding.tvSmartEstimate.text = "约 ${formatBytes(estimate)}"
    }

    private fun updateQualityEstimate(quality: Int) {
        // The ratio is (quality/100)^2.35 kept within 0.07..1. Quality 80 gives about 0.59,
        // quality 20 gives about 0.023 and is clamped to 0.07, and quality 100 gives 1.
        val ratio = (quality / 100.0).pow(2.35).coerceIn(0.07, 1.0)
        binding.tvQualityEstimate.text =
            "预计处理后约 ${formatBytes((sourceFile.length() * ratio).toLong())}"
    }

    /**
     * A progress of 60 gives quality 80.
     */
    private fun currentFormatQuality() = binding.seekQuality.progress + 20

    private fun currentCompressQuality() = binding.seekCompressQuality.progress + 20

    /**
     * toInt throws on non-numeric text, so this relies on the field having passed
     * validateCustomSize.
     */
    private fun targetSizeKb() = selectedTargetKb ?: binding.etCustomSize.text.toString().toInt()

    // Seek bar progress starts at 0; the reported quality is offset by 20.
    private fun qualityListener(onChanged: (Int) -> Unit) =
        object : SeekBar.OnSeekBarChangeListener {
            // Fires for programmatic changes as well as user drags, because fromUser is ignored.
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) =
                onChanged(progress + 20)

            override fun onStartTrackingTouch(bar: SeekBar) = Unit
            override fun onStopTrackingTouch(bar: SeekBar) = Unit
        }

    private fun importImage(uri: Uri): File {
        // When there is no cursor or no row, the display name becomes an empty string.
        val displayName = contentResolver.query(
            uri,
            arrayOf(OpenableColumns.DISPLAY_NAME),
            null,
            null,
            null
        )?.use { cursor ->
            if (cursor.moveToFirst()) cursor.getString(0) else null
        }.orEmpty()
        // Takes the text after the last dot, or "img" when there is none, capped at 8 characters
        // and lowercased. For example "Photo.JPEG" gives "jpeg", and "scan" or a blank name gives
        // "img".
        val extension = displayName.ifBlank { "image_${System.currentTimeMillis()}" }
            .substringAfterLast('.', "img")
            .take(8)
            .lowercase(Locale.ROOT)
        val directory = File(cacheDir, "image_import")
        // Throws IllegalStateException when the folder cannot be created; the caller's runCatching
        // reports it.
        check(directory.isDirectory || directory.mkdirs())
        val output = File(directory, "${System.currentTimeMillis()}.$extension")
        try {
            val stream = contentResolver.openInputStream(uri)
                ?: error("无法读取图片")
            stream.use { input ->
                output.outputStream().use { target ->
                    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                    var copied = 0L
                    // Counts bytes while copying. Once the total passes the limit, require throws
                    // before that chunk is written.
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        copied += read
                        require(copied <= MAX_IMPORT_BYTES) { "图片超过 120 MB，暂不支持处理" }
                        target.write(buffer, 0, read)
                    }
                }
            }
            // After the copy, the bytes must decode to positive dimensions, or the import fails.
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(output.absolutePath, bounds)
            require(bounds.outWidth > 0 && bounds.outHeight > 0) { "所选文件不是有效图片" }
            return output
        } catch (error: Throwable) {
            output.delete()
            throw error
        }
    }

    private fun cleanupOldResults(directory: File) {
        // The cutoff is 24 hours, 86,400,000 ms, before now.
        val cutoff = System.currentTimeMillis() - 24L * 60 * 60 * 1000
        // listFiles gives null when the folder cannot be listed; that is treated as empty.
        directory.listFiles().orEmpty().forEach { file ->
            if (file.lastModified() < cutoff) file.delete()
        }
    }

    /**
     * The label comes from the file extension only, not from the file's contents.
     */
    private fun formatLabel(file: File) =
        when (file.extension.lowercase(Locale.ROOT)) {
            "jpg", "jpeg" -> "JPEG"
            "png" -> "PNG"
            "webp" -> "WebP"
            "heic", "heif" -> "HEIF"
            else -> "图片"
        }

    /**
     * Sizes of 1 MiB or more are shown with two decimals in MB, and smaller sizes as whole KB. For
     * example 1,572,864 gives "1.50 MB" and 512,000 gives "500 KB". The decimal separator follows
     * the default locale.
     */
    private fun formatBytes(value: Long) =
        if (value >= 1024 * 1024) String.format(Locale.getDefault(), "%.2f MB", value / 1024F / 1024F)
        else String.format(Locale.getDefault(), "%.0f KB", value / 1024F)

    /**
     * A null or blank message falls back to generic advice.
     */
    private fun showError(error: Throwable, title: String) {
        MaterialAlertDialogBuilder(this)
            .setTitle(title)
            .setMessage(error.message?.ifBlank { null } ?: "请更换图片或调整参数后重试")
            .setPositiveButton("知道了", null)
            .show()
    }

    override fun onDestroy() {
        // Cancels any running job before the activity goes away.
        processJob?.cancel()
        super.onDestroy()
    }

    override fun initData() {}

    companion object {
        private const val EXTRA_IMAGE_PATH = "image_path"
        private const val EXTRA_MODE = "image_tool_mode"
        /**
         * 120 MiB, which is 125,829,120 bytes.
         */
        private const val MAX_IMPORT_BYTES = 120L * 1024 * 1024

        /**
         * The path must name an existing regular file, or initView shows a toast and finishes.
         */
        fun start(context: Context, imagePath: String, mode: Mode) {
            context.startActivity(
                Intent(context, ImageToolActivity::class.java)
                    .putExtra(EXTRA_IMAGE_PATH, imagePath)
                    .putExtra(EXTRA_MODE, mode.name)
            )
        }
    }
}
