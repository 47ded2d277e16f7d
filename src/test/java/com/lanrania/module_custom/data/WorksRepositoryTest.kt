package com.lanrania.module_custom.data

import android.content.Context
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WorksRepositoryTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun addedFileIsListedAndDeleted() {
        val source = File(context.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(2048) { it.toByte() }) }

        val record = WorksRepository.addFile(context, source, WorkType.VIDEO, mimeType = "video/mp4", meta = "视频剪切")

        val listed = WorksRepository.getRecords(context)
        assertEquals(listOf(record.id), listed.map { it.id })
        assertEquals("clip.mp4", listed[0].name)
        assertTrue(source.readBytes().contentEquals(listed[0].file.readBytes()))

        assertEquals(1, WorksRepository.deleteRecords(context, setOf(record.id)))
        assertTrue(WorksRepository.getRecords(context).isEmpty())
        assertFalse(record.file.exists())
    }
}
