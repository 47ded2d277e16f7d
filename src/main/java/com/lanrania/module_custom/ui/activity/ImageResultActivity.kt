/*
 * Shows the outcome of an image conversion or compression and lets the user redo, share or save
 * it. The companion start packs paths, result dimensions, format and mode into Intent extras, and
 * initView reads them back through readIntent. If either file is missing or a dimension is not
 * positive, the page finishes at once, so every later method can rely on the lateinit fields being
 * set. bindResult fills the before/after views from file lengths and a bounds-only decode of the
 * source. Saving waits for a permission callback and then copies the file on the IO dispatcher,
 * through MediaStore on Android 10+ or as a plain file plus media scan below that.
 */
package com.lanrania.module_custom.ui.activity

import android.content.ClipData
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.lanrania.lib_base.activity.BaseActivity
import com.lanrania.module_custom.R
import com.lanrania.module_custom.databinding.ActivityImageResultBinding
import com.lanrania.module_custom.image.ImageProcessor
import com.lanrania.permission.PermissionRequester
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Locale

/**
 * 图片处理结果展示页：前后对比 + 格式徽章 + 体积变化比例，
 * 提供「再来一张 / 分享 / 保存到相册」三个动作。
 */
class ImageResultActivity : BaseActivity<ActivityImageResultBinding>() {

    private lateinit var sourceFile: File
    private lateinit var resultFile: File
    /**
     * Zero stands for an absent extra, and readIntent rejects that value.
     */
    private var resultWidth: Int = 0
    private var resultHeight: Int = 0
    private lateinit var format: ImageProcessor.OutputFormat
    private lateinit var toolMode: ImageToolActivity.Mode

    override fun createViewBinding(): ActivityImageResultBinding {
        return ActivityImageResultBinding.inflate(layoutInflater)
    }

    override fun initView() {
        applyWhiteStatusBarWithDarkIcons(resources.getColor(R.color.custom_page_bg, theme))
        scheduleToolPageInsets(binding.pageRoot)

        // readIntent must run before bindResult and the listeners, because they all read the
        // lateinit fields; on failure the page finishes before any of them is touched.
        if (!readIntent()) {
            Toast.makeText(this, "处理结果已失效，请重新处理", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        bindResult()

        binding.btnBack.setOnClickListener { finish() }
        binding.btnAgain.setOnClickListener {
            // Reopens the tool on the original source with the same mode, and closes this page so
            // it is not left behind the new one.
            ImageToolActivity.start(this, sourceFile.absolutePath, toolMode)
            finish()
        }
        binding.btnShare.setOnClickListener { shareResult() }
        binding.btnSave.setOnClickListener { ensureSavePermission() }
    }

    override fun initData() = Unit

    private fun readIntent(): Boolean {
        sourceFile = File(intent.getStringExtra(EXTRA_SOURCE_PATH).orEmpty())
        resultFile = File(intent.getStringExtra(EXTRA_RESULT_PATH).orEmpty())
        resultWidth = intent.getIntExtra(EXTRA_RESULT_WIDTH, 0)
        resultHeight = intent.getIntExtra(EXTRA_RESULT_HEIGHT, 0)
        // valueOf throws on an unknown name; runCatching turns that into null, so a bad or absent
        // extra falls back to JPEG here and to FORMAT for the mode instead of crashing.
        format = intent.getStringExtra(EXTRA_RESULT_FORMAT)
            ?.let { runCatching { ImageProcessor.OutputFormat.valueOf(it) }.getOrNull() }
            ?: ImageProcessor.OutputFormat.JPEG
        toolMode = intent.getStringExtra(EXTRA_TOOL_MODE)
            ?.let { runCatching { ImageToolActivity.Mode.valueOf(it) }.getOrNull() }
            ?: ImageToolActivity.Mode.FORMAT
        // Because format and mode always get defaults, only the two files and the two dimensions
        // can make the page invalid.
        return sourceFile.isFile && resultFile.isFile && resultWidth > 0 && resultHeight > 0
    }

    private fun bindResult() {
        // 处理后图（大图）——展示前后对比
        Glide.with(this)
            .load(resultFile)
            .centerCrop()
            .into(binding.ivResult)

        binding.tvFormatBadge.text = format.displayName
        binding.tvResultTitle.text =
            if (toolMode == ImageToolActivity.Mode.FORMAT) "图片已转换完成" else "图片已压缩完成"

        // 前后对比数据：只读取原图尺寸，不解码像素
        val before = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // With inJustDecodeBounds the call allocates no bitmap and only fills outWidth/outHeight;
        // these stay -1 if the file cannot be decoded.
        BitmapFactory.decodeFile(sourceFile.absolutePath, before)
        binding.tvBeforeSize.text = formatBytes(sourceFile.length())
        binding.tvBeforeMeta.text = "${before.outWidth} × ${before.outHeight}"
        binding.tvAfterSize.text = formatBytes(resultFile.length())
        binding.tvAfterMeta.text = "${format.displayName} · $resultWidth × $resultHeight"

        // 体积变化：结果可能比原图更大，此时显示为「增加」并使用警示样式
        val origin = sourceFile.length()
        val saved = resultFile.length()
        // The origin == 0 check avoids division by zero. Example: a 2,000,000-byte source and a
        // 1,500,000-byte result give (-500,000 × 100) / 2,000,000 = -25, shown as 减少 25%. A
        // 2,300,000-byte result gives 15, shown as 增加 15%. toInt truncates toward zero, so a 0.9%
        // growth becomes 0 and is shown as 减少 0%.
        val deltaPercent = if (origin == 0L) 0 else (((saved - origin) * 100.0) / origin).toInt()
        if (deltaPercent <= 0) {
            binding.tvSaving.text = "减少 ${-deltaPercent}%"
        } else {
            binding.tvSaving.text = "增加 $deltaPercent%"
            binding.tvSaving.setTextColor(ContextCompat.getColor(this, R.color.image_tool_warning_text))
            binding.savingRow.setBackgroundResource(R.drawable.image_tool_bg_warning)
        }
    }

    /** 保存到相册前检查存储权限。 */
    private fun ensureSavePermission() {
        // saveToGallery runs only from the callback passed here.
        PermissionRequester.requestSaveToGallery(
            this,
            "module_custom_save_image",
            "未开启存储权限，无法保存到相册；你仍可使用分享功能导出结果"
        ) {
            saveToGallery()
        }
    }

    private fun saveToGallery() {
        // The file is checked again because it may vanish between opening the page and tapping
        // save.
        if (!resultFile.isFile) {
            Toast.makeText(this, "结果文件已失效，请重新处理", Toast.LENGTH_SHORT).show()
            return
        }
        // Disabling the button blocks repeat taps while a write is running. It is re-enabled on
        // both success and failure before the outcome is shown.
        binding.btnSave.isEnabled = false
        binding.btnSave.text = "正在保存…"
        lifecycleScope.launch {
            // runCatching inside the IO block turns any exception from writeToGallery, including
            // its error/check messages, into a Result, so the main thread can show that message in
            // the dialog.
            val result = withContext(Dispatchers.IO) { runCatching { writeToGallery() } }
            binding.btnSave.isEnabled = true
            binding.btnSave.text = "保存到相册"
            result.onSuccess {
                Toast.makeText(this@ImageResultActivity, "已保存到相册“文件转换”", Toast.LENGTH_SHORT).show()
            }.onFailure { throwable ->
                MaterialAlertDialogBuilder(this@ImageResultActivity)
                    .setTitle("保存失败")
                    .setMessage(throwable.message ?: "请检查存储空间后重试")
                    .setPositiveButton("知道了", null)
                    .show()
            }
        }
    }

    /** 把处理结果写入系统相册（Pictures/文件转换）。 */
    private fun writeToGallery(): Uri {
        // The millisecond timestamp keeps repeated saves of the same result from sharing a name.
        val displayName = "文件转换_${System.currentTimeMillis()}.${format.extension}"
        val mimeType = mimeType()
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
                put(MediaStore.Images.Media.MIME_TYPE, mimeType)
                put(MediaStore.Images.Media.RELATIVE_PATH, "${Environment.DIRECTORY_PICTURES}/文件转换")
                // IS_PENDING = 1 keeps the new entry hidden from other apps while bytes are
                // written; resetting it to 0 after the copy publishes the image.
                put(MediaStore.Images.Media.IS_PENDING, 1)
            }
            val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                ?: error("无法创建相册文件")
            try {
                contentResolver.openOutputStream(uri)?.use { output ->
                    resultFile.inputStream().use { input -> input.copyTo(output) }
                } ?: error("无法写入相册")
                values.clear()
                values.put(MediaStore.Images.Media.IS_PENDING, 0)
                contentResolver.update(uri, values, null, null)
                uri
            } catch (throwable: Throwable) {
                // Any failure after insert deletes the half-written row, so no empty entry stays
                // in the gallery, then rethrows so the dialog shows the cause.
                contentResolver.delete(uri, null, null)
                throw throwable
            }
        } else {
            // Before Android 10 the copy goes straight into the public Pictures folder, which is
            // why the earlier storage permission request matters.
            val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            val directory = File(pictures, "文件转换")
            check(directory.isDirectory || directory.mkdirs()) { "无法创建相册目录" }
            val target = File(directory, displayName)
            resultFile.inputStream().use { input -> target.outputStream().use { output -> input.copyTo(output) } }
            // The scan makes the new file appear in gallery apps. The callback is null, so the
            // returned Uri does not wait for the scan to finish.
            MediaScannerConnection.scanFile(
                this,
                arrayOf(target.absolutePath),
                arrayOf(mimeType),
                null
            )
            Uri.fromFile(target)
        }
    }

    private fun shareResult() {
        if (!resultFile.isFile) {
            Toast.makeText(this, "结果文件已失效，请重新处理", Toast.LENGTH_SHORT).show()
            return
        }
        runCatching {
            // The authority is the package name plus ".provider" and must match the app's declared
            // FileProvider. getUriForFile throws if the file lies outside that provider's paths,
            // and runCatching turns that into the toast.
            val uri = FileProvider.getUriForFile(this, "${packageName}.provider", resultFile)
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = mimeType()
                putExtra(Intent.EXTRA_STREAM, uri)
                // Putting the URI in clipData as well as EXTRA_STREAM lets
                // FLAG_GRANT_READ_URI_PERMISSION reach the target chosen through the chooser.
                clipData = ClipData.newRawUri("处理后的图片", uri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            startActivity(Intent.createChooser(intent, "分享处理后的图片"))
        }.onFailure { throwable ->
            Toast.makeText(
                this,
                "分享失败：${throwable.message ?: "没有可用应用"}",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * The when is exhaustive over the three formats, so adding an OutputFormat forces a new branch
     * here.
     */
    private fun mimeType(): String = when (format) {
        ImageProcessor.OutputFormat.JPEG -> "image/jpeg"
        ImageProcessor.OutputFormat.PNG -> "image/png"
        ImageProcessor.OutputFormat.WEBP -> "image/webp"
    }

    private fun formatBytes(bytes: Long): String {
        // Example: 1,572,864 bytes gives "1.50 MB" and 512,000 bytes gives "500 KB". Sizes under
        // 512 bytes round to "0 KB". The default locale may print a comma as the decimal mark.
        return if (bytes >= 1024L * 1024L) {
            String.format(Locale.getDefault(), "%.2f MB", bytes / 1024f / 1024f)
        } else {
            String.format(Locale.getDefault(), "%.0f KB", bytes / 1024f)
        }
    }

    companion object {
        private const val EXTRA_SOURCE_PATH = "source_path"
        private const val EXTRA_RESULT_PATH = "result_path"
        private const val EXTRA_RESULT_WIDTH = "result_width"
        private const val EXTRA_RESULT_HEIGHT = "result_height"
        private const val EXTRA_RESULT_FORMAT = "result_format"
        private const val EXTRA_TOOL_MODE = "tool_mode"

        /** 拉起结果页；只传路径与元信息。 */
        fun start(
            context: Context,
            sourcePath: String,
            result: ImageProcessor.Result,
            toolMode: ImageToolActivity.Mode
        ) {
            context.startActivity(
                Intent(context, ImageResultActivity::class.java).apply {
                    // Format and mode travel as enum names, which readIntent parses back with
                    // valueOf.
                    putExtra(EXTRA_SOURCE_PATH, sourcePath)
                    putExtra(EXTRA_RESULT_PATH, result.file.absolutePath)
                    putExtra(EXTRA_RESULT_WIDTH, result.width)
                    putExtra(EXTRA_RESULT_HEIGHT, result.height)
                    putExtra(EXTRA_RESULT_FORMAT, result.format.name)
                    putExtra(EXTRA_TOOL_MODE, toolMode.name)
                }
            )
        }
    }
}
