/*
 * Shows an audio transcript passed in by start() as editable text, with a playback bar for the
 * source audio, and lets the user copy, export or share the text. Each edit recounts the text and
 * turns the three action buttons on or off, and each action reads the trimmed text afresh. Export
 * is split in two steps: exportText stores the text and file name in fields and launches the
 * document picker, and the launcher's callback writes the file and then records it in
 * WorksRepository. The playback controller is created in initView, paused in onPause and released
 * in onDestroy.
 */
package com.lanrania.module_custom.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.lanrania.lib_base.activity.BaseActivity
import com.lanrania.module_custom.R
import com.lanrania.module_custom.data.TextMetrics
import com.lanrania.module_custom.data.WorksRepository
import com.lanrania.module_custom.databinding.ActivityVideoTranscriptionResultBinding
import com.lanrania.module_custom.ui.widget.AudioPlaybackController

/**
 * 音频转文字结果页：展示可编辑的识别文本，支持复制、导出和分享。
 */
class AudioTranscriptionResultActivity : BaseActivity<ActivityVideoTranscriptionResultBinding>() {

    /**
     * Registered as a field initializer because the Activity Result API needs launchers registered
     * before the activity starts; the callback reads pendingExportText and pendingExportName,
     * which exportText sets just before launching.
     */
    private val createTextFile: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.CreateDocument("text/plain")
    ) { uri ->
        if (uri == null) {
            // A null URI means the user closed the picker without choosing a file.
            Toast.makeText(this, "已取消导出", Toast.LENGTH_SHORT).show()
            return@registerForActivityResult
        }
        runCatching {
            // If openOutputStream returns null, the elvis branch calls error(), which throws
            // inside runCatching, so the user sees the export failure toast rather than a silent
            // no-op.
            contentResolver.openOutputStream(uri)?.bufferedWriter(Charsets.UTF_8)?.use { writer ->
                writer.write(pendingExportText)
            } ?: error("无法创建文件")
        }.onSuccess {
            // The repository save has its own runCatching so that a failed record does not turn an
            // already written file into an export failure; the toast tells the two outcomes apart.
            val saveResult = runCatching {
                WorksRepository.addText(
                    this,
                    pendingExportName,
                    pendingExportText,
                    "音频转写 · ${TextMetrics.nonWhitespaceCount(pendingExportText)} 字"
                )
            }
            Toast.makeText(
                this,
                if (saveResult.isSuccess) "文本已导出并加入作品" else "文本已导出，作品记录保存失败",
                Toast.LENGTH_SHORT
            ).show()
        }.onFailure {
            Toast.makeText(this, "导出失败，请重试", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Assigned only after the URI extra passes the blank check; when it fails, the activity
     * finishes before this is set and before the player is created.
     */
    private lateinit var audioUri: Uri
    /**
     * Nullable so that onDestroy can skip release when initView returned early, and so the
     * controller is dropped after release.
     */
    private var audioPlayer: AudioPlaybackController? = null
    private var pendingExportText = ""
    private var pendingExportName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // Restored before super so a picker result delivered after recreation sees these values.
        pendingExportText = savedInstanceState?.getString(STATE_EXPORT_TEXT).orEmpty()
        pendingExportName = savedInstanceState?.getString(STATE_EXPORT_NAME).orEmpty()
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(STATE_EXPORT_TEXT, pendingExportText)
        outState.putString(STATE_EXPORT_NAME, pendingExportName)
    }

    override fun createViewBinding(): ActivityVideoTranscriptionResultBinding =
        ActivityVideoTranscriptionResultBinding.inflate(layoutInflater)

    override fun initView() {
        applyWhiteStatusBarWithDarkIcons()
        // A missing or blank extra ends the page at once, since there is no audio to play.
        val uriText = intent.getStringExtra(EXTRA_URI)
        if (uriText.isNullOrBlank()) {
            Toast.makeText(this, "音频信息丢失，请重新转写", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        audioUri = Uri.parse(uriText)
        scheduleToolPageInsets(binding.pageRoot)
        binding.tvResultTitle.text = "音频转写结果"
        binding.tvResultSubtitle.text = "已生成音频文本，可继续编辑和加工"
        binding.tvResultStatus.text = "音频"
        binding.previewContainer.visibility = View.GONE
        binding.audioPlayerBar.root.visibility = View.VISIBLE
        // A missing transcript becomes an empty string; the following updateTextCount then
        // disables copy, export and share.
        binding.etTranscript.setText(intent.getStringExtra(EXTRA_TEXT).orEmpty())
        updateTextCount()

        // Registered after the initial setText, which is why the first count is taken by the
        // explicit call above.
        binding.etTranscript.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                updateTextCount()
            }
        })

        binding.ivBack.setOnClickListener { finish() }
        binding.btnCopy.setOnClickListener { copyText() }
        binding.btnExport.setOnClickListener { exportText() }
        binding.btnShare.setOnClickListener { shareText() }

        audioPlayer = AudioPlaybackController(
            context = this,
            playButton = binding.audioPlayerBar.btnAudioPlay,
            seekBar = binding.audioPlayerBar.seekAudio,
            currentTimeView = binding.audioPlayerBar.tvAudioCurrent,
            totalTimeView = binding.audioPlayerBar.tvAudioTotal,
            statusView = binding.audioPlayerBar.tvAudioStatus,
            titleView = binding.audioPlayerBar.tvAudioTitle
        ).apply {
            // The string resource is handed to the controller together with the URI.
            bindUri(audioUri, getString(R.string.audio_source_default))
        }
    }

    override fun initData() = Unit

    /**
     * Copy, export and share all use this trimmed text, while the count shown on screen comes from
     * TextMetrics applied to the untrimmed editor content.
     */
    private fun currentText(): String = binding.etTranscript.text?.toString().orEmpty().trim()

    private fun copyText() {
        val text = currentText()
        if (text.isBlank()) {
            Toast.makeText(this, "暂无可复制文本", Toast.LENGTH_SHORT).show()
            return
        }
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("音频转写文本", text))
        Toast.makeText(this, "已复制到剪贴板", Toast.LENGTH_SHORT).show()
    }

    private fun exportText() {
        pendingExportText = currentText()
        if (pendingExportText.isBlank()) {
            Toast.makeText(this, "暂无可导出文本", Toast.LENGTH_SHORT).show()
            return
        }
        // The suggested name carries the current millisecond time, so repeated exports propose
        // distinct names; the user may still change it in the picker.
        pendingExportName = "音频转写_${System.currentTimeMillis()}.txt"
        createTextFile.launch(pendingExportName)
    }

    private fun shareText() {
        val text = currentText()
        if (text.isBlank()) {
            Toast.makeText(this, "暂无可分享文本", Toast.LENGTH_SHORT).show()
            return
        }
        sharePlainText(text, "分享转写文本")
    }

    private fun sharePlainText(text: String, chooserTitle: String) {
        // startActivity can throw when no app handles the chooser, and runCatching turns that into
        // a toast; a null error message falls back to the fixed text.
        runCatching {
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, text)
            }
            startActivity(Intent.createChooser(shareIntent, chooserTitle))
        }.onFailure { error ->
            Toast.makeText(
                this,
                "分享失败：${error.message ?: "没有可用应用"}",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun updateTextCount() {
        val count = TextMetrics.nonWhitespaceCount(binding.etTranscript.text)
        binding.tvTextCount.text = "$count 字 · 音频转写结果可编辑"
        // The buttons are enabled only when at least one counted character is present.
        val enabled = count > 0
        binding.btnCopy.isEnabled = enabled
        binding.btnExport.isEnabled = enabled
        binding.btnShare.isEnabled = enabled
    }

    override fun onPause() {
        // Playback is paused whenever the page leaves the foreground, before the base class
        // handles the pause.
        audioPlayer?.pause()
        super.onPause()
    }

    override fun onDestroy() {
        // Released and cleared before super.onDestroy.
        audioPlayer?.release()
        audioPlayer = null
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_URI = "audio_uri"
        private const val EXTRA_TEXT = "transcript"
        private const val STATE_EXPORT_TEXT = "pending_export_text"
        private const val STATE_EXPORT_NAME = "pending_export_name"

        /**
         * The URI travels as a string extra and initView parses it back with Uri.parse.
         */
        fun start(context: Context, audioUri: Uri, transcript: String) {
            val intent = Intent(context, AudioTranscriptionResultActivity::class.java).apply {
                putExtra(EXTRA_URI, audioUri.toString())
                putExtra(EXTRA_TEXT, transcript)
            }
            context.startActivity(intent)
        }
    }
}
