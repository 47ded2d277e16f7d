/*
 * Lists stored work records from WorksRepository as rows, filtered by media type, with a selection
 * mode for sharing or deleting several records at once. Data flows from reloadRecords into
 * allRecords, through renderCurrentFilter into visibleRecords, and then into renderResults, which
 * rebuilds every row and then calls updateSelectionUi. Filter, selection and reload changes all
 * update the shared fields first and then render again, so the screen is always drawn from those
 * fields. Opening and sharing pass FileProvider content URIs with a read grant, and deletion
 * happens only after a confirmation dialog, followed by a reload.
 */
package com.lanrania.module_custom.ui

import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.text.format.DateUtils
import android.view.View
import android.widget.PopupMenu
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.lanrania.lib_base.fragment.MVVMBaseFragment
import com.lanrania.lib_base.viewmodel.BaseViewModel
import com.lanrania.module_custom.R
import com.lanrania.module_custom.data.WorkRecord
import com.lanrania.module_custom.data.WorkType
import com.lanrania.module_custom.data.WorksRepository
import com.lanrania.module_custom.databinding.FragmentWorksLayoutBinding
import com.lanrania.module_custom.databinding.ItemWorkResultLayoutBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class WorksFragment : MVVMBaseFragment<BaseViewModel, FragmentWorksLayoutBinding>() {

    /**
     * Each filter tab is paired with the WorkType it keeps; ALL carries null, which
     * renderCurrentFilter treats as no type restriction.
     */
    private enum class ResultType(val workType: WorkType?) {
        ALL(null),
        VIDEO(WorkType.VIDEO),
        AUDIO(WorkType.AUDIO),
        IMAGE(WorkType.IMAGE),
        DOCUMENT(WorkType.DOCUMENT)
    }

    /**
     * The latest snapshot from the repository, replaced as a whole on each reload; selectedRecords
     * and the empty-state texts read from it.
     */
    private var allRecords: List<WorkRecord> = emptyList()
    /**
     * The records in allRecords that pass currentFilter, in the same order; rows, the count and
     * the selection checks are all based on this list.
     */
    private var visibleRecords: List<WorkRecord> = emptyList()
    private var currentFilter: ResultType = ResultType.ALL
    private var selectionMode = false
    /**
     * Ids of chosen records; the set ignores duplicate ids, and reloadRecords drops any id no
     * longer present in allRecords.
     */
    private val selectedRecordIds = linkedSetOf<String>()

    override fun createViewBinding(): FragmentWorksLayoutBinding {
        return FragmentWorksLayoutBinding.inflate(layoutInflater)
    }

    override fun createViewModel(): BaseViewModel {
        return ViewModelProvider(this)[BaseViewModel::class.java]
    }

    override fun initView(rootView: View) {
        // Clips the child rows to the container's outline, so they stay inside the shape of its
        // background.
        binding.llWorkResults.clipToOutline = true
        bindFilters()
        bindSelectionActions()
        // allRecords is still empty at this point, so this first render shows the empty state
        // until a reload fills the list.
        selectFilter(ResultType.ALL)
    }

    override fun initData() {
        // Each change notification reloads the whole list, but only while the view's lifecycle is
        // active.
        WorksRepository.recordsChanged.observe(viewLifecycleOwner) {
            reloadRecords()
        }

        // Import existing SDK exports off the main thread, then refresh the list
        val appContext = requireContext().applicationContext
        // The coroutine is tied to the view's lifecycle and is cancelled with it; reloadRecords
        // runs on the main thread once withContext returns.
        viewLifecycleOwner.lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                WorksRepository.importExistingSdkExports(appContext)
            }
            reloadRecords()
        }
    }

    override fun onResume() {
        super.onResume()
        // initData also reloads, so the first time the screen appears the list can be loaded more
        // than once.
        reloadRecords()
    }

    private fun bindFilters() {
        binding.tvFilterAll.setOnClickListener { selectFilter(ResultType.ALL) }
        binding.tvFilterVideo.setOnClickListener { selectFilter(ResultType.VIDEO) }
        binding.tvFilterAudio.setOnClickListener { selectFilter(ResultType.AUDIO) }
        binding.tvFilterImage.setOnClickListener { selectFilter(ResultType.IMAGE) }
        binding.tvFilterDocument.setOnClickListener { selectFilter(ResultType.DOCUMENT) }
    }

    private fun bindSelectionActions() {
        binding.tvSelectWorks.setOnClickListener {
            // One button both enters and cancels selection mode; updateSelectionUi switches its
            // label to match.
            if (selectionMode) exitSelectionMode() else enterSelectionMode()
        }
        binding.tvSelectAllWorks.setOnClickListener { toggleSelectAll() }
        binding.tvShareSelectedWorks.setOnClickListener { shareSelectedRecords() }
        binding.tvDeleteSelectedWorks.setOnClickListener {
            // Deletes the records whose ids are selected, looked up in allRecords; confirmDelete
            // does nothing when the list is empty.
            confirmDelete(selectedRecords())
        }
    }

    private fun reloadRecords() {
        allRecords = WorksRepository.getRecords(requireContext())
        // Prunes selections whose records are gone, e.g. selected {a, b} with records now [a, c]
        // leaves {a}.
        selectedRecordIds.retainAll(allRecords.mapTo(mutableSetOf()) { it.id })
        renderCurrentFilter()
    }

    private fun selectFilter(filter: ResultType) {
        // Switching to another tab while selecting drops the selection, so it never includes
        // records from the previous tab; tapping the current tab again keeps it.
        if (currentFilter != filter && selectionMode) {
            selectionMode = false
            selectedRecordIds.clear()
        }
        currentFilter = filter
        val tabs = mapOf(
            ResultType.ALL to binding.tvFilterAll,
            ResultType.VIDEO to binding.tvFilterVideo,
            ResultType.AUDIO to binding.tvFilterAudio,
            ResultType.IMAGE to binding.tvFilterImage,
            ResultType.DOCUMENT to binding.tvFilterDocument
        )

        // Exactly one tab ends up marked selected: the one matching filter.
        tabs.forEach { (tabFilter, tabView) ->
            tabView.isSelected = tabFilter == filter
        }
        renderCurrentFilter()
    }

    private fun renderCurrentFilter() {
        visibleRecords = allRecords.filter {
            // A null workType keeps every record; otherwise only records of that exact type pass,
            // e.g. AUDIO keeps only WorkType.AUDIO records.
            val itemWorkType = currentFilter.workType == null || it.type == currentFilter.workType
            itemWorkType
        }
        renderResults()
    }

    private fun renderResults() {
        // Every render removes and inflates all rows again, so cost grows with the number of
        // visible records.
        binding.llWorkResults.removeAllViews()
        visibleRecords.forEachIndexed { index, record ->
            val itemBinding = ItemWorkResultLayoutBinding.inflate(
                layoutInflater,
                binding.llWorkResults,
                false
            )
            itemBinding.ivResultIcon.setImageResource(iconResource(record))
            itemBinding.tvResultName.text = record.name
            itemBinding.tvResultMeta.text = record.meta
            itemBinding.tvResultTime.text = formatCompletedTime(record.createdAt)
            itemBinding.ivMore.contentDescription = getString(
                R.string.custom_work_more_description,
                record.name
            )
            // Every row except the last draws a divider.
            itemBinding.vWorkDivider.isVisible = index != visibleRecords.lastIndex
            // In selection mode the more button is hidden and the selection indicator is shown
            // instead.
            itemBinding.ivMore.isVisible = !selectionMode
            itemBinding.tvSelectionIndicator.isVisible = selectionMode
            bindSelectionState(itemBinding.tvSelectionIndicator, record)
            // Selected rows get a fixed highlight background, and all other rows get the normal
            // selector background.
            itemBinding.root.setBackgroundResource(
                if (selectedRecordIds.contains(record.id)) {
                    R.drawable.custom_bg_work_row_selected
                } else {
                    R.drawable.custom_selector_work_row_bg
                }
            )

            itemBinding.ivMore.setOnClickListener { view ->
                showResultMenu(view, record)
            }
            // A tap toggles selection while selecting and opens the file otherwise.
            itemBinding.root.setOnClickListener {
                if (selectionMode) {
                    toggleResultSelection(record)
                } else {
                    openResult(record)
                }
            }
            // A long press starts selection with this row already chosen, or toggles it if
            // selection is already on; returning true consumes the event.
            itemBinding.root.setOnLongClickListener {
                if (!selectionMode) {
                    enterSelectionMode(record.id)
                } else {
                    toggleResultSelection(record)
                }
                true
            }

            binding.llWorkResults.addView(itemBinding.root)
        }

        // The count reflects only the records the current filter keeps.
        binding.tvWorkCount.text = getString(R.string.custom_works_count, visibleRecords.size)
        binding.llWorkResults.isVisible = visibleRecords.isNotEmpty()
        binding.llEmptyWorks.isVisible = visibleRecords.isEmpty()
        if (visibleRecords.isEmpty()) {
            // The empty texts tell apart having no records at all from having records that the
            // current filter hides.
            binding.tvEmptyWorksTitle.text = if (allRecords.isEmpty()) {
                getString(R.string.custom_works_empty_all_title)
            } else {
                getString(R.string.custom_works_empty_filter_title, displayName(currentFilter))
            }
            binding.tvEmptyWorksDescription.text = if (allRecords.isEmpty()) {
                getString(R.string.custom_works_empty_all_description)
            } else {
                getString(R.string.custom_works_empty_filter_description)
            }
        }
        // Leaves selection mode when nothing is visible, so the updateSelectionUi call below
        // already sees the mode as off.
        if (visibleRecords.isEmpty() && selectionMode) {
            selectionMode = false
            selectedRecordIds.clear()
        }
        updateSelectionUi()
    }

    private fun enterSelectionMode(initialRecordId: String? = null) {
        // With no visible records there is nothing to select, so the call is ignored.
        if (visibleRecords.isEmpty()) return
        selectionMode = true
        selectedRecordIds.clear()
        initialRecordId?.let { selectedRecordIds.add(it) }
        renderResults()
    }

    private fun exitSelectionMode() {
        selectionMode = false
        selectedRecordIds.clear()
        renderResults()
    }

    private fun toggleResultSelection(record: WorkRecord) {
        // add returns false when the id is already present, so one call either adds the id or
        // tells that it must be removed.
        if (!selectedRecordIds.add(record.id)) {
            selectedRecordIds.remove(record.id)
        }
        renderResults()
    }

    private fun toggleSelectAll() {
        val visibleIds = visibleRecords.mapTo(linkedSetOf()) { it.id }
        // Clears the visible ids only when all of them are already selected; otherwise it adds
        // every one. E.g. 3 visible with 2 selected ends with all 3 selected. The isNotEmpty check
        // matters because containsAll on an empty set is always true.
        if (visibleIds.isNotEmpty() && selectedRecordIds.containsAll(visibleIds)) {
            selectedRecordIds.removeAll(visibleIds)
        } else {
            selectedRecordIds.addAll(visibleIds)
        }
        renderResults()
    }

    private fun bindSelectionState(indicator: TextView, record: WorkRecord) {
        val selected = selectedRecordIds.contains(record.id)
        // Only a selected row shows the check mark; an unselected row shows empty text on the
        // unchecked background.
        indicator.text = if (selected) "✓" else ""
        indicator.setBackgroundResource(
            if (selected) {
                R.drawable.custom_bg_selection_checked
            } else {
                R.drawable.custom_bg_selection_unchecked
            }
        )
        indicator.contentDescription = if (selected) {
            getString(R.string.custom_work_selected_description, record.name)
        } else {
            getString(R.string.custom_work_unselected_description, record.name)
        }
    }

    private fun updateSelectionUi() {
        binding.tvWorksTitle.text = if (selectionMode) {
            // The title counts selectedRecordIds, which reloadRecords has pruned to ids still
            // present in allRecords.
            getString(R.string.custom_works_selected_title, selectedRecordIds.size)
        } else {
            getString(R.string.custom_works_title)
        }
        binding.tvWorksSubtitle.text = if (selectionMode) {
            getString(R.string.custom_works_selected_subtitle)
        } else {
            getString(R.string.custom_works_subtitle)
        }
        binding.tvSelectWorks.text = if (selectionMode) {
            getString(R.string.custom_works_cancel)
        } else {
            getString(R.string.custom_works_select)
        }
        binding.tvSelectWorks.isSelected = selectionMode
        // The button stays enabled while selecting so it can always cancel; outside selection mode
        // it is enabled only if there is something to select, and it is dimmed to 0.4 alpha when
        // disabled.
        binding.tvSelectWorks.isEnabled = selectionMode || visibleRecords.isNotEmpty()
        binding.tvSelectWorks.alpha = if (binding.tvSelectWorks.isEnabled) 1f else 0.4f
        binding.llSelectionActions.isVisible = selectionMode && visibleRecords.isNotEmpty()

        // Uses the same test as toggleSelectAll, so the label names what the next tap will do.
        val allVisibleSelected = visibleRecords.isNotEmpty() &&
            selectedRecordIds.containsAll(visibleRecords.map { it.id })
        binding.tvSelectAllWorks.text = if (allVisibleSelected) {
            getString(R.string.custom_works_deselect_all)
        } else {
            getString(R.string.custom_works_select_all)
        }
        val hasSelection = selectedRecordIds.isNotEmpty()
        binding.tvShareSelectedWorks.isEnabled = hasSelection
        binding.tvDeleteSelectedWorks.isEnabled = hasSelection
        binding.tvShareSelectedWorks.alpha = if (hasSelection) 1f else 0.4f
        binding.tvDeleteSelectedWorks.alpha = if (hasSelection) 1f else 0.4f
    }

    private fun openResult(record: WorkRecord) {
        // A record whose file is gone is not opened; the list reloads so it matches the
        // repository's current state.
        if (!record.file.isFile) {
            ToastUtils.showShort(getString(R.string.custom_work_file_missing))
            reloadRecords()
            return
        }

        // Failures from building the URI or starting the activity, such as no app being able to
        // handle it, all end up as the no-viewer toast.
        runCatching {
            val uri = contentUri(record)
            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, record.mimeType)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            startActivity(Intent.createChooser(intent, getString(R.string.custom_work_open)))
        }.onFailure {
            ToastUtils.showShort(getString(R.string.custom_work_no_viewer))
        }
    }

    private fun shareRecord(record: WorkRecord) {
        shareRecords(listOf(record))
    }

    private fun shareSelectedRecords() {
        shareRecords(selectedRecords())
    }

    private fun shareRecords(records: List<WorkRecord>) {
        // Records whose files are missing are skipped without notice; the toast appears only when
        // none are left.
        val shareableRecords = records.filter { it.file.isFile }
        if (shareableRecords.isEmpty()) {
            ToastUtils.showShort(getString(R.string.custom_work_file_missing))
            reloadRecords()
            return
        }

        runCatching {
            val uris = ArrayList(shareableRecords.map { record -> contentUri(record) })
            val intent = if (uris.size == 1) {
                Intent(Intent.ACTION_SEND).apply {
                    type = shareableRecords.first().mimeType
                    putExtra(Intent.EXTRA_STREAM, uris.first())
                }
            } else {
                Intent(Intent.ACTION_SEND_MULTIPLE).apply {
                    val mimeTypes = shareableRecords.map { it.mimeType }.distinct()
                    type = if (mimeTypes.size == 1) shareableRecords.first().mimeType else "*/*"
                    putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                }
            }.apply {
                // Listing every URI in clipData makes the read-permission flag cover all the
                // shared files, not just one.
                clipData = ClipData.newRawUri(shareableRecords.first().name, uris.first()).also { clipData ->
                    uris.drop(1).forEach { uri -> clipData.addItem(ClipData.Item(uri)) }
                }
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            startActivity(Intent.createChooser(intent, getString(R.string.custom_work_share)))
        }.onFailure {
            ToastUtils.showShort(getString(R.string.custom_work_share_failed))
        }
    }

    private fun selectedRecords(): List<WorkRecord> {
        // The result follows the order of allRecords, not the order in which records were
        // selected.
        return allRecords.filter { selectedRecordIds.contains(it.id) }
    }

    private fun confirmDelete(records: List<WorkRecord>) {
        // With no records, no dialog is shown.
        if (records.isEmpty()) return
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(
                if (records.size == 1) {
                    getString(R.string.custom_work_delete_title)
                } else {
                    getString(R.string.custom_work_batch_delete_title, records.size)
                }
            )
            .setMessage(getString(R.string.custom_work_delete_message))
            .setNegativeButton(R.string.custom_works_cancel, null)
            .setPositiveButton(R.string.custom_work_delete) { _, _ ->
                runCatching {
                    // The delete runs in the button's click handler on the main thread; its result
                    // is converted to Int for the message.
                    WorksRepository.deleteRecords(requireContext(), records.mapTo(mutableSetOf()) { it.id })
                }.onSuccess { deletedCount ->
                    ToastUtils.showShort(getString(R.string.custom_work_deleted, deletedCount.toInt()))
                    // After a successful delete, selection ends before reloading; the failure path
                    // only reloads and keeps the current selection.
                    selectionMode = false
                    selectedRecordIds.clear()
                    reloadRecords()
                }.onFailure {
                    ToastUtils.showShort(getString(R.string.custom_work_delete_failed))
                    reloadRecords()
                }
            }
            .show()
    }

    private fun showResultMenu(anchor: View, record: WorkRecord) {
        val popupMenu = PopupMenu(requireContext(), anchor)
        popupMenu.menu.add(getString(R.string.custom_work_open))
        popupMenu.menu.add(getString(R.string.custom_work_share))
        popupMenu.menu.add(getString(R.string.custom_work_delete))
        // Menu items carry no ids, so the action is picked by its title
        popupMenu.setOnMenuItemClickListener { item ->
            when (item.title.toString()) {
                getString(R.string.custom_work_open) -> openResult(record)
                getString(R.string.custom_work_share) -> shareRecord(record)
                getString(R.string.custom_work_delete) -> confirmDelete(listOf(record))
            }
            true
        }
        popupMenu.show()
    }

    private fun contentUri(record: WorkRecord): Uri {
        // The authority is the package name plus ".provider", so a FileProvider with that
        // authority must cover the record's file, or getUriForFile throws.
        return FileProvider.getUriForFile(
            requireContext(),
            requireContext().packageName + ".provider",
            record.file
        )
    }

    private fun iconResource(record: WorkRecord): Int {
        return when (record.type) {
            WorkType.VIDEO -> R.mipmap.custom_ui_video
            WorkType.AUDIO -> R.mipmap.custom_ui_audio
            WorkType.IMAGE -> R.mipmap.custom_ui_image
            WorkType.DOCUMENT -> R.mipmap.custom_ui_doc
        }
    }

    private fun displayName(filter: ResultType): String {
        return when (filter) {
            ResultType.ALL -> getString(R.string.custom_filter_all)
            ResultType.VIDEO -> getString(R.string.custom_category_video)
            ResultType.AUDIO -> getString(R.string.custom_category_audio)
            ResultType.IMAGE -> getString(R.string.custom_category_image)
            ResultType.DOCUMENT -> getString(R.string.custom_category_document)
        }
    }

    private fun formatCompletedTime(timestamp: Long): String {
        // Uses "today", "yesterday" or a month-day date, e.g. month 3, day 5 becomes "3月5日".
        val day = when {
            DateUtils.isToday(timestamp) -> getString(R.string.custom_work_today)
            isYesterday(timestamp) -> getString(R.string.custom_work_yesterday)
            else -> SimpleDateFormat("M月d日", Locale.getDefault()).format(Date(timestamp))
        }
        // 24-hour clock, e.g. a quarter past two in the afternoon becomes "14:15".
        val time = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(timestamp))
        return getString(R.string.custom_work_completed_time, day, time)
    }

    private fun isYesterday(timestamp: Long): Boolean {
        // Calendar.add rolls across year boundaries, and era, year and day-of-year are all
        // compared, so on the first day of a year "yesterday" correctly matches the last day of
        // the previous year.
        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -1) }
        val target = Calendar.getInstance().apply { timeInMillis = timestamp }
        return yesterday.get(Calendar.ERA) == target.get(Calendar.ERA) &&
            yesterday.get(Calendar.YEAR) == target.get(Calendar.YEAR) &&
            yesterday.get(Calendar.DAY_OF_YEAR) == target.get(Calendar.DAY_OF_YEAR)
    }
}
