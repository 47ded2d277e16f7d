/*
 * Shows a transcript next to its source video, lets the user edit it, and offers copy, share and
 * export of the text. start() passes the video URI as a string and the transcript as extras.
 * initView checks them, fills the editor, and wires up the player and the buttons. exportText
 * stores the text and a file name in fields, then opens the system create-document picker. Its
 * callback reads those fields, writes the file and, only if writing succeeded, records the text in
 * WorksRepository.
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
import android.widget.MediaController
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.lanrania.lib_base.activity.BaseActivity
import com.lanrania.module_custom.data.TextMetrics
import com.lanrania.module_custom.data.WorksRepository
import com.lanrania.module_custom.databinding.ActivityVideoTranscriptionResultBinding

class VideoTranscriptionResultActivity :
    BaseActivity<ActivityVideoTranscriptionResultBinding>() {
    private lateinit var videoUri: Uri
    /**
     * These hold what was captured when export was tapped, so the picker callback writes exactly
     * that text even if the editor changes in between.
     */
    private var pendingExportText = ""
    private var pendingExportName = ""
    /**
     * Registered in a property initializer so registration happens before the activity starts, as
     * the Activity Result API requires. A null uri means the user closed the picker without
     * choosing a location.
     */
    private val createTextFile: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.CreateDocument("text/plain")) { uri ->
            if (uri == null) {
                Toast.makeText(this, "已取消导出", Toast.LENGTH_SHORT).show()
                return@registerForActivityResult
            }
            runCatching {
                // If openOutputStream returns null, the whole chain is null and error() throws,
                // which sends it to the failure toast. use closes the writer even when write
                // throws.
                contentResolver.openOutputStream(uri)?.bufferedWriter()?.use {
                    it.write(pendingExportText)
                } ?: error("无法创建文件")
            }.onSuccess {
                // This has its own runCatching, so a failed works record only changes the message.
                // The file has already been written, so export still counts as successful. The
                // label counts non-whitespace characters, so "a b\nc" is labelled as 3.
                runCatching {
                    WorksRepository.addText(
                        this,
                        pendingExportName,
                        pendingExportText,
                        "视频转写 · ${TextMetrics.nonWhitespaceCount(pendingExportText)} 字",
                    )
                }.onSuccess {
                    Toast.makeText(this, "文本已导出并加入作品", Toast.LENGTH_SHORT).show()
                }.onFailure {
                    Toast.makeText(this, "文本已导出，作品记录保存失败", Toast.LENGTH_SHORT).show()
                }
            }.onFailure {
                Toast.makeText(this, "导出失败，请重试", Toast.LENGTH_SHORT).show()
            }
        }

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

    override fun createViewBinding() =
        ActivityVideoTranscriptionResultBinding.inflate(layoutInflater)

    override fun initView() {
        applyWhiteStatusBarWithDarkIcons()
        // A missing or blank URI ends the screen. The return is required because videoUri is
        // lateinit and would otherwise be read uninitialized below.
        val uriText = intent.getStringExtra(EXTRA_URI)
        if (uriText.isNullOrBlank()) {
            Toast.makeText(this, "素材信息丢失，请重新转写", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        videoUri = Uri.parse(uriText)
        scheduleToolPageInsets(binding.pageRoot)
        binding.etTranscript.setText(intent.getStringExtra(EXTRA_TEXT).orEmpty())
        // setText runs before the watcher is attached, so this explicit call sets the starting
        // count and button states.
        updateTextCount()
        binding.etTranscript.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = updateTextCount()
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) = Unit

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int,
            ) = Unit
        })
        binding.ivBack.setOnClickListener { finish() }
        binding.videoPlayer.setVideoURI(videoUri)
        binding.videoPlayer.setMediaController(MediaController(this))
        // Tapping the preview hides the hint and plays. Completion and errors show the hint again
        // so the user can tap to replay.
        binding.previewContainer.setOnClickListener {
            binding.tvPlayHint.isGone = true
            binding.videoPlayer.start()
        }
        binding.videoPlayer.setOnCompletionListener {
            binding.tvPlayHint.isVisible = true
        }
        binding.videoPlayer.setOnErrorListener { _, _, _ ->
            binding.tvPlayHint.isVisible = true
            Toast.makeText(this, "原视频暂时无法播放", Toast.LENGTH_SHORT).show()
            // Returning true tells VideoView the error is handled, so only the toast is shown.
            true
        }
        binding.btnCopy.setOnClickListener { copyText() }
        binding.btnExport.setOnClickListener { exportText() }
        binding.btnShare.setOnClickListener { shareText() }
    }

    override fun initData() = Unit

    override fun onPause() {
        // Pausing here stops playback whenever the screen leaves the foreground.
        binding.videoPlayer.pause()
        super.onPause()
    }

    /**
     * Copy, export and share all use this trimmed text. Whitespace-only input becomes empty, so
     * their isBlank checks reject it.
     */
    private fun currentText() = binding.etTranscript.text?.toString().orEmpty().trim()

    private fun copyText() {
        val content = currentText()
        if (content.isBlank()) {
            Toast.makeText(this, "暂无可复制文本", Toast.LENGTH_SHORT).show()
            return
        }
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("转写文本", content))
        Toast.makeText(this, "已复制到剪贴板", Toast.LENGTH_SHORT).show()
    }

    private fun exportText() {
        pendingExportText = currentText()
        if (pendingExportText.isBlank()) {
            Toast.makeText(this, "暂无可导出文本", Toast.LENGTH_SHORT).show()
            return
        }
        // Epoch milliseconds make repeated exports suggest different names. The works record keeps
        // this suggested name, not a name the user may type in the picker.
        pendingExportName = "视频转写_${System.currentTimeMillis()}.txt"
        createTextFile.launch(pendingExportName)
    }

    private fun shareText() {
        val content = currentText()
        if (content.isBlank()) {
            Toast.makeText(this, "暂无可分享文本", Toast.LENGTH_SHORT).show()
            return
        }
        sharePlainText(content, "分享转写文本")
    }

    private fun sharePlainText(content: String, chooserTitle: String) {
        // Any exception from starting the chooser ends in a toast. When the exception has no
        // message, it shows a fallback reason.
        runCatching {
            startActivity(
                Intent.createChooser(
                    Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        putExtra(Intent.EXTRA_TEXT, content)
                    },
                    chooserTitle,
                ),
            )
        }.onFailure {
            Toast.makeText(this, "分享失败：${it.message ?: "没有可用应用"}", Toast.LENGTH_SHORT).show()
        }
    }

    private fun updateTextCount() {
        // Counts the untrimmed editor content. Any non-whitespace character enables all three
        // actions, and zero disables them.
        val count = TextMetrics.nonWhitespaceCount(binding.etTranscript.text)
        binding.tvTextCount.text = "$count 字 · 可直接编辑"
        val hasText = count > 0
        binding.btnCopy.isEnabled = hasText
        binding.btnExport.isEnabled = hasText
        binding.btnShare.isEnabled = hasText
    }

    companion object {
        private const val EXTRA_URI = "video_uri"
        private const val EXTRA_TEXT = "transcript"
        private const val STATE_EXPORT_TEXT = "pending_export_text"
        private const val STATE_EXPORT_NAME = "pending_export_name"

        /**
         * The URI travels as a string and initView parses it back. An empty transcript is allowed
         * and gives an empty editor with disabled buttons.
         */
        fun start(context: Context, videoUri: Uri, transcript: String) {
            context.startActivity(
                Intent(context, VideoTranscriptionResultActivity::class.java).apply {
                    putExtra(EXTRA_URI, videoUri.toString())
                    putExtra(EXTRA_TEXT, transcript)
                },
            )
        }
    }
}
