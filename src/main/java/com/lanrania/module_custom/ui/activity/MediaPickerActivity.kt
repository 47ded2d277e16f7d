/*
 * Lists the video or audio files of MediaStore for the transcription tools, filters them by name,
 * and returns the chosen one's Uri and type. Without media access the page offers to ask for it or
 * to browse files through the system picker instead.
 */
package com.lanrania.module_custom.ui.activity

import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lanrania.lib_base.activity.BaseActivity
import com.lanrania.module_custom.R
import com.lanrania.module_custom.databinding.ActivityMediaPickerBinding
import com.lanrania.module_custom.databinding.ItemMediaPickerBinding
import com.lanrania.permission.PermissionRequester
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MediaPickerActivity : BaseActivity<ActivityMediaPickerBinding>() {

    enum class MediaType { VIDEO, AUDIO }

    private class MediaItem(val uri: Uri, val name: String, val durationMs: Long, val size: Long)

    private lateinit var mediaType: MediaType
    private var allItems = emptyList<MediaItem>()
    private var shownItems = emptyList<MediaItem>()
    private var selected: MediaItem? = null
    private val adapter = MediaAdapter()

    // A Uri picked in the system file browser is returned at once.
    private val openDocument = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri == null) return@registerForActivityResult
        runCatching {
            contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        finishWithResult(uri)
    }

    override fun createViewBinding() = ActivityMediaPickerBinding.inflate(layoutInflater)

    override fun initView() {
        // An unknown or missing type is treated as video.
        mediaType = runCatching { MediaType.valueOf(intent.getStringExtra(EXTRA_TYPE).orEmpty()) }
            .getOrDefault(MediaType.VIDEO)
        scheduleToolPageInsets(binding.pageRoot)
        binding.tvPageTitle.text = if (mediaType == MediaType.VIDEO) "选择视频" else "选择音频"
        binding.btnBack.setOnClickListener { finish() }
        binding.btnBrowseFiles.setOnClickListener { browseFiles() }
        binding.btnPermissionBrowse.setOnClickListener { browseFiles() }
        binding.btnPermission.setOnClickListener { requestAccess() }
        binding.btnConfirm.isEnabled = false
        binding.btnConfirm.setOnClickListener { selected?.let { finishWithResult(it.uri) } }
        binding.rvMedia.layoutManager = LinearLayoutManager(this)
        binding.rvMedia.adapter = adapter
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) = applyFilter()
        })
    }

    override fun initData() {
        val hasAccess = if (mediaType == MediaType.VIDEO) {
            PermissionRequester.hasGalleryVideoAccess(this)
        } else {
            PermissionRequester.hasGalleryAudioAccess(this)
        }
        if (hasAccess) load() else showPermission()
    }

    private fun requestAccess() {
        if (mediaType == MediaType.VIDEO) {
            PermissionRequester.requestGalleryVideo(this, tag = "media_picker_video", onDenied = { showPermission() }) { load() }
        } else {
            PermissionRequester.requestGalleryAudio(this, tag = "media_picker_audio", onDenied = { showPermission() }) { load() }
        }
    }

    private fun browseFiles() {
        openDocument.launch(arrayOf(if (mediaType == MediaType.VIDEO) "video/*" else "audio/*"))
    }

    private fun showPermission() {
        binding.permissionGroup.isVisible = true
        binding.loadingGroup.isVisible = false
        binding.emptyGroup.isVisible = false
        binding.rvMedia.isVisible = false
    }

    private fun load() {
        binding.permissionGroup.isVisible = false
        binding.loadingGroup.isVisible = true
        binding.emptyGroup.isVisible = false
        lifecycleScope.launch {
            allItems = withContext(Dispatchers.IO) { runCatching { queryMedia() }.getOrDefault(emptyList()) }
            binding.loadingGroup.isVisible = false
            applyFilter()
        }
    }

    private fun queryMedia(): List<MediaItem> {
        val collection = if (mediaType == MediaType.VIDEO) {
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        } else {
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        }
        val projection = arrayOf(
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.DURATION,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.DATE_MODIFIED,
        )
        val items = mutableListOf<MediaItem>()
        contentResolver.query(
            collection, projection, "${MediaStore.MediaColumns.SIZE} > 0", null,
            "${MediaStore.MediaColumns.DATE_MODIFIED} DESC"
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                items += MediaItem(
                    ContentUris.withAppendedId(collection, cursor.getLong(0)),
                    cursor.getString(1).orEmpty(),
                    cursor.getLong(2),
                    cursor.getLong(3),
                )
            }
        }
        return items
    }

    private fun applyFilter() {
        if (binding.loadingGroup.isVisible || binding.permissionGroup.isVisible) return
        val query = binding.etSearch.text?.toString().orEmpty().trim()
        shownItems = allItems.filter { it.name.contains(query, ignoreCase = true) }
        adapter.notifyDataSetChanged()
        binding.emptyGroup.isVisible = shownItems.isEmpty()
        binding.rvMedia.isVisible = shownItems.isNotEmpty()
    }

    private fun select(item: MediaItem) {
        selected = item
        adapter.notifyDataSetChanged()
        binding.tvSelectedName.text = getString(R.string.media_picker_selected, item.name)
        binding.btnConfirm.isEnabled = true
    }

    private fun finishWithResult(uri: Uri) {
        setResult(
            Activity.RESULT_OK,
            Intent().putExtra(RESULT_URI, uri.toString()).putExtra(RESULT_TYPE, mediaType.name)
        )
        finish()
    }

    private inner class MediaAdapter : RecyclerView.Adapter<MediaAdapter.Holder>() {
        inner class Holder(val item: ItemMediaPickerBinding) : RecyclerView.ViewHolder(item.root)

        override fun getItemCount() = shownItems.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemMediaPickerBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val media = shownItems[position]
            val row = holder.item
            row.tvMediaName.text = media.name
            val seconds = media.durationMs / 1000
            row.tvMediaMeta.text = getString(
                R.string.media_picker_meta,
                String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60),
                String.format(Locale.getDefault(), "%.1f MB", media.size / 1024f / 1024f),
            )
            if (mediaType == MediaType.VIDEO) {
                Glide.with(row.ivThumbnail).load(media.uri).centerCrop()
                    .placeholder(R.drawable.ic_media_video).error(R.drawable.ic_media_video)
                    .into(row.ivThumbnail)
            } else {
                row.ivThumbnail.setImageResource(R.drawable.ic_media_audio)
            }
            val isSelected = media.uri == selected?.uri
            row.selectedOverlay.isVisible = isSelected
            row.ivSelected.isVisible = isSelected
            row.root.setOnClickListener { select(media) }
        }
    }

    companion object {
        private const val EXTRA_TYPE = "media_type"
        private const val RESULT_URI = "media_picker_result_uri"
        private const val RESULT_TYPE = "media_picker_result_type"

        fun createIntent(context: Context, type: MediaType): Intent =
            Intent(context, MediaPickerActivity::class.java).putExtra(EXTRA_TYPE, type.name)
    }
}
