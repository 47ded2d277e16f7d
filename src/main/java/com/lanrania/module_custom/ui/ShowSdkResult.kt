/*
 * Records an exported SDK result as a work in the repository on the IO dispatcher, then reports
 * the outcome with a toast.
 */
package com.lanrania.module_custom.ui

import android.content.Context
import android.net.Uri

import com.blankj.utilcode.util.ToastUtils
import com.lanrania.module_custom.data.WorksRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun HomeFragment.showSdkResult(
    context: Context,
    uri: Uri,
    pending: HomeFragment.PendingSdkResult
) {
    val saved = withContext(Dispatchers.IO) {
        // runCatching turns any exception from addUri into a failed Result, so a save error only
        // changes which toast is shown.
        runCatching {
            WorksRepository.addUri(
                context,
                uri,
                pending.type,
                pending.operation
            )
        }
    }
    if (saved.isSuccess) {
        ToastUtils.showShort("已加入我的作品")
    } else {
        ToastUtils.showShort("文件已导出，作品记录保存失败")
    }
}
