/*
 * Shows a home screen of media tools in four categories, filters them with a search box, and turns
 * each tool tap into a flow of permission request, file pick and editor launch. A tap resolves the
 * tool's name to an action lambda through the per-category lookup functions, and that lambda runs
 * inside the callback given to AdSimpleUtils.checkShowPay. Editors started through
 * launchSdkForResult first record a PendingSdkResult, so the single shared result launcher knows
 * which operation and work type came back. Audio picks record a pending AudioEditAction the same
 * way. Both pending fields are written to the saved-instance Bundle, and picked audio is copied
 * into a cache directory bounded by age and size before any editor opens.
 */
package com.lanrania.module_custom.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.lanrania.lib_base.fragment.MVVMBaseFragment
import com.lanrania.lib_base.viewmodel.BaseViewModel
import com.lanrania.module_custom.R
import com.lanrania.module_custom.ad.AdSimpleUtils
import com.lanrania.module_custom.data.WorkType
import com.lanrania.module_custom.databinding.FragmentHomeLayoutBinding
import com.lanrania.module_custom.databinding.ItemHomeToolGroupLayoutBinding
import com.lanrania.module_custom.databinding.ItemHomeToolLayoutBinding
import com.lanrania.module_custom.ui.activity.ImageToolActivity
import com.lanrania.module_custom.ui.activity.MediaPickerActivity
import com.lanrania.module_custom.ui.activity.VideoTranscriptionPreviewActivity
import com.lanrania.permission.PermissionRequester
import com.valtaza.audio.edit.AudioConcatActivity
import com.valtaza.audio.edit.AudioCropActivity
import com.valtaza.audio.edit.AudioFormatConvertActivity
import com.valtaza.imgedit.EditType
import com.valtaza.imgedit.ImgEditActivity
import com.valtaza.picselect.PhotoSelectorBuilder
import com.valtaza.picselect.config.PhotoConfig
import com.valtaza.picselect.entity.SelectMediaEntity
import com.valtaza.ve.VideoEditorEntry
import com.valtaza.ve.audio.VideoExtractAudioActivity
import com.valtaza.ve.compress.VideoCompressActivity
import com.valtaza.ve.crop.VideoCropActivity
import com.valtaza.ve.cut.VideoCutActivity
import com.valtaza.ve.filter.VideoFilterActivity
import com.valtaza.ve.format.VideoFmtConvertActivity
import com.valtaza.ve.gif.VideoGifActivity
import com.valtaza.ve.merge.VideoMergeActivity
import com.valtaza.ve.reverse.VideoReverseActivity
import com.valtaza.ve.rotate.VideoRotateActivity
import com.valtaza.ve.speed.VideoSpeedActivity
import com.zalsara.pdf.activity.CameraActivity
import com.zalsara.pdf.activity.ImageActivity
import com.zalsara.pdf.activity.PdfChaiActivity
import com.zalsara.pdf.activity.PdfHeActivity
import com.zalsara.pdf.activity.PdfImageActivity
import com.zalsara.pdf.activity.WordPdfActivity
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import stark.common.basic.constant.ThemeMode
import stark.common.basic.media.MediaInfo

/**
 * All screen state lives in the fields below; the plain BaseViewModel holds none of it.
 */
class HomeFragment : MVVMBaseFragment<BaseViewModel, FragmentHomeLayoutBinding>() {

    /**
     * title fills the category heading, and payFunPos is passed to AdSimpleUtils.checkShowPay on
     * every tool tap in that category.
     */
    private enum class ToolCategory(
        val title: String,
        val payFunPos: Int
    ) {
        VIDEO("视频", 1),
        AUDIO("音频", 2),
        IMAGE("图片", 3),
        DOCUMENT("文档", 4)
    }

    /**
     * name is also the lookup key: the per-category action functions match on the exact string, so
     * renaming an entry without its matching branch makes a tap show the "功能开发中" toast.
     */
    private data class ToolItem(
        val name: String,
        val description: String,
        val icon: Int
    )

    /**
     * renderTools builds filtered copies of a group that keep only the matching items, so a
     * group's item count can differ from the catalogue.
     */
    private data class ToolGroup(
        val title: String,
        val items: List<ToolItem>
    )

    /**
     * Records which audio editor to open once the system picker returns, because the picker result
     * carries only a Uri.
     */
    internal enum class AudioEditAction {
        CROP,
        CONCAT,
        FORMAT_CONVERT
    }

    /**
     * Records the operation's display name and the kind of result before an editor starts;
     * sdkResultLauncher reads it when the editor finishes.
     */
    internal data class PendingSdkResult(
        val operation: String,
        val type: WorkType
    )

    /**
     * Read by renderTools and, at tap time, by every tool row's click listener.
     */
    private var currentCategory: ToolCategory = ToolCategory.VIDEO
    private var pendingAudioEditAction: AudioEditAction? = null
    /**
     * Only one editor result is tracked at a time; a newer launch overwrites an older record.
     */
    private var pendingSdkResult: PendingSdkResult? = null

    /**
     * Result launchers are registered while the fragment is being constructed, as the Activity
     * Result API requires them to be registered before the fragment is created.
     */
    private val sdkResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val pendingResult = pendingSdkResult
            // Cleared before any check, so a cancelled or failed run cannot leave a record that a
            // later result would pick up.
            pendingSdkResult = null
            if (result.resultCode != Activity.RESULT_OK || pendingResult == null) {
                return@registerForActivityResult
            }
            // resultUri takes the intent's data first and falls back to the "ret_uri" extra; if
            // both are absent, the export is reported without an address.
            val resultUri = result.data?.let(::resultUri)
            if (resultUri == null) {
                ToastUtils.showShort("文件已导出，但未能获取作品地址")
                return@registerForActivityResult
            }
            // The application context is captured on the main thread. The coroutine is tied to the
            // view lifecycle, so it is cancelled if the view is destroyed first.
            val applicationContext = requireContext().applicationContext
            viewLifecycleOwner.lifecycleScope.launch {
                showSdkResult(applicationContext, resultUri, pendingResult)
            }
        }

    /**
     * GetContent hands back null when the user leaves the picker without choosing.
     */
    private val audioPickerLauncher =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            val action = pendingAudioEditAction
            // Consumed on every result, so a second callback without a new launch does nothing.
            pendingAudioEditAction = null
            if (action == null) {
                return@registerForActivityResult
            }
            if (uri == null) {
                ToastUtils.showShort("未选择音频文件")
                return@registerForActivityResult
            }
            val applicationContext = requireContext().applicationContext
            viewLifecycleOwner.lifecycleScope.launch {
                // Copy the picked audio into the private cache off the main thread before editing;
                // a file that can't be copied shows a message instead.
                openPickedAudio(action, applicationContext, uri)
            }
        }

    /**
     * The picker returns the chosen Uri as a string extra plus a type name; any missing piece ends
     * the flow without a message.
     */
    private val transcriptionMediaPickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
            val data = result.data ?: return@registerForActivityResult
            val uriString = data.getStringExtra("media_picker_result_uri") ?: return@registerForActivityResult
            val uri = Uri.parse(uriString) ?: return@registerForActivityResult
            // Any value other than "AUDIO", including a missing extra, is treated as video.
            val isAudio = data.getStringExtra("media_picker_result_type") == "AUDIO"
            // A failure to start the preview becomes a toast instead of a crash.
            runCatching {
                VideoTranscriptionPreviewActivity.start(
                    requireContext(),
                    uri,
                    isAudio
                )
            }.onFailure {
                ToastUtils.showShort("无法打开该文件，请重新选择")
            }
        }

    /**
     * This catalogue fixes display order and counts. VIDEO has 4+5+3 = 12 tools, AUDIO 2+3 = 5,
     * IMAGE 2+4+6 = 12 and DOCUMENT 4+3 = 7, which are the totals selectCategory shows in the
     * summary.
     */
    private val categoryGroups = mapOf(
        ToolCategory.VIDEO to listOf(
            ToolGroup(
                title = "转换与提取",
                items = listOf(
                    ToolItem("视频格式转换", "转换 MP4 等常用视频格式", R.mipmap.custom_ui_swap),
                    ToolItem("视频转GIF", "截取视频片段生成动图", R.mipmap.custom_ui_play),
                    ToolItem("提取音频", "将视频声音单独保存为音频", R.mipmap.custom_ui_audio),
                    ToolItem("视频提取文字", "识别视频中的人声并生成文本", R.mipmap.custom_ui_doc)
                )
            ),
            ToolGroup(
                title = "剪辑与画面",
                items = listOf(
                    ToolItem("视频剪切", "截取需要的视频时间段", R.mipmap.custom_ui_cut),
                    ToolItem("视频裁剪", "调整画面比例与可见区域", R.mipmap.custom_ui_image),
                    ToolItem("视频旋转", "修正视频方向", R.mipmap.custom_ui_video),
                    ToolItem("视频倒放", "反向播放并导出新视频", R.mipmap.custom_ui_play),
                    ToolItem("视频拼接", "按顺序合并多个视频", R.mipmap.custom_ui_swap)
                )
            ),
            ToolGroup(
                title = "优化处理",
                items = listOf(
                    ToolItem("视频滤镜", "调整视频画面风格", R.mipmap.custom_ui_magic),
                    ToolItem("视频压缩", "减小体积便于发送和上传", R.mipmap.custom_ui_compress),
                    ToolItem("视频变速", "加速或减慢视频播放", R.mipmap.custom_ui_magic)
                )
            )
        ),
        ToolCategory.AUDIO to listOf(
            ToolGroup(
                title = "转换与输出",
                items = listOf(
                    ToolItem("音频格式转换", "转换 MP3 等常用音频格式", R.mipmap.custom_ui_audio),
                    ToolItem("视频提取音频", "从视频中保存独立音轨", R.mipmap.custom_ui_video)
                )
            ),
            ToolGroup(
                title = "识别与编辑",
                items = listOf(
                    ToolItem("音频提取文字", "识别音频内容并生成文本", R.mipmap.custom_ui_doc),
                    ToolItem("音频剪切", "保留需要的音频时间段", R.mipmap.custom_ui_cut),
                    ToolItem("音频合并", "按顺序合并多个音频", R.mipmap.custom_ui_swap)
                )
            )
        ),
        ToolCategory.IMAGE to listOf(
            ToolGroup(
                title = "转换与输出",
                items = listOf(
                    ToolItem("图片格式转换", "转换 JPG、PNG 与 WebP", R.mipmap.custom_ui_swap),
                    ToolItem("图片压缩", "兼顾清晰度与文件大小", R.mipmap.custom_ui_compress)
                )
            ),
            ToolGroup(
                title = "基础编辑",
                items = listOf(
                    ToolItem("图片编辑", "进入完整图片编辑工具", R.mipmap.custom_ui_image),
                    ToolItem("图片裁剪", "调整比例与保留区域", R.mipmap.custom_ui_cut),
                    ToolItem("图片旋转翻转", "修正方向或水平翻转", R.mipmap.custom_ui_image),
                    ToolItem("图片滤镜", "快速调整图片风格", R.mipmap.custom_ui_magic)
                )
            ),
            ToolGroup(
                title = "美化与标注",
                items = listOf(
                    ToolItem("图片美颜", "优化人像肤色与细节", R.mipmap.custom_ui_image),
                    ToolItem("图片调色", "调整亮度、对比度和色彩", R.mipmap.custom_ui_magic),
                    ToolItem("图片贴纸", "添加贴纸元素", R.mipmap.custom_ui_image),
                    ToolItem("图片加文字", "添加可编辑文字", R.mipmap.custom_ui_doc),
                    ToolItem("图片涂鸦", "在图片上自由绘制", R.mipmap.custom_ui_image),
                    ToolItem("图片马赛克", "遮挡敏感区域", R.mipmap.custom_ui_image)
                )
            )
        ),
        ToolCategory.DOCUMENT to listOf(
            ToolGroup(
                title = "格式转换",
                items = listOf(
                    ToolItem("Word转PDF", "将 Word 文档转换为 PDF", R.mipmap.custom_ui_swap),
                    ToolItem("图片转PDF", "将一张或多张图片合成 PDF", R.mipmap.custom_ui_image),
                    ToolItem("PDF转图片", "逐页导出为图片", R.mipmap.custom_ui_image),
                    ToolItem("PDF转长图", "将多页内容拼接为长图", R.mipmap.custom_ui_doc)
                )
            ),
            ToolGroup(
                title = "创建与整理",
                items = listOf(
                    ToolItem("扫描为PDF", "拍摄纸质材料并生成 PDF", R.mipmap.custom_ui_doc),
                    ToolItem("PDF合并", "按顺序合并多个 PDF", R.mipmap.custom_ui_doc),
                    ToolItem("PDF拆分", "提取指定页面为新 PDF", R.mipmap.custom_ui_cut)
                )
            )
        )
    )

    override fun createViewModel(): BaseViewModel = ViewModelProvider(this)[BaseViewModel::class.java]

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // valueOf throws on an unknown name; runCatching turns that into null, so a bad saved
        // value means no pending action.
        pendingAudioEditAction = savedInstanceState
            ?.getString(STATE_AUDIO_EDIT_ACTION)
            ?.let { runCatching { AudioEditAction.valueOf(it) }.getOrNull() }
        // Restored only when both keys are present and the type name parses; return@let null
        // leaves the field null otherwise.
        pendingSdkResult = savedInstanceState
            ?.let { state ->
                val operation = state.getString(STATE_SDK_OPERATION)
                val typeName = state.getString(STATE_SDK_WORK_TYPE)
                if (operation == null || typeName == null) null
                else PendingSdkResult(
                    operation,
                    runCatching { WorkType.valueOf(typeName) }.getOrNull() ?: return@let null
                )
            }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Keys are written only while a request is outstanding, so a missing key on restore means
        // nothing was pending.
        pendingAudioEditAction?.let { outState.putString(STATE_AUDIO_EDIT_ACTION, it.name) }
        pendingSdkResult?.let {
            outState.putString(STATE_SDK_OPERATION, it.operation)
            outState.putString(STATE_SDK_WORK_TYPE, it.type.name)
        }
        super.onSaveInstanceState(outState)
    }

    override fun createViewBinding() = FragmentHomeLayoutBinding.inflate(layoutInflater)

    override fun initView(rootView: View) {
        bindCategoryClicks()
        // Every keystroke re-renders the current category with the new query.
        binding.etToolSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                renderTools(s?.toString().orEmpty())
            }

            override fun afterTextChanged(s: Editable?) = Unit
        })
        // The screen opens on VIDEO; this also performs the first render.
        selectCategory(ToolCategory.VIDEO)
    }

    private fun bindCategoryClicks() {
        binding.tvCategoryVideo.setOnClickListener {
            selectCategory(ToolCategory.VIDEO)
        }
        binding.tvCategoryAudio.setOnClickListener {
            selectCategory(ToolCategory.AUDIO)
        }
        binding.tvCategoryImage.setOnClickListener {
            selectCategory(ToolCategory.IMAGE)
        }
        binding.tvCategoryDocument.setOnClickListener {
            selectCategory(ToolCategory.DOCUMENT)
        }
    }

    /**
     * Only the chosen tab is marked selected. The current search text is reapplied, so switching
     * categories keeps the filter.
     */
    private fun selectCategory(category: ToolCategory) {
        currentCategory = category
        mapOf(
            ToolCategory.VIDEO to binding.tvCategoryVideo,
            ToolCategory.AUDIO to binding.tvCategoryAudio,
            ToolCategory.IMAGE to binding.tvCategoryImage,
            ToolCategory.DOCUMENT to binding.tvCategoryDocument
        ).forEach { (item, view) ->
            view.isSelected = item == category
        }

        // getValue throws for a missing key, so every ToolCategory needs an entry in
        // categoryGroups.
        val groups = categoryGroups.getValue(category)
        binding.tvCategoryTitle.text = getString(R.string.custom_category_title, category.title)
        binding.tvCategorySummary.text =
            getString(R.string.custom_category_summary, groups.sumOf { it.items.size })
        renderTools(binding.etToolSearch.text?.toString().orEmpty())
    }

    /**
     * Matching is a case-insensitive substring test on name or description after trimming; a blank
     * query keeps everything. For example, "  PDF " becomes "PDF" and matches all 7 DOCUMENT tools
     * but none under VIDEO, which brings up the empty-state text.
     */
    private fun renderTools(query: String) {
        val normalizedQuery = query.trim()
        val visibleGroups = categoryGroups
            .getValue(currentCategory)
            .mapNotNull { group ->
                val items = group.items.filter { item ->
                    normalizedQuery.isBlank() ||
                        item.name.contains(normalizedQuery, ignoreCase = true) ||
                        item.description.contains(normalizedQuery, ignoreCase = true)
                }
                // Groups with no matches are dropped so no empty headers are drawn.
                if (items.isEmpty()) null else ToolGroup(group.title, items)
            }

        // The list is rebuilt from scratch on every render; no views are reused.
        binding.llToolsContainer.removeAllViews()
        visibleGroups.forEach { group ->
            binding.llToolsContainer.addView(createToolGroupView(group))
        }

        if (visibleGroups.isEmpty()) {
            binding.llToolsContainer.addView(
                TextView(requireContext()).apply {
                    text = getString(R.string.custom_search_empty)
                    setTextColor(resources.getColor(R.color.custom_text_muted, context.theme))
                    textSize = 12f
                    gravity = Gravity.CENTER
                    setBackgroundResource(R.drawable.custom_bg_card)
                    // The placeholder is 112 dp tall with an 8 dp top margin, converted to pixels
                    // by dp.
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        dp(112)
                    ).apply {
                        topMargin = dp(8)
                    }
                }
            )
        }
    }

    private fun createToolGroupView(group: ToolGroup): View {
        // Inflated without attaching so the parent's layout params apply; renderTools adds the
        // view itself.
        val groupBinding = ItemHomeToolGroupLayoutBinding.inflate(
            layoutInflater,
            binding.llToolsContainer,
            false
        )
        groupBinding.tvGroupTitle.text = group.title
        groupBinding.tvGroupCount.text = getString(R.string.custom_group_count, group.items.size)
        // Clips the rows to the container's background outline, so rows follow its shape.
        groupBinding.llGroupItems.clipToOutline = true

        group.items.forEachIndexed { index, item ->
            val isLast = index == group.items.lastIndex
            groupBinding.llGroupItems.addView(createToolView(item, isLast, groupBinding.llGroupItems))
        }
        return groupBinding.root
    }

    private fun createToolView(item: ToolItem, isLast: Boolean, parent: ViewGroup): View {
        val itemBinding = ItemHomeToolLayoutBinding.inflate(layoutInflater, parent, false)
        itemBinding.ivToolIcon.setImageResource(item.icon)
        itemBinding.tvToolName.text = item.name
        itemBinding.tvToolDescription.text = item.description
        itemBinding.vToolDivider.visibility = if (isLast) View.GONE else View.VISIBLE
        itemBinding.root.setOnClickListener {
            // Reads currentCategory at click time. Rows are rebuilt on every category change, so
            // it always matches the row's own category.
            handleToolClick(currentCategory, item.name)
        }
        return itemBinding.root
    }

    private fun handleToolClick(category: ToolCategory, name: String) {
        val action = when (category) {
            ToolCategory.VIDEO -> videoToolAction(name)
            ToolCategory.AUDIO -> audioToolAction(name)
            ToolCategory.IMAGE -> imageToolAction(name)
            ToolCategory.DOCUMENT -> documentToolAction(name)
        }
        // A null action means the name had no branch in the category's lookup.
        if (action == null) {
            ToastUtils.showShort("$name 功能开发中")
            return
        }
        // The action runs only from inside this callback, keyed by the category's payFunPos.
        AdSimpleUtils.checkShowPay(requireActivity(), category.payFunPos) {
            action.invoke()
        }
    }

    /**
     * Editor results default to WorkType.VIDEO; the GIF tool reports IMAGE and audio extraction
     * reports AUDIO.
     */
    private fun videoToolAction(name: String): (() -> Unit)? = when (name) {
        "视频格式转换" -> videoAction(name, VideoFmtConvertActivity::class.java)
        "视频剪切" -> videoAction(name, VideoCutActivity::class.java)
        "视频压缩" -> videoAction(name, VideoCompressActivity::class.java)
        "视频裁剪" -> videoAction(name, VideoCropActivity::class.java)
        "视频旋转" -> videoAction(name, VideoRotateActivity::class.java)
        "视频倒放" -> videoAction(name, VideoReverseActivity::class.java)
        "视频提取文字" -> transcriptionAction(MediaPickerActivity.MediaType.VIDEO)
        "视频转GIF" -> videoAction(name, VideoGifActivity::class.java, WorkType.IMAGE)
        "视频变速" -> videoAction(name, VideoSpeedActivity::class.java)
        "视频拼接" -> videoAction(name, VideoMergeActivity::class.java)
        "视频滤镜" -> videoAction(name, VideoFilterActivity::class.java)
        "提取音频" -> videoAction(name, VideoExtractAudioActivity::class.java, WorkType.AUDIO)
        else -> null
    }

    /**
     * "视频提取音频" reuses the video extraction flow, so it starts with a video pick even though it is
     * listed under audio.
     */
    private fun audioToolAction(name: String): (() -> Unit)? = when (name) {
        "音频格式转换" -> audioAction(AudioEditAction.FORMAT_CONVERT)
        "音频剪切" -> audioAction(AudioEditAction.CROP)
        "音频合并" -> audioAction(AudioEditAction.CONCAT)
        "视频提取音频" -> videoAction(name, VideoExtractAudioActivity::class.java, WorkType.AUDIO)
        "音频提取文字" -> transcriptionAction(MediaPickerActivity.MediaType.AUDIO)
        else -> null
    }

    /**
     * Editing tools open ImgEditActivity with an EditType. Compression and format conversion use
     * the ImageToolActivity overload, which is picked by parameter type and records no pending
     * result.
     */
    private fun imageToolAction(name: String): (() -> Unit)? = when (name) {
        "图片编辑" -> imageAction(EditType.MAIN)
        "图片涂鸦" -> imageAction(EditType.PAINT)
        "图片滤镜" -> imageAction(EditType.FILTER)
        "图片贴纸" -> imageAction(EditType.STICKER)
        "图片调色" -> imageAction(EditType.COLOR_TUNE)
        "图片加文字" -> imageAction(EditType.ADD_TEXT)
        "图片裁剪" -> imageAction(EditType.CROP)
        "图片旋转翻转" -> imageAction(EditType.ROTATE)
        "图片马赛克" -> imageAction(EditType.MOSAIC)
        "图片美颜" -> imageAction(EditType.BEAUTY)
        "图片压缩" -> imageToolAction(ImageToolActivity.Mode.COMPRESS)
        "图片格式转换" -> imageToolAction(ImageToolActivity.Mode.FORMAT)
        else -> null
    }

    /**
     * Starts ImageToolActivity directly, so nothing for these modes returns through
     * sdkResultLauncher.
     */
    private fun imageToolAction(mode: ImageToolActivity.Mode): () -> Unit = {
        startImageSel { paths ->
            ImageToolActivity.start(requireContext(), paths.first(), mode)
        }
    }
    /**
     * Scanning starts CameraActivity from the innermost callback, after a camera request and then
     * a storage-manager request.
     */
    private fun documentToolAction(name: String): (() -> Unit)? = when (name) {
        "扫描为PDF" -> {
            {
                PermissionRequester.requestCamera(requireActivity(), "home_pdf_camera") {
                    PermissionRequester.requestStorageManager(
                        requireActivity(),
                        tag = "home_pdf_storage"
                    ) {
                        startActivity(Intent(requireActivity(), CameraActivity::class.java))
                    }
                }
            }
        }

        "图片转PDF" -> {
            {
                // Gallery image access is requested before storage-manager access.
                PermissionRequester.requestGalleryImage(requireActivity(), "home_pdf_images") {
                    PermissionRequester.requestStorageManager(
                        requireActivity(),
                        tag = "home_pdf_storage"
                    ) {
                        launchPdfActivity(ImageActivity::class.java)
                    }
                }
            }
        }

        "PDF转图片" -> documentFileActivityAction(PdfImageActivity::class.java, 1)
        "PDF转长图" -> documentFileActivityAction(PdfImageActivity::class.java, 2)
        "PDF合并" -> documentFileActivityAction(PdfHeActivity::class.java)
        "PDF拆分" -> documentFileActivityAction(PdfChaiActivity::class.java)
        "Word转PDF" -> documentFileActivityAction(WordPdfActivity::class.java)
        else -> null
    }

    /**
     * Results come back through transcriptionMediaPickerLauncher, not sdkResultLauncher, so no
     * pending record is made.
     */
    private fun transcriptionAction(type: MediaPickerActivity.MediaType): () -> Unit = {
            transcriptionMediaPickerLauncher.launch(
                MediaPickerActivity.createIntent(requireContext(), type)
            )
    }

    /**
     * When type is null, launchPdfActivity adds no "type" extra.
     */
    private fun documentFileActivityAction(
        activityClass: Class<out Activity>,
        type: Int? = null
    ): () -> Unit = {
        PermissionRequester.requestStorageManager(
            requireActivity(),
            tag = "home_pdf_storage"
        ) {
            launchPdfActivity(activityClass, type)
        }
    }

    private fun launchPdfActivity(activityClass: Class<out Activity>, type: Int? = null) {
        val intent = Intent(requireActivity(), activityClass)
        type?.let { intent.putExtra("type", it) }
        startActivity(intent)
    }

    /**
     * Builds a lambda that picks one video and passes its first path as "path", along with
     * SDK_RESULT_REQUEST_CODE as "req_code", to the editor activity.
     */
    private fun videoAction(
        operation: String,
        activityClass: Class<out Activity>,
        resultType: WorkType = WorkType.VIDEO
    ): () -> Unit {
        return {
            startVideoSel { paths ->
                val intent = Intent(requireContext(), activityClass)
                intent.putExtra("path", paths.first())
                intent.putExtra("req_code", SDK_RESULT_REQUEST_CODE)
                launchSdkForResult(intent, operation, resultType)
            }
        }
    }

    /**
     * The audio flow goes through the system picker and openAudioEditor instead of the photo
     * selector.
     */
    private fun audioAction(action: AudioEditAction): () -> Unit {
        return {
            startAudioSel(action)
        }
    }

    /**
     * operationName supplies the same display names used in the catalogue, so the recorded
     * operation matches the tapped tool.
     */
    private fun imageAction(editType: EditType): () -> Unit {
        return {
            startImageSel { paths ->
                val intent = Intent(requireContext(), ImgEditActivity::class.java).apply {
                    putExtra("path", paths.first())
                    putExtra("theme_mode", ThemeMode.LIGHT)
                    putExtra("type", editType)
                }
                launchSdkForResult(intent, operationName(editType), WorkType.IMAGE)
            }
        }
    }

    /**
     * Registers the selector the video editor uses for its own media requests. It maps the
     * caller's counts and copy flag onto PhotoSelectorBuilder in video mode and passes back
     * converted MediaInfo.
     */
    override fun initData() {
        VideoEditorEntry.initMediaSelector { activity, _, minCount, maxCount, copyToPrivate, resultCallback ->
            PhotoSelectorBuilder.builder(activity)
                .mode(PhotoConfig.Mode.VIDEO)
                .minCount(minCount)
                .maxCount(maxCount)
                .isCopyToPrivate(copyToPrivate)
                .listener { selectedList ->
                    resultCallback?.onResult(convertToMediaInfo(selectedList))
                }
        }
    }

    private fun convertToMediaInfo(data: List<SelectMediaEntity>?): List<MediaInfo>? {
        // A null or empty selection is reported as null, not as an empty list.
        if (data.isNullOrEmpty()) return null
        return data.map { MediaInfo().apply { path = it.targetPath } }
    }

    /**
     * Picks exactly one video, copied to private storage. Items without a targetPath are skipped,
     * and an empty result gives a toast instead of calling block.
     */
    private fun startVideoSel(block: (ArrayList<String>) -> Unit) {
        PermissionRequester.requestGalleryVideo(requireActivity(), "home_video_library") {
            PhotoSelectorBuilder.builder(requireActivity())
                .mode(PhotoConfig.Mode.VIDEO)
                .minCount(1)
                .maxCount(1)
                .isCopyToPrivate(true)
                .listener { selectedList ->
                    val paths = ArrayList<String>().apply {
                        selectedList?.forEach { item ->
                            item.targetPath?.let { add(it) }
                        }
                    }
                    if (paths.isEmpty()) {
                        ToastUtils.showShort("请先选择视频文件")
                    } else {
                        block(paths)
                    }
                }
        }
    }

    /**
     * Same flow as startVideoSel, but in photo mode with its own permission request and toast.
     */
    private fun startImageSel(block: (ArrayList<String>) -> Unit) {
        PermissionRequester.requestGalleryImage(requireActivity(), "home_image_library") {
            PhotoSelectorBuilder.builder(requireActivity())
                .mode(PhotoConfig.Mode.PHOTO)
                .minCount(1)
                .maxCount(1)
                .isCopyToPrivate(true)
                .listener { selectedList ->
                    val paths = ArrayList<String>().apply {
                        selectedList?.forEach { item ->
                            item.targetPath?.let { add(it) }
                        }
                    }
                    if (paths.isEmpty()) {
                        ToastUtils.showShort("请先选择图片文件")
                    } else {
                        block(paths)
                    }
                }
        }
    }

    private fun startAudioSel(action: AudioEditAction) {
        // Set before launching because the picker callback reads it; reset on failure so a stale
        // action is not used later.
        pendingAudioEditAction = action
        runCatching { audioPickerLauncher.launch("audio/*") }
            .onFailure { throwable ->
                pendingAudioEditAction = null
                ToastUtils.showShort("无法打开音频选择器：${throwable.message}")
            }
    }

    /**
     * Both when blocks must stay in step: one picks the editor class and the other gives the
     * display name recorded for the result.
     */
    internal fun openAudioEditor(action: AudioEditAction, path: String) {
        val targetClass = when (action) {
            AudioEditAction.CROP -> AudioCropActivity::class.java
            AudioEditAction.CONCAT -> AudioConcatActivity::class.java
            AudioEditAction.FORMAT_CONVERT -> AudioFormatConvertActivity::class.java
        }
        val name = when (action) {
            AudioEditAction.CROP -> "音频剪切"
            AudioEditAction.CONCAT -> "音频合并"
            AudioEditAction.FORMAT_CONVERT -> "音频格式转换"
        }
        val intent = Intent(requireContext(), targetClass).putExtra("path", path)
        launchSdkForResult(intent, name, WorkType.AUDIO)
    }

    private fun launchSdkForResult(intent: Intent, operation: String, type: WorkType) {
        // The record is written before launch because the result callback may read it. If the
        // launch throws, the record is cleared and the toast names the operation.
        pendingSdkResult = PendingSdkResult(operation, type)
        runCatching { sdkResultLauncher.launch(intent) }
            .onFailure { throwable ->
                pendingSdkResult = null
                ToastUtils.showShort("无法打开$operation：${throwable.message}")
            }
    }

    /**
     * Editors may return the Uri either as the intent data or as a "ret_uri" parcelable extra; the
     * data wins when both are set.
     */
    private fun resultUri(intent: Intent): Uri? {
        val data = intent.data
        if (data != null) return data
        return intent.getParcelableExtra("ret_uri")
    }

    /**
     * Names must match the image catalogue entries.
     */
    private fun operationName(editType: EditType): String = when (editType) {
        EditType.MAIN -> "图片编辑"
        EditType.PAINT -> "图片涂鸦"
        EditType.FILTER -> "图片滤镜"
        EditType.STICKER -> "图片贴纸"
        EditType.COLOR_TUNE -> "图片调色"
        EditType.ADD_TEXT -> "图片加文字"
        EditType.CROP -> "图片裁剪"
        EditType.ROTATE -> "图片旋转翻转"
        EditType.MOSAIC -> "图片马赛克"
        EditType.BEAUTY -> "图片美颜"
    }

    /**
     * Copies the picked audio into the private cache so the editors can read it by path.
     * Returns null when the copy fails.
     */
    internal fun ensureFileAccessible(context: Context, uri: Uri): String? = runCatching {
        val resolver = context.contentResolver
        // The file name comes from the "_display_name" column. If the query returns null, the
        // column is missing or there is no row, the fallback is "audio_<millis>.<extension>".
        val displayName = resolver.query(uri, null, null, null, null)?.use { cursor ->
            val columnIndex = cursor.getColumnIndex("_display_name")
            if (columnIndex >= 0 && cursor.moveToFirst()) cursor.getString(columnIndex) else null
        } ?: "audio_${System.currentTimeMillis()}.${getFileExtension(context, uri)}"

        val cacheDir = File(context.externalCacheDir ?: context.cacheDir, "audio_edit")
        // check throws when the directory can't be created; the outer runCatching turns that into
        // a null return.
        check(cacheDir.exists() || cacheDir.mkdirs()) { "无法创建音频缓存目录" }
        // Pruning runs before the copy, so the new file is never removed by this pass.
        cleanupAudioCache(cacheDir)

        // Every character that is not a letter, digit, dot, underscore or hyphen becomes "_", and
        // only the last 100 characters are kept so the extension survives. For example, "my song
        // (1).mp3" becomes "my_song__1_.mp3".
        val safeName = Regex("[^\\p{L}\\p{N}._-]").replace(displayName, "_").takeLast(100)
        // The millisecond prefix keeps repeated picks of the same name from overwriting each
        // other.
        val target = File(cacheDir, "${System.currentTimeMillis()}_$safeName")
        try {
            val input = resolver.openInputStream(uri) ?: error("无法读取所选音频")
            input.use { stream ->
                FileOutputStream(target).use { output ->
                    val buffer = ByteArray(8192)
                    // The running total is checked after each read. Once more than 524,288,000
                    // bytes have been read, require throws, and the catch removes the partial
                    // file.
                    var total = 0L
                    while (true) {
                        val read = stream.read(buffer)
                        if (read < 0) break
                        total += read
                        require(total <= AUDIO_CACHE_MAX_FILE_BYTES) { "音频文件过大" }
                        output.write(buffer, 0, read)
                    }
                }
            }
            target.absolutePath
        } catch (throwable: Throwable) {
            runCatching { target.delete() }
            throw throwable
        }
    }.getOrNull()

    private fun cleanupAudioCache(cacheDir: File) {
        // First pass: any file last modified more than 24 hours ago is deleted.
        val expireBefore = System.currentTimeMillis() - AUDIO_CACHE_MAX_AGE_MS
        cacheDir.listFiles().orEmpty()
            .filter { it.isFile && it.lastModified() < expireBefore }
            .forEach { file -> runCatching { file.delete() } }

        // The size total is measured after the age pass, so expired files no longer count.
        var totalBytes = cacheDir.listFiles().orEmpty()
            .filter { it.isFile }
            .sumOf { it.length() }

        // Remove the oldest files until the cache fits the target size.
        cacheDir.listFiles().orEmpty()
            .filter { it.isFile }
            .sortedBy { it.lastModified() }
            .forEach { file ->
                if (totalBytes > AUDIO_CACHE_TARGET_BYTES) {
                    val length = file.length()
                    if (runCatching { file.delete() }.getOrDefault(false)) {
                        totalBytes -= length
                    }
                }
            }
    }

    private fun getFileExtension(context: Context, uri: Uri): String {
        // Tries the MIME type first, then the text after the last dot in the last path segment if
        // it is 1 to 8 characters long, else "mp3". For example, "track.flac" gives "flac", and a
        // segment with no dot gives "mp3".
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(context.contentResolver.getType(uri))
            ?: uri.lastPathSegment
                ?.substringAfterLast('.', "mp3")
                ?.takeIf { it.length in 1..8 }
            ?: "mp3"
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, dp(8) is 8 × 2.75 + 0.5 = 22.5, which
     * truncates to 22.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()

    private companion object {
        // 86,400,000 ms is 24 hours, 524,288,000 bytes is 500 × 1024 × 1024 and 314,572,800 bytes
        // is 300 × 1024 × 1024.
        const val AUDIO_CACHE_MAX_AGE_MS = 86400000L
        const val AUDIO_CACHE_MAX_FILE_BYTES = 524288000L
        const val AUDIO_CACHE_TARGET_BYTES = 314572800L
        // Sent to video editors as the "req_code" extra.
        const val SDK_RESULT_REQUEST_CODE = 7021
        // Bundle keys used by onSaveInstanceState and onCreate for the two pending requests.
        const val STATE_AUDIO_EDIT_ACTION = "state_audio_edit_action"
        const val STATE_SDK_OPERATION = "state_sdk_operation"
        const val STATE_SDK_WORK_TYPE = "state_sdk_work_type"
    }
}
