package com.lanrania.module_custom.ui

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.provider.OpenableColumns
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.lanrania.module_custom.data.WorkRecord
import com.lanrania.module_custom.data.WorkType
import com.lanrania.module_custom.data.WorksExportReceiver
import com.lanrania.module_custom.data.WorksRepository
import com.lanrania.module_custom.databinding.FragmentWorksLayoutBinding
import com.lanrania.module_custom.databinding.ItemWorkResultLayoutBinding
import com.lanrania.module_host.MainActivity
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.host.HostStandIns
import testsupport.MainLooper.idle
import testsupport.MainLooper.toast

/** The Works tab (作品) as MainActivity hosts it, on files the tests make. */
@RunWith(RobolectricTestRunner::class)
class WorksFragmentTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var controller: ActivityController<MainActivity>

    @Before
    fun setUp() {
        HostStandIns.install()
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()) // the framework's "today" is the app's
    }

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
    }

    @Test
    fun listsNewestFirstAndFiltersByType() {
        work("clip.mp4", WorkType.VIDEO, "video/mp4")
        work("a.jpg", WorkType.IMAGE, "image/jpeg")
        work("b.png", WorkType.IMAGE, "image/png")
        val b = start()

        assertEquals(listOf("b.png", "a.jpg", "clip.mp4"), names(b))
        assertEquals("共 3 个作品", b.tvWorkCount.text.toString())
        assertTrue(rows(b)[0].tvResultTime.text.startsWith("今天 "))
        assertEquals(listOf(true, true, false), rows(b).map { it.vWorkDivider.visibility == View.VISIBLE })

        b.tvFilterImage.performClick()
        assertEquals(listOf("b.png", "a.jpg"), names(b))
        assertEquals(listOf(false, false, false, true, false),
            listOf(b.tvFilterAll, b.tvFilterVideo, b.tvFilterAudio, b.tvFilterImage, b.tvFilterDocument).map { it.isSelected })

        b.tvFilterAudio.performClick()
        assertEquals(0, b.llWorkResults.childCount)
        assertTrue(b.llEmptyWorks.isShown)
        assertEquals("暂无音频作品", b.tvEmptyWorksTitle.text.toString())
    }

    @Test
    fun sharesSelectedWorksWithReadGrants() {
        val video = work("clip.mp4", WorkType.VIDEO, "video/mp4")
        val image = work("a.jpg", WorkType.IMAGE, "image/jpeg")
        val b = start()

        rows(b)[0].root.performLongClick()
        assertEquals("已选择 1 项", b.tvWorksTitle.text.toString())
        rows(b)[1].root.performClick()
        assertEquals("✓", rows(b)[1].tvSelectionIndicator.text.toString())
        b.tvShareSelectedWorks.performClick()

        val sent = chosen()
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.action)
        assertEquals("*/*", sent.type)
        assertTrue(sent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        val uris = (0 until sent.clipData!!.itemCount).map { sent.clipData!!.getItemAt(it).uri }
        assertEquals(listOf("com.zenlavex.zhuanh.provider"), uris.map { it.authority }.distinct())
        assertEquals(listOf(image, video).map { it.file.name to it.file.length() }, uris.map { served(it) })
    }

    @Test
    fun batchDeleteRemovesRecordsAndFiles() {
        val works = listOf(work("clip.mp4", WorkType.VIDEO, "video/mp4"), work("a.jpg", WorkType.IMAGE, "image/jpeg"))
        val b = start()

        b.tvSelectWorks.performClick()
        b.tvSelectAllWorks.performClick()
        assertEquals("取消全选", b.tvSelectAllWorks.text.toString())
        b.tvDeleteSelectedWorks.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()

        assertEquals("已删除 2 个作品", toast())
        assertTrue(works.none { it.file.exists() })
        assertTrue(WorksRepository.getRecords(app).isEmpty())
        assertEquals("还没有作品", b.tvEmptyWorksTitle.text.toString())
        assertEquals("选择", b.tvSelectWorks.text.toString())
        assertFalse(b.tvSelectWorks.isEnabled)
    }

    @Test
    fun exportBroadcastRecordsAWork() {
        val b = start()
        val pdf = File(app.cacheDir, "merged.pdf").apply { writeBytes(ByteArray(2048)) }

        app.sendBroadcast(Intent(WorksExportReceiver.ACTION_EXPORT_COMPLETED).setPackage(app.packageName)
            .putExtra(WorksExportReceiver.EXTRA_FILE_PATH, pdf.path)
            .putExtra(WorksExportReceiver.EXTRA_WORK_TYPE, "DOCUMENT")
            .putExtra(WorksExportReceiver.EXTRA_OPERATION, "PDF 合并"))
        until { names(b).isNotEmpty() }

        assertEquals("application/pdf", WorksRepository.getRecords(app).single().mimeType)
        assertEquals(listOf("merged.pdf"), names(b))
        assertEquals("PDF 合并 · 2.0 KB", rows(b)[0].tvResultMeta.text.toString())
    }

    @Test
    fun opensAWorkAndPrunesOneWhoseFileIsGone() {
        val kept = work("song.mp3", WorkType.AUDIO, "audio/mpeg")
        val gone = work("clip.mp4", WorkType.VIDEO, "video/mp4")
        val b = start()

        rows(b)[1].root.performClick()
        val view = chosen()
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("audio/mpeg", view.type)
        assertTrue(view.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertEquals(kept.file.name to kept.file.length(), served(view.data!!))

        gone.file.delete()
        rows(b)[0].root.performClick()
        idle()
        assertEquals("文件已不存在", toast())
        assertEquals(listOf("song.mp3"), names(b))
        assertEquals(listOf(kept.id), WorksRepository.getRecords(app).map { it.id })
    }

    @Test
    fun importsEarlierExportsOnce() {
        val pictures = File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES)
        File(pictures, app.packageName).apply { mkdirs() }.resolve("old.jpg").writeBytes(ByteArray(3000) { 7 })
        File(pictures, "Other").apply { mkdirs() }.resolve("else.jpg").writeBytes(ByteArray(3000))
        val b = start()
        until { names(b).isNotEmpty() }

        assertEquals(listOf("old.jpg"), names(b))
        assertEquals("历史处理结果 · 2.9 KB", rows(b)[0].tvResultMeta.text.toString())
        assertEquals(0, WorksRepository.importExistingSdkExports(app))
    }

    private fun work(name: String, type: WorkType, mimeType: String): WorkRecord {
        val source = File(app.cacheDir, name).apply { writeBytes(ByteArray(1500) { it.toByte() } + name.toByteArray()) }
        Thread.sleep(5) // distinct createdAt, so "newest first" is defined
        return WorksRepository.addFile(app, source, type, mimeType = mimeType, meta = "test")
    }

    private fun start(): FragmentWorksLayoutBinding {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        controller = Robolectric.buildActivity(MainActivity::class.java, launch).setup()
        // initData imports earlier exports on IO, then reloads on the main thread.
        repeat(10) { idle(); Thread.sleep(20) }
        return controller.get().supportFragmentManager.fragments.filterIsInstance<WorksFragment>().single().binding
    }

    /** Work on other threads (IO, the receiver's executor) reports to the main thread. */
    private fun until(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (idle().let { !done() } && System.currentTimeMillis() < deadline) Thread.sleep(20)
    }

    private fun rows(b: FragmentWorksLayoutBinding) =
        (0 until b.llWorkResults.childCount).map { ItemWorkResultLayoutBinding.bind(b.llWorkResults.getChildAt(it)) }

    private fun names(b: FragmentWorksLayoutBinding) = rows(b).map { it.tvResultName.text.toString() }

    private fun chosen(): Intent {
        val chooser = shadowOf(controller.get()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
    }

    /** Name and size of the file the FileProvider serves for the Uri. */
    private fun served(uri: Uri) = app.contentResolver.query(uri, null, null, null, null)!!.use {
        it.moveToFirst()
        it.getString(it.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)) to it.getLong(it.getColumnIndexOrThrow(OpenableColumns.SIZE))
    }

}
