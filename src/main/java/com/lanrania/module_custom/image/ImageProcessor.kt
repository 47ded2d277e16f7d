/*
 * Decodes an image file into an upright bitmap and re-encodes it as a new file. It can convert the
 * format, or compress to JPEG by a fixed quality, by a byte target, or by size-based defaults.
 * Each public entry point checks the input file and the output directory, decodes with a pixel cap
 * and EXIF orientation applied, then hands the bitmap to an encoder. It writes a timestamp-named
 * file and returns its size in a Result. Intermediate bitmaps are recycled in finally blocks,
 * partial output files are deleted on failure, and coroutine cancellation is checked between
 * costly steps.
 */
package com.lanrania.module_custom.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.os.Build
import androidx.exifinterface.media.ExifInterface
import com.forjrking.lubankt.Luban
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import kotlin.coroutines.coroutineContext
import kotlin.math.roundToInt
import kotlin.math.sqrt
import kotlinx.coroutines.ensureActive

object ImageProcessor {
    /**
     * Pixel ceiling for a decoded bitmap; calculateSampleSize keeps doubling the sample size until
     * width times height fits under it.
     */
    private const val MAX_DECODE_PIXELS = 40_000_000L
    private const val MIN_TARGET_QUALITY = 8
    /**
     * Tags copied onto converted output when metadata is kept. TAG_ORIENTATION is not listed, so
     * the rotation already baked into the pixels is not applied twice.
     */
    private val EXIF_TAGS = listOf(
        ExifInterface.TAG_DATETIME,
        ExifInterface.TAG_DATETIME_ORIGINAL,
        ExifInterface.TAG_MAKE,
        ExifInterface.TAG_MODEL,
        ExifInterface.TAG_SOFTWARE,
        ExifInterface.TAG_EXPOSURE_TIME,
        ExifInterface.TAG_F_NUMBER,
        @Suppress("DEPRECATION") ExifInterface.TAG_ISO_SPEED_RATINGS,
        ExifInterface.TAG_FOCAL_LENGTH,
        ExifInterface.TAG_GPS_LATITUDE,
        ExifInterface.TAG_GPS_LATITUDE_REF,
        ExifInterface.TAG_GPS_LONGITUDE,
        ExifInterface.TAG_GPS_LONGITUDE_REF,
        ExifInterface.TAG_GPS_ALTITUDE,
        ExifInterface.TAG_GPS_ALTITUDE_REF
    )

    /**
     * Quality is clamped to 20..100 before encoding, and PNG ignores it. The returned size is that
     * of the decoded bitmap, which may be subsampled.
     */
    suspend fun convert(
        input: File,
        outputDir: File,
        format: OutputFormat,
        quality: Int,
        removePrivateMetadata: Boolean
    ): Result {
        requireReadableImage(input)
        ensureDirectory(outputDir)
        val source = decodeOriented(input)
        coroutineContext.ensureActive()
        val output = File(outputDir, "图片转换_${System.currentTimeMillis()}.${format.extension}")
        return try {
            source.writeTo(output, format, quality.coerceIn(20, 100))
            // Metadata is copied only after the encoded file exists, because ExifInterface edits
            // that file; copy errors are swallowed.
            if (!removePrivateMetadata) copyExifBestEffort(input, output)
            Result(output, source.width, source.height, format, true)
        } catch (e: Throwable) {
            output.delete()
            throw e
        } finally {
            source.recycleSafely()
        }
    }

    /**
     * Quality is clamped to 8..100, so a value of 0 encodes at 8.
     */
    suspend fun compressByQuality(
        input: File,
        outputDir: File,
        quality: Int,
        preserveResolution: Boolean
    ): Result = compressJpeg(input, outputDir, preserveResolution) { source ->
        source.encodeJpegBytes(quality.coerceIn(8, 100))
    }

    /**
     * Runs up to 8 rounds, and each round searches for the best quality that fits; when even that
     * is too large, it scales the bitmap down and tries again. Example: a 4000x3000 image at 800
     * KB against a 200 KB target gives sqrt(0.25) = 0.5, which is raised to 0.55, so the next
     * round uses 2200x1650.
     */
    suspend fun compressToTarget(
        input: File,
        outputDir: File,
        targetBytes: Long,
        preserveResolution: Boolean
    ): Result {
        require(targetBytes >= 50L * 1024L) { "目标大小不能小于 50 KB" }
        return compressJpeg(input, outputDir, preserveResolution) { source ->
            var current = source
            try {
                repeat(8) {
                    coroutineContext.ensureActive()
                    val result = current.searchQualityForTarget(targetBytes)
                    // The labeled return leaves the encoder lambda with these bytes at once,
                    // skipping further rounds.
                    if (result.size <= targetBytes) return@compressJpeg result
                    if (preserveResolution) {
                        throw IllegalArgumentException("当前分辨率下无法达到目标大小，请关闭“保留原始分辨率”后重试")
                    }
                    // The square root turns the byte ratio into a per-side ratio, so the area
                    // shrinks by about that ratio, within 0.55..0.88 per round.
                    val ratio = sqrt(targetBytes.toDouble() / result.size).coerceIn(0.55, 0.88)
                        .coerceAtLeast(320.0 / minOf(current.width, current.height))
                    val width = (current.width * ratio).roundToInt()
                    val height = (current.height * ratio).roundToInt()
                    // Both sides take the one ratio, which the 320 px floor of the shorter side
                    // can raise. When the floor stops the shrink the round is skipped and the same
                    // bitmap is searched again, so the 8 rounds stay the only bound.
                    if (width >= current.width || height >= current.height) return@repeat
                    val scaled = Bitmap.createScaledBitmap(current, width, height, true)
                    // The original bitmap is left alone here because compressJpeg recycles it;
                    // only intermediate copies are freed.
                    if (current !== source) current.recycleSafely()
                    current = scaled
                }
                // One last search runs after the eighth round's scaling, so the smallest bitmap is
                // also tried.
                val finalResult = current.searchQualityForTarget(targetBytes)
                if (finalResult.size <= targetBytes) finalResult else throw IllegalArgumentException("图片内容过于复杂，暂时无法达到该目标大小")
            } finally {
                if (current !== source) current.recycleSafely()
            }
        }
    }

    /**
     * Picks a quality from the input's byte size: above 12 MB it is 76, above 5 MB it is 80,
     * otherwise 84. JPEG inputs that may be resized go through Luban, and everything else goes
     * through compressJpeg with a 2560 px long-edge cap.
     */
    suspend fun smartCompress(input: File, outputDir: File, preserveResolution: Boolean): Result {
        requireReadableImage(input)
        ensureDirectory(outputDir)
        // Bounds come from the raw file before rotation; only the longer side is used, so
        // orientation does not change the result.
        val (width, height) = readBounds(input)
        val longEdge = maxOf(width, height)
        val quality = when {
            input.length() > 12L * 1024L * 1024L -> 76
            input.length() > 5L * 1024L * 1024L -> 80
            else -> 84
        }
        // The format is judged by file extension alone, not by content.
        val luban = input.extension.lowercase(Locale.ROOT) in setOf("jpg", "jpeg")
        if (!preserveResolution && luban) {
            val targetName = "图片压缩_${System.currentTimeMillis()}.jpg"
            val compressed = Luban.with()
                .load(input)
                .setOutPutDir(outputDir.absolutePath)
                .rename { targetName }
                .format(Bitmap.CompressFormat.JPEG)
                .quality(quality)
                .ignoreBy(102400L)
                .useDownSample(false)
                .get()
            // Output that is no smaller than the input is deleted and rejected, the same rule
            // compressJpeg applies.
            if (compressed.length() >= input.length()) {
                compressed.delete()
                throw IllegalArgumentException("原图已经足够小，本次压缩不会产生更优结果")
            }
            val (compressedWidth, compressedHeight) = readBounds(compressed)
            return Result(compressed, compressedWidth, compressedHeight, OutputFormat.JPEG, true)
        }
        return compressJpeg(input, outputDir, preserveResolution) { source ->
            // 长边超过 2560 时先按比例缩小再编码
            if (!preserveResolution && longEdge > 2560) {
                // The ratio uses the decoded bitmap's sides. Example: 6000x4000 gives 2560/6000 ≈
                // 0.427, which yields 2560x1707.
                val ratio = 2560f / maxOf(source.width, source.height)
                val resized = Bitmap.createScaledBitmap(
                    source,
                    (source.width * ratio).roundToInt(),
                    (source.height * ratio).roundToInt(),
                    true
                )
                try {
                    resized.encodeJpegBytes(quality)
                } finally {
                    resized.recycleSafely()
                }
            } else {
                source.encodeJpegBytes(quality)
            }
        }
    }

    /**
     * Shared pipeline for the compress paths: check, decode, encode via the lambda, write, then
     * re-read bounds. The resolution flag is not read here.
     */
    private suspend fun compressJpeg(
        input: File,
        outputDir: File,
        @Suppress("UNUSED_PARAMETER") preserveResolution: Boolean,
        encoder: suspend (Bitmap) -> ByteArray
    ): Result {
        requireReadableImage(input)
        ensureDirectory(outputDir)
        val source = decodeOriented(input)
        val output = File(outputDir, "图片压缩_${System.currentTimeMillis()}.jpg")
        return try {
            coroutineContext.ensureActive()
            val bytes = encoder(source)
            coroutineContext.ensureActive()
            // Compression must beat the original's byte length, or the call fails and nothing is
            // written.
            if (bytes.size >= input.length()) throw IllegalArgumentException("原图已经足够小，本次压缩不会产生更优结果")
            FileOutputStream(output).use { it.write(bytes) }
            val (width, height) = readBounds(output)
            Result(output, width, height, OutputFormat.JPEG, true)
        } catch (e: Throwable) {
            // Runs on any failure, including cancellation, even before the file was created.
            output.delete()
            throw e
        } finally {
            source.recycleSafely()
        }
    }

    /**
     * Binary search over qualities 8..96 for the highest one whose bytes fit the target. If
     * quality 8 already exceeds it, those oversized bytes are returned, so the caller can detect
     * the miss by size. About seven encodes follow the first, for example trying 52, then 74 or
     * 29.
     */
    private suspend fun Bitmap.searchQualityForTarget(targetBytes: Long): ByteArray {
        val minimum = encodeJpegBytes(MIN_TARGET_QUALITY)
        if (minimum.size > targetBytes) return minimum
        var low = MIN_TARGET_QUALITY
        var high = 96
        var best = minimum
        while (low <= high) {
            coroutineContext.ensureActive()
            val quality = (low + high) / 2
            val candidate = encodeJpegBytes(quality)
            if (candidate.size <= targetBytes) {
                best = candidate
                low = quality + 1
            } else {
                high = quality - 1
            }
        }
        return best
    }

    /**
     * JPEG has no alpha, so transparent bitmaps are flattened onto white first, and the temporary
     * copy is recycled after encoding.
     */
    private fun Bitmap.encodeJpegBytes(quality: Int): ByteArray {
        val output = withWhiteBackgroundIfNeeded()
        return try {
            ByteArrayOutputStream().use { stream ->
                if (!output.compress(Bitmap.CompressFormat.JPEG, quality, stream)) throw IllegalStateException("图片编码失败")
                stream.toByteArray()
            }
        } finally {
            if (output !== this) output.recycleSafely()
        }
    }

    private fun Bitmap.writeTo(output: File, format: OutputFormat, quality: Int) {
        val target = if (format == OutputFormat.JPEG) withWhiteBackgroundIfNeeded() else this
        try {
            FileOutputStream(output).use { stream ->
                val compressFormat = when (format) {
                    OutputFormat.JPEG -> Bitmap.CompressFormat.JPEG
                    OutputFormat.PNG -> Bitmap.CompressFormat.PNG
                    // API 30 and up use WEBP_LOSSY; older releases fall back to the deprecated
                    // WEBP constant.
                    OutputFormat.WEBP -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) Bitmap.CompressFormat.WEBP_LOSSY else @Suppress("DEPRECATION") Bitmap.CompressFormat.WEBP
                }
                // PNG is lossless, so quality is forced to 100.
                val effectiveQuality = if (format == OutputFormat.PNG) 100 else quality
                if (!target.compress(compressFormat, effectiveQuality, stream)) throw IllegalStateException("图片编码失败")
            }
        } finally {
            if (target !== this) target.recycleSafely()
        }
    }

    /**
     * Reads bounds first to choose a sample size, decodes as ARGB_8888, then applies the EXIF
     * mirror followed by the rotation. An unreadable EXIF block falls back to the identity matrix.
     */
    private fun decodeOriented(file: File): Bitmap {
        val bounds = readBounds(file)
        val sampleSize = calculateSampleSize(bounds.first, bounds.second)
        val bitmap = BitmapFactory.decodeFile(file.absolutePath, BitmapFactory.Options().apply {
            inSampleSize = sampleSize
            inPreferredConfig = Bitmap.Config.ARGB_8888
        }) ?: throw IllegalArgumentException("无法解析该图片，请选择 JPG、PNG、WebP 或系统支持的图片")
        val matrix = runCatching {
            ExifInterface(file).let { e ->
                Matrix().apply { if (e.isFlipped) postScale(-1f, 1f); postRotate(e.rotationDegrees.toFloat()) }
            }
        }.getOrDefault(Matrix())
        if (matrix.isIdentity) return bitmap
        val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        // Recycles the decoded bitmap only when createBitmap returned a new instance, never the
        // one being returned.
        if (rotated !== bitmap) bitmap.recycleSafely()
        return rotated
    }

    private fun readBounds(file: File): Pair<Int, Int> {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.absolutePath, options)
        // A bounds-only decode returns no bitmap; a file it cannot parse leaves the sides at zero
        // or below, which is treated as not an image.
        if (options.outWidth <= 0 || options.outHeight <= 0) throw IllegalArgumentException("所选文件不是可处理的图片")
        return options.outWidth to options.outHeight
    }

    private fun calculateSampleSize(width: Int, height: Int): Int {
        var sample = 1
        // Example: 12000x9000 is 108M pixels, and sample 2 gives 6000x4500 = 27M, which fits. The
        // Long product prevents Int overflow.
        while ((width / sample).toLong() * (height / sample) > MAX_DECODE_PIXELS) sample *= 2
        return sample
    }

    private fun Bitmap.withWhiteBackgroundIfNeeded(): Bitmap {
        // Opaque bitmaps are returned as-is, so callers compare identity before recycling.
        if (!hasAlpha()) return this
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { target ->
            Canvas(target).apply {
                drawColor(Color.WHITE)
                drawBitmap(this@withWhiteBackgroundIfNeeded, 0f, 0f, null)
            }
        }
    }

    private fun copyExifBestEffort(source: File, target: File) {
        runCatching {
            val sourceExif = ExifInterface(source)
            val targetExif = ExifInterface(target)
            // Only tags present in the source are written; missing ones are skipped rather than
            // cleared.
            EXIF_TAGS.forEach { tag -> sourceExif.getAttribute(tag)?.let { targetExif.setAttribute(tag, it) } }
            targetExif.saveAttributes()
        }
    }

    private fun requireReadableImage(file: File) {
        // Zero-length files are rejected along with missing or unreadable ones.
        if (!file.isFile || !file.canRead() || file.length() <= 0L) throw IllegalArgumentException("图片文件不存在或无法读取")
    }

    private fun ensureDirectory(dir: File) {
        // Fails only when the path is not already a directory and cannot be created.
        if (!dir.isDirectory && !dir.mkdirs()) throw IllegalStateException("无法创建图片处理目录")
    }

    private fun Bitmap.recycleSafely() {
        // Bitmaps can reach several finally blocks, so this guard makes recycling idempotent.
        if (!isRecycled) recycle()
    }

    /**
     * The extension names the converted output file.
     */
    enum class OutputFormat(val extension: String, val displayName: String) {
        JPEG("jpg", "JPG"),
        PNG("png", "PNG"),
        WEBP("webp", "WebP")
    }

    /**
     * Width and height describe the produced image; every construction in this object passes true
     * for optimized.
     */
    data class Result(
        val file: File,
        val width: Int,
        val height: Int,
        val format: OutputFormat,
        val optimized: Boolean
    )
}
