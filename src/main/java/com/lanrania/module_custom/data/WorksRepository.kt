/*
 * Keeps a private library of finished work files: each result is copied into an app-internal works
 * directory, and its metadata is stored as a JSON array under one SharedPreferences key. Local
 * files, plain text and content URIs all reach addFile, which copies the file and then appends a
 * record. The read, prune and write steps on that shared JSON are wrapped in @Synchronized methods
 * on this object. Every successful write posts a fresh timestamp to recordsChanged so observers
 * can reload, and a one-time pass can pull earlier exports from MediaStore into the library.
 */
package com.lanrania.module_custom.data

import android.content.Context
import android.content.ContentUris
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

object WorksRepository {

    private const val PREFERENCES_NAME = "completed_works"
    private const val RECORDS_KEY = "records"
    private const val SDK_MEDIA_MIGRATED_KEY = "sdk_media_migrated_v1"
    private const val WORKS_DIRECTORY = "works"
    /**
     * Each successful writeRecords posts System.nanoTime(), so observers get a new value per
     * change. postValue lets the write happen off the main thread.
     */
    private val mutableRecordsChanged = MutableLiveData(0L)
    val recordsChanged: LiveData<Long> = mutableRecordsChanged

    @Synchronized
    fun getRecords(context: Context): List<WorkRecord> {
        // Records whose file has vanished are dropped and the shorter list is written back. A
        // manual file deletion therefore also removes the record.
        val records = readRecords(context)
        val existingRecords = records.filter { it.file.isFile }
        if (existingRecords.size != records.size) {
            writeRecords(context, existingRecords)
        }
        // Newest first, by the createdAt that addFile stamped after copying.
        return existingRecords.sortedByDescending { it.createdAt }
    }

    @Synchronized
    fun addFile(
        context: Context,
        source: File,
        type: WorkType,
        displayName: String = source.name,
        mimeType: String,
        meta: String,
    ): WorkRecord {
        // The caller's source file is only read; it stays where it is.
        require(source.isFile) { "处理结果文件不存在" }
        // The millisecond time plus a random UUID keeps ids, and so destination file names,
        // distinct even when the same display name is saved twice.
        val id = "${System.currentTimeMillis()}_${UUID.randomUUID()}"
        val safeName = sanitizeName(displayName).ifBlank { "处理结果" }
        // The destination is "<id>_<safeName>" directly inside the works directory, which is the
        // layout deleteRecords checks before removing a file.
        val destination = File(worksDirectory(context), "${id}_$safeName")
        try {
            source.inputStream().buffered().use { input ->
                destination.outputStream().buffered().use { output ->
                    input.copyTo(output)
                }
            }
            // A copy is accepted only if its byte length equals the source's.
            check(destination.isFile && destination.length() == source.length()) {
                "无法保存作品文件"
            }
        } catch (error: Throwable) {
            // Removes a partial copy before the error is rethrown, so no unreferenced file is left
            // behind.
            destination.delete()
            throw error
        }

        val record = WorkRecord(
            id = id,
            type = type,
            name = safeName,
            mimeType = mimeType,
            filePath = destination.absolutePath,
            meta = meta,
            createdAt = System.currentTimeMillis(),
        )
        // Missing files are pruned here too, then the new record is appended at the end. Ordering
        // comes only from the sort in getRecords.
        val updated = readRecords(context).filter { it.file.isFile } + record
        try {
            writeRecords(context, updated)
        } catch (error: Throwable) {
            // If the record list can't be committed, the copied file is removed so that disk and
            // records stay in step.
            destination.delete()
            throw error
        }
        return record
    }

    @Synchronized
    @Throws(IOException::class)
    fun addText(context: Context, displayName: String, text: String, meta: String): WorkRecord {
        require(text.isNotBlank()) { "文本内容为空" }
        // The text goes into a temp file in the cache directory so it can follow the same copy
        // path as any other file.
        val temp = File.createTempFile("work_text_", ".txt", context.cacheDir)
        try {
            temp.writeText(text)
            return addFile(context, temp, WorkType.DOCUMENT, displayName, "text/plain", meta)
        } finally {
            // Runs whether or not addFile succeeded; by then addFile has made its own copy in the
            // works directory.
            temp.delete()
        }
    }

    @Throws(IOException::class)
    fun addUri(
        context: Context,
        uri: Uri,
        type: WorkType,
        operation: String,
    ): WorkRecord {
        val resolver = context.contentResolver
        var displayName: String? = null
        var reportedSize: Long? = null
        resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null)
            ?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                    // Either column may be absent from the provider, and a negative index means it
                    // is missing. SIZE is also treated as unknown when its value is null.
                    displayName = nameIndex.takeIf { it >= 0 }?.let(cursor::getString)
                    reportedSize = sizeIndex.takeIf { it >= 0 && !cursor.isNull(it) }?.let(cursor::getLong)
                }
            }

        // Fallback order is the provider's reported type, then a lookup from the display name's
        // lowercased extension, then the default for the type. For example, "Clip.MP4" with no
        // provider type looks up "mp4".
        val mimeType = resolver.getType(uri)
            ?: displayName
                ?.substringAfterLast('.', "")
                ?.lowercase(Locale.ROOT)
                ?.let(MimeTypeMap.getSingleton()::getMimeTypeFromExtension)
            ?: defaultMimeType(type)
        val fileExtension = MimeTypeMap.getSingleton()
            .getExtensionFromMimeType(mimeType)
            ?: defaultExtension(type)
        // A blank or missing display name is replaced with "<operation>_<millis>.<ext>".
        val saveName = displayName
            ?.takeIf(String::isNotBlank)
            ?: "${operation}_${System.currentTimeMillis()}.$fileExtension"

        val temp = File.createTempFile("sdk_result_", ".$fileExtension", context.cacheDir)
        try {
            // A null stream from the resolver becomes an IllegalStateException instead of an empty
            // file.
            resolver.openInputStream(uri)?.buffered()?.use { input ->
                temp.outputStream().buffered().use { output ->
                    input.copyTo(output)
                }
            } ?: throw IllegalStateException("无法读取处理结果")
            // Empty content is rejected before addFile is called.
            check(temp.length() > 0) { "处理结果为空" }
            return addFile(
                context = context,
                source = temp,
                type = type,
                displayName = saveName,
                mimeType = mimeType,
                meta = "$operation · ${formatBytes(reportedSize ?: temp.length())}",
            )
        } finally {
            // The temp copy is always removed. addFile has already copied it into the works
            // directory on success.
            temp.delete()
        }
    }

    /** One-time import of media this app previously exported to shared storage. */
    fun importExistingSdkExports(context: Context): Int {
        val preferences = preferences(context)
        // Once the flag is set, later calls return 0 without querying MediaStore.
        if (preferences.getBoolean(SDK_MEDIA_MIGRATED_KEY, false)) return 0

        // Existing entries are matched by name and byte length, so an export already in the
        // library is not imported again.
        val knownFiles = readRecords(context)
            .filter { it.file.isFile }
            .mapTo(hashSetOf()) { it.name to it.file.length() }
        var imported = 0
        listOf(
            Triple(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                Environment.DIRECTORY_MOVIES,
                WorkType.VIDEO,
            ),
            Triple(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                Environment.DIRECTORY_MUSIC,
                WorkType.AUDIO,
            ),
            Triple(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                Environment.DIRECTORY_PICTURES,
                WorkType.IMAGE,
            ),
        ).forEach { (collection, directory, type) ->
            runCatching {
                val projection = arrayOf(
                    MediaStore.MediaColumns._ID,
                    MediaStore.MediaColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.SIZE,
                )
                // On API 29 and up the match is on RELATIVE_PATH, for example
                // "Movies/<package>/%". Older versions match the absolute DATA path containing
                // "/Movies/<package>/".
                val (selection, arguments) = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    "${MediaStore.MediaColumns.RELATIVE_PATH} LIKE ?" to
                        arrayOf("$directory/${context.packageName}/%")
                } else {
                    "${MediaStore.MediaColumns.DATA} LIKE ?" to
                        arrayOf("%/$directory/${context.packageName}/%")
                }
                context.contentResolver.query(
                    collection,
                    projection,
                    selection,
                    arguments,
                    null,
                )?.use { cursor ->
                    val idIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)
                    val nameIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)
                    val sizeIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)
                    while (cursor.moveToNext()) {
                        val name = cursor.getString(nameIndex) ?: continue
                        val size = cursor.getLong(sizeIndex)
                        if ((name to size) in knownFiles) continue
                        // A failed import of one item is skipped, and the loop moves on to the
                        // next row.
                        val result = runCatching {
                            addUri(
                                context = context,
                                uri = ContentUris.withAppendedId(collection, cursor.getLong(idIndex)),
                                type = type,
                                operation = "历史处理结果",
                            )
                        }
                        if (result.isSuccess) {
                            // The pair is added so that a second row with the same name and size
                            // in the same pass is skipped.
                            knownFiles += name to size
                            imported += 1
                        }
                    }
                }
            }
        }
        // The flag is committed after all three collections have been scanned, whatever the number
        // of items imported or skipped.
        preferences.edit().putBoolean(SDK_MEDIA_MIGRATED_KEY, true).commit()
        return imported
    }

    @Synchronized
    @Throws(IOException::class)
    fun deleteRecords(context: Context, recordIds: Set<String>): Int {
        // An empty set returns at once, without reading or writing the stored records.
        if (recordIds.isEmpty()) return 0
        val directory = worksDirectory(context).canonicalFile
        var deleted = 0
        val remaining = readRecords(context).filter { record ->
            if (record.id !in recordIds) return@filter true
            runCatching {
                // Canonical paths resolve symbolic links and ".." segments before the parent is
                // compared with the works directory.
                val file = record.file.canonicalFile
                // Only files inside the works directory are removed from disk
                if (file.parentFile == directory && file.exists() && !file.delete()) {
                    throw IllegalStateException("无法删除 ${record.name}")
                }
            }.getOrThrow()
            deleted += 1
            false
        }
        writeRecords(context, remaining)
        return deleted
    }

    private fun worksDirectory(context: Context): File =
        File(context.filesDir, WORKS_DIRECTORY).apply {
            // Fails only when the directory is missing and mkdirs can't create it.
            if (!isDirectory && !mkdirs()) throw IllegalStateException("无法创建作品目录")
        }

    private fun preferences(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    private fun readRecords(context: Context): List<WorkRecord> {
        // When nothing has been stored yet, the result is an empty list.
        val text = preferences(context).getString(RECORDS_KEY, null) ?: return emptyList()
        return runCatching {
            JSONArray(text).let { array ->
                List(array.length()) { index ->
                    val item = array.getJSONObject(index)
                    // An entry whose type isn't a current WorkType constant becomes null and is
                    // filtered out, leaving the other entries intact.
                    val type = runCatching { WorkType.valueOf(item.getString("type")) }.getOrNull()
                        ?: return@List null
                    // The required keys (id, name, filePath) use getString. If any entry lacks
                    // one, the exception reaches the outer runCatching and the whole list reads as
                    // empty.
                    WorkRecord(
                        id = item.getString("id"),
                        type = type,
                        name = item.getString("name"),
                        mimeType = item.optString("mimeType", "application/octet-stream"),
                        filePath = item.getString("filePath"),
                        meta = item.optString("meta"),
                        createdAt = item.optLong("createdAt"),
                    )
                }.filterNotNull()
            }
        }.getOrDefault(emptyList())
    }

    private fun writeRecords(context: Context, records: List<WorkRecord>) {
        val array = JSONArray()
        records.forEach { record ->
            array.put(
                JSONObject().apply {
                    put("id", record.id)
                    put("type", record.type.name)
                    put("name", record.name)
                    put("mimeType", record.mimeType)
                    put("filePath", record.filePath)
                    put("meta", record.meta)
                    put("createdAt", record.createdAt)
                },
            )
        }
        val saved = preferences(context)
            .edit()
            .putString(RECORDS_KEY, array.toString())
            .commit()
        // commit() writes synchronously and reports failure; observers are notified only after a
        // successful save.
        if (!saved) throw IllegalStateException("无法保存作品记录")
        mutableRecordsChanged.postValue(System.nanoTime())
    }

    /**
     * Backslash, slash, : * ? " < > | and control characters become "_", and the result is cut to
     * 120 characters. For example, "a/b:c.mp4" becomes "a_b_c.mp4".
     */
    private fun sanitizeName(value: String): String =
        value.replace(Regex("[\\\\/:*?\"<>|\\u0000-\\u001F]"), "_").take(120)

    private fun defaultMimeType(type: WorkType): String = when (type) {
        WorkType.VIDEO -> "video/mp4"
        WorkType.AUDIO -> "audio/mpeg"
        WorkType.IMAGE -> "image/jpeg"
        WorkType.DOCUMENT -> "application/octet-stream"
    }

    private fun defaultExtension(type: WorkType): String = when (type) {
        WorkType.VIDEO -> "mp4"
        WorkType.AUDIO -> "mp3"
        WorkType.IMAGE -> "jpg"
        WorkType.DOCUMENT -> "bin"
    }

    /**
     * Thresholds are binary: 1536 bytes gives "1.5 KB" and 1048576 gives "1.0 MB". String.format
     * uses the default locale, so the decimal separator may differ.
     */
    private fun formatBytes(bytes: Long): String = when {
        bytes >= 1_048_576 -> String.format("%.1f MB", bytes / 1_048_576f)
        bytes >= 1024 -> String.format("%.1f KB", bytes / 1024f)
        else -> "$bytes B"
    }
}
