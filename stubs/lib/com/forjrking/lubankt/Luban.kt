/*
 * Stand-in for KLuban (com.github.forJrking:KLuban, com.forjrking.lubankt.Luban), which no
 * registry serves. Only the calls ImageProcessor.smartCompress makes: a blocking builder that
 * shrinks a photo by Luban's sample rule and writes it as an image at the given quality.
 */
package com.forjrking.lubankt

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface
import java.io.File
import kotlin.math.ceil

object Luban {
    fun with() = Builder()

    class Builder {
        private var input: File? = null
        private var outputDir: String? = null
        private var rename: (String) -> String = { it }
        private var format = Bitmap.CompressFormat.JPEG
        private var quality = 75
        private var ignoreBytes = 100L * 1024
        private var downSample = true

        fun load(file: File) = apply { input = file }
        fun setOutPutDir(dir: String) = apply { outputDir = dir }
        fun rename(block: (String) -> String) = apply { rename = block }
        fun format(value: Bitmap.CompressFormat) = apply { format = value }
        fun quality(value: Int) = apply { quality = value }
        fun ignoreBy(bytes: Long) = apply { ignoreBytes = bytes }
        fun useDownSample(value: Boolean) = apply { downSample = value }

        /** Compresses on the calling thread; throws when the input can't be read or written. */
        fun get(): File {
            val source = requireNotNull(input) { "no input" }
            val dir = File(requireNotNull(outputDir) { "no output dir" }).apply { mkdirs() }
            val output = File(dir, rename(source.name))
            // Small inputs are passed through as a copy, never as the input itself.
            if (source.length() <= ignoreBytes) return source.copyTo(output, overwrite = true)

            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(source.absolutePath, bounds)
            require(bounds.outWidth > 0 && bounds.outHeight > 0) { "not an image: ${source.name}" }
            val sample = sampleSize(bounds.outWidth, bounds.outHeight)
            val decoded = BitmapFactory.decodeFile(source.absolutePath, BitmapFactory.Options().apply {
                if (downSample) inSampleSize = sample
            }) ?: throw IllegalArgumentException("cannot decode ${source.name}")
            val matrix = runCatching {
                ExifInterface(source).let { e ->
                    Matrix().apply { if (e.isFlipped) postScale(-1f, 1f); postRotate(e.rotationDegrees.toFloat()) }
                }
            }.getOrDefault(Matrix())
            if (!downSample) matrix.preScale(1f / sample, 1f / sample)
            val bitmap = if (matrix.isIdentity) decoded
            else Bitmap.createBitmap(decoded, 0, 0, decoded.width, decoded.height, matrix, true)
            output.outputStream().use { check(bitmap.compress(format, quality, it)) { "encode failed" } }
            return output
        }

        /** Luban's rule: how much a photo of this size is reduced, by its long side and aspect. */
        private fun sampleSize(width: Int, height: Int): Int {
            val w = if (width % 2 == 1) width + 1 else width
            val h = if (height % 2 == 1) height + 1 else height
            val longSide = maxOf(w, h)
            val scale = minOf(w, h).toDouble() / longSide
            return when {
                scale > 0.5625 -> when {
                    longSide < 1664 -> 1
                    longSide < 4990 -> 2
                    longSide < 10240 -> 4
                    else -> maxOf(1, longSide / 1280)
                }
                scale > 0.5 -> maxOf(1, longSide / 1280)
                else -> ceil(longSide / (1280.0 / scale)).toInt()
            }
        }
    }
}
