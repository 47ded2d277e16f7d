/*
 * Resolves a picked audio Uri to an accessible path on the IO dispatcher, then opens the editor
 * for the given action.
 */
package com.lanrania.module_custom.ui

import android.content.Context
import android.net.Uri

import com.blankj.utilcode.util.ToastUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun HomeFragment.openPickedAudio(
    action: HomeFragment.AudioEditAction,
    appContext: Context,
    uri: Uri
) {
    val path = withContext(Dispatchers.IO) {
        ensureFileAccessible(appContext, uri)
    }
    // A null path means the file could not be reached, so the user only sees a toast.
    if (path == null) {
        ToastUtils.showShort("无法访问音频文件")
    } else {
        openAudioEditor(action, path)
    }
}
