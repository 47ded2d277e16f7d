/*
 * Turns an export-completed broadcast into a repository entry for the exported file. onReceive
 * checks the action, path and work-type extras, then records the file on one shared background
 * thread while goAsync keeps the broadcast open. MIME type comes from the extension or a per-type
 * default; meta pairs the operation label with a readable size.
 */
package com.lanrania.module_custom.data

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.webkit.MimeTypeMap
import java.io.File
import java.util.Locale
import java.util.concurrent.Executors

class WorksExportReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != ACTION_EXPORT_COMPLETED) return

        val path = intent.getStringExtra(EXTRA_FILE_PATH) ?: return
        val operation = intent.getStringExtra(EXTRA_OPERATION).orEmpty().ifBlank { "文件处理" }
        // Unknown type names make valueOf throw; runCatching turns that into null, and the
        // broadcast is dropped.
        val type = intent.getStringExtra(EXTRA_WORK_TYPE)?.let { encoded ->
            runCatching { WorkType.valueOf(encoded) }.getOrNull()
        } ?: return

        // Keep the broadcast alive while the file is recorded off the main thread
        val pendingResult = goAsync()
        executor.execute {
            try {
                val file = File(path)
                // Missing files, directories and empty files are skipped silently, but finish
                // still runs in the finally block.
                if (file.isFile && file.length() > 0L) {
                    val extension = file.extension.lowercase(Locale.ROOT)
                    val mimeType = MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(extension)
                        ?: defaultMimeType(type)
                    WorksRepository.addFile(
                        context = context.applicationContext,
                        source = file,
                        type = type,
                        displayName = file.name,
                        mimeType = mimeType,
                        meta = "$operation · ${formatBytes(file.length())}"
                    )
                }
            } finally {
                pendingResult.finish()
            }
        }
    }

    /**
     * Used only when MimeTypeMap has no mapping for the extension, for example a file with no
     * extension.
     */
    private fun defaultMimeType(type: WorkType): String {
        return when (type) {
            WorkType.VIDEO -> "video/mp4"
            WorkType.AUDIO -> "audio/mpeg"
            WorkType.IMAGE -> "image/jpeg"
            WorkType.DOCUMENT -> "application/pdf"
        }
    }

    private fun formatBytes(bytes: Long): String {
        return when {
            // Example: 1,572,864 bytes gives "1.5 MB", 2048 gives "2.0 KB", and 1023 gives "1023
            // B".
            bytes >= 1024 * 1024 -> String.format("%.1f MB", bytes / (1024f * 1024f))
            bytes >= 1024 -> String.format("%.1f KB", bytes / 1024f)
            else -> "$bytes B"
        }
    }

    companion object {
        const val ACTION_EXPORT_COMPLETED = "com.lanrania.module_custom.action.FILE_EXPORT_COMPLETED"
        const val EXTRA_FILE_PATH = "file_path"
        const val EXTRA_WORK_TYPE = "work_type"
        const val EXTRA_OPERATION = "operation"

        /**
         * A single thread runs every addFile call across broadcasts, so records are written one
         * after another.
         */
        private val executor = Executors.newSingleThreadExecutor()
    }
}
