package com.lanrania.module_custom.transcription

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import com.lanrania.module_custom.data.WorkType
import com.lanrania.module_custom.data.WorksRepository
import com.lanrania.module_custom.databinding.ItemMediaPickerBinding
import com.lanrania.module_custom.ui.activity.AudioTranscriptionResultActivity
import com.lanrania.module_custom.ui.activity.MediaPickerActivity
import com.lanrania.module_custom.ui.activity.VideoTranscriptionPreviewActivity
import com.lanrania.module_custom.ui.activity.VideoTranscriptionResultActivity
import java.io.File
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
import org.robolectric.shadows.ShadowToast
import stubs.host.HostStandIns
import stubs.lib.Ffmpeg
import testsupport.MainLooper.idle
import testsupport.MainLooper.waitFor

@RunWith(RobolectricTestRunner::class)
class TranscriptionTest {

    private val app = RuntimeEnvironment.getApplication()
    private val dir = File(app.cacheDir, "media").apply { mkdirs() }

    @Before
    fun setUp() = HostStandIns.install()

    @Test
    fun pickerListsSearchesAndReturnsTheChosenVideo() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO)
        val movies = File(Environment.getExternalStorageDirectory(), "Movies").apply { mkdirs() }
        for (name in listOf("Beach Trip.mp4", "lecture.mp4")) {
            ffmpeg("-f", "lavfi", "-i", "color=c=green:s=64x48:r=5", "-t", "2", "-c:v", "mpeg4", File(movies, name).path)
        }
        val picker = Robolectric.buildActivity(MediaPickerActivity::class.java,
            MediaPickerActivity.createIntent(app, MediaPickerActivity.MediaType.VIDEO)).setup().get()
        val b = picker.binding
        assertEquals("选择视频", b.tvPageTitle.text.toString())
        waitFor { b.rvMedia.adapter!!.itemCount == 2 }
        b.etSearch.setText("BEACH")
        b.rvMedia.measure(0, 0)
        b.rvMedia.layout(0, 0, 1000, 2000)
        assertEquals(1, b.rvMedia.adapter!!.itemCount)
        val row = ItemMediaPickerBinding.bind(b.rvMedia.getChildAt(0))
        assertEquals("Beach Trip.mp4", row.tvMediaName.text.toString())
        assertTrue(row.tvMediaMeta.text.toString(), row.tvMediaMeta.text.startsWith("00:02 · "))
        assertFalse(b.btnConfirm.isEnabled)
        row.root.performClick()
        assertEquals("已选择：Beach Trip.mp4", b.tvSelectedName.text.toString())
        b.btnConfirm.performClick()
        val data = shadowOf(picker).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertEquals("VIDEO", data.getStringExtra("media_picker_result_type"))
        val uri = Uri.parse(data.getStringExtra("media_picker_result_uri"))
        assertEquals("content://media/external/video/media", uri.toString().substringBeforeLast('/'))
        b.etSearch.setText("nothing like this")
        assertEquals(View.VISIBLE, b.emptyGroup.visibility)
    }

    @Test
    fun pickerWithoutAccessOffersBrowsingFiles() {
        val picker = Robolectric.buildActivity(MediaPickerActivity::class.java,
            MediaPickerActivity.createIntent(app, MediaPickerActivity.MediaType.AUDIO)).setup().get()
        assertEquals(View.VISIBLE, picker.binding.permissionGroup.visibility)
        picker.binding.btnPermissionBrowse.performClick()
        val request = shadowOf(picker).nextStartedActivityForResult.intent
        assertEquals("audio/*", request.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)!!.single())
        val picked = Uri.fromFile(speech("hello"))
        shadowOf(picker).receiveResult(request, Activity.RESULT_OK, Intent().setData(picked))
        assertEquals(picked.toString(), shadowOf(picker).resultIntent.getStringExtra("media_picker_result_uri"))
        assertEquals("AUDIO", shadowOf(picker).resultIntent.getStringExtra("media_picker_result_type"))
    }

    @Test
    fun speechInVideoBecomesEditableTextAndExportsAsWork() {
        val video = File(dir, "speech.mp4")
        ffmpeg("-f", "lavfi", "-i", "color=c=blue:s=160x120:r=10", "-i", speech("open the door and turn on the light").path,
            "-shortest", "-c:v", "mpeg4", "-c:a", "aac", "-ar", "44100", "-ac", "2", video.path)
        transcribe(Uri.fromFile(video), isAudio = false)
        val started = started(VideoTranscriptionResultActivity::class.java)
        val result = started.get()
        var b = result.binding
        val text = b.etTranscript.text.toString()
        assertTrue(text, text.contains("open the door"))
        assertEquals("${text.count { !it.isWhitespace() }} 字 · 可直接编辑", b.tvTextCount.text.toString())

        b.previewContainer.performClick()
        assertEquals(View.GONE, b.tvPlayHint.visibility)

        b.btnCopy.performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(text.trim(), clipboard.primaryClip!!.getItemAt(0).text.toString())

        b.btnShare.performClick()
        val chooser = shadowOf(result).nextStartedActivity
        assertEquals(text.trim(), chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT))

        b.btnExport.performClick()
        shadowOf(result).receiveResult(shadowOf(result).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertEquals("已取消导出", ShadowToast.getTextOfLatestToast())
        b.btnExport.performClick()
        val request = shadowOf(result).nextStartedActivityForResult.requestCode
        started.recreate()   // e.g. turned while the file picker is open
        b = started.get().binding
        val out = File(dir, "out.txt")
        started.get().activityResultRegistry.dispatchResult(request, Activity.RESULT_OK, Intent().setData(Uri.fromFile(out)))
        assertEquals(text.trim(), out.readText())
        val work = WorksRepository.getRecords(app).single()
        assertEquals(WorkType.DOCUMENT, work.type)
        assertEquals(text.trim(), work.file.readText())
        assertEquals("文本已导出并加入作品", ShadowToast.getTextOfLatestToast())

        b.etTranscript.setText(" a b\nc ")
        assertEquals("3 字 · 可直接编辑", b.tvTextCount.text.toString())
        b.etTranscript.setText(" \n")
        assertFalse(b.btnCopy.isEnabled || b.btnExport.isEnabled || b.btnShare.isEnabled)
    }

    @Test
    fun speechInAudioBecomesTextWithPlaybackBar() {
        transcribe(Uri.fromFile(speech("hello well this is a test of speech recognition")), isAudio = true)
        val result = next(AudioTranscriptionResultActivity::class.java)
        val b = result.binding
        assertTrue(b.etTranscript.text.toString(), b.etTranscript.text.contains("test of speech recognition"))
        assertEquals(View.GONE, b.previewContainer.visibility)
        val bar = b.audioPlayerBar
        idle()
        assertEquals("准备就绪", bar.tvAudioStatus.text.toString())
        assertEquals("00:03", bar.tvAudioTotal.text.toString())
        bar.btnAudioPlay.performClick()
        assertEquals("播放中", bar.tvAudioStatus.text.toString())
        assertEquals("❚❚", bar.btnAudioPlay.text.toString())
        bar.btnAudioPlay.performClick()
        assertEquals("已暂停", bar.tvAudioStatus.text.toString())
        // A drag while paused seeks on release and the status says paused again.
        val seek = shadowOf(bar.seekAudio).onSeekBarChangeListener
        seek.onStartTrackingTouch(bar.seekAudio)
        bar.seekAudio.progress = 1500
        seek.onProgressChanged(bar.seekAudio, 1500, true)
        assertEquals("拖动中", bar.tvAudioStatus.text.toString())
        seek.onStopTrackingTouch(bar.seekAudio)
        assertEquals("已暂停", bar.tvAudioStatus.text.toString())
        assertEquals("00:01", bar.tvAudioCurrent.text.toString())
    }

    @Test
    fun materialThatCannotBeTranscribedShowsWhy() {
        // Over 15 minutes: refused before transcription.
        val long = File(dir, "long.m4a")
        ffmpeg("-f", "lavfi", "-i", "anullsrc=r=8000:cl=mono", "-t", "901", "-c:a", "aac", "-b:a", "8k", long.path)
        val preview = open(Uri.fromFile(long), isAudio = true)
        waitFor { preview.binding.tvTime.text.toString() != "--:--" }
        assertEquals("15:01", preview.binding.tvTime.text.toString())
        assertEquals("单次最多支持 15 分钟素材，请裁剪后重试。", preview.binding.tvError.text.toString())
        assertFalse(preview.binding.btnTranscribe.isEnabled)

        // A video without sound.
        val mute = File(dir, "mute.mp4")
        ffmpeg("-f", "lavfi", "-i", "color=c=red:s=160x120:r=10", "-t", "2", "-c:v", "mpeg4", "-an", mute.path)
        assertEquals("未找到音频轨道", transcribe(Uri.fromFile(mute), isAudio = false).binding.tvError.text.toString())

        // Silence: the service answers an error, which the page shows, and the button works again.
        val silence = File(dir, "silence.wav")
        ffmpeg("-f", "lavfi", "-i", "anullsrc=r=16000:cl=mono", "-t", "2", silence.path)
        val failed = transcribe(Uri.fromFile(silence), isAudio = true)
        assertEquals("speech quality error.", failed.binding.tvError.text.toString())
        assertTrue(failed.binding.btnTranscribe.isEnabled)
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    private fun speech(words: String): File {
        val wav = File(dir, words.hashCode().toString() + ".wav")
        assertEquals(0, ProcessBuilder("flite", "-voice", "rms", "-t", words, "-o", wav.path).start().waitFor())
        return wav
    }

    private fun ffmpeg(vararg args: String) = assertEquals(0, Ffmpeg.run(*args))

    // Started from an activity, as HomeFragment does with the picker's answer.
    private fun open(uri: Uri, isAudio: Boolean): VideoTranscriptionPreviewActivity {
        VideoTranscriptionPreviewActivity.start(Robolectric.buildActivity(Activity::class.java).setup().get(), uri, isAudio)
        return next(VideoTranscriptionPreviewActivity::class.java)
    }

    // Starts the preview as the picker's result does, taps transcribe and waits for the answer.
    private fun transcribe(uri: Uri, isAudio: Boolean): VideoTranscriptionPreviewActivity {
        val preview = open(uri, isAudio)
        preview.binding.btnTranscribe.performClick()
        waitFor { preview.binding.progressGroup.visibility != View.VISIBLE }
        return preview
    }

    private fun <T : Activity> next(type: Class<T>): T = started(type).get()

    private fun <T : Activity> started(type: Class<T>): ActivityController<T> {
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup()
    }

}
