/*
 * Runs runtime permission requests through one shared flow. If every permission is already held,
 * onGranted runs at once. Otherwise a per-tag cooldown is checked, an explanation dialog is shown,
 * and a tip overlay stays up while PermissionX runs the system request, after which the result is
 * reported. The camera, gallery, storage, location and multi-permission overloads only choose the
 * permission strings for the running API level and the preset texts, then converge on
 * requestWithPreview or on the all-files path. A denial stores the current time under the tag
 * through PermissionTimeStore, and while isCooldownOver finds that time too recent, a
 * settings-redirect dialog replaces the request.
 */
package com.lanrania.permission

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.permissionx.guolindev.PermissionX
import com.lanrania.permission.data.PermissionConfig
import com.lanrania.permission.data.PermissionInfo
import com.lanrania.permission.data.PermissionTimeStore
import kotlinx.coroutines.launch

/**
 * 权限申请统一入口，兼容 Activity 和 Fragment。
 * 一行代码完成：检查状态 → 显示预览 → 申请权限 → 记录时间 → 跳转设置
 *
 * 用法（Activity）：
 * ```
 * PermissionRequester.requestCamera(this) { openCamera() }
 * ```
 * 用法（Fragment）：
 * ```
 * PermissionRequester.requestCamera(this) { openCamera() }
 * ```
 */
object PermissionRequester {

    /**
     * Default cooldown key. Every call that passes no tag shares it, so a camera denial also sends
     * a later gallery or location call without a tag into the cooldown, which opens the settings
     * dialog instead of the preview.
     */
    private const val DEFAULT_TAG = "PermissionRequester"
    /**
     * Toast text that handleDenied shows when the caller passes none.
     */
    private const val DEFAULT_DENIED_MSG = "请先申请对应权限"

    @JvmStatic
    fun requestCamera(
        context: Fragment,
        tag: String = DEFAULT_TAG,
        deniedMsg: String = DEFAULT_DENIED_MSG,
        onGranted: () -> Unit
    ) {
        // This Fragment overload, like the others of its kind, gets the host through
        // requireActivity, which throws if the fragment is not attached. It then forwards tag and
        // deniedMsg positionally to the short activity overload. Both are Strings, so reordering
        // the parameters would still compile and silently swap them.
        requestCamera(context.requireActivity(), tag, deniedMsg, onGranted)
    }

    @JvmStatic
    fun requestCamera(
        context: FragmentActivity,
        tag: String = DEFAULT_TAG,
        deniedMsg: String = DEFAULT_DENIED_MSG,
        onGranted: () -> Unit
    ) {
        // Middle tier: it supplies the preset name, description and request tip positionally.
        // onGranted is passed by name so it lands on the trailing lambda parameter of the full
        // overload.
        requestCamera(context, "相机权限",
            "为了支持拍照和视频录制功能，我们需要获取您的相机访问权限。如果拒绝，相关功能将无法使用。",
            "相机权限：此功能需要相机权限支持，主要用于拍摄照片和录制视频。",
            tag, deniedMsg,
            onGranted = onGranted)
    }

    @JvmStatic
    fun requestCamera(
        context: FragmentActivity,
        name: String = "相机权限",
        description: String = "为了支持拍照和视频录制功能，我们需要获取您的相机访问权限。如果拒绝，相关功能将无法使用。",
        requestTip: String = "相机权限：此功能需要相机权限支持，主要用于拍摄照片和录制视频。",
        tag: String = DEFAULT_TAG,
        deniedMsg: String = DEFAULT_DENIED_MSG,
        onGranted: () -> Unit
    ) {
        // Builds a single-permission PermissionInfo with the camera icon. It goes through
        // requestWithPreview with touch-outside cancel disabled, and there is no onDenied on this
        // path.
        requestWithPreview(context,
            PermissionInfo(name, description, R.drawable.perm_icon_camera,
                listOf(Manifest.permission.CAMERA), requestTip),
            tag = tag, deniedMsg = deniedMsg, canceledOnTouchOutside = false, onGranted = onGranted)
    }

    @JvmStatic
    fun requestGallery(
        context: Fragment,
        tag: String = DEFAULT_TAG,
        deniedMsg: String = DEFAULT_DENIED_MSG,
        onGranted: () -> Unit
    ) {
        requestGallery(context.requireActivity(), tag, deniedMsg, onGranted)
    }

    @JvmStatic
    fun requestGallery(
        context: FragmentActivity,
        tag: String = DEFAULT_TAG,
        deniedMsg: String = DEFAULT_DENIED_MSG,
        onGranted: () -> Unit
    ) {
        requestGallery(context, "相册权限",
            "为了支持照片和视频编辑功能，我们需要访问您的相册。如果拒绝，相关功能将无法使用。",
            "相册权限：此功能需要相册访问权限，用于照片和视频的编辑处理。",
            tag, deniedMsg,
            onGranted = onGranted)
    }

    @JvmStatic
    fun requestGallery(
        context: FragmentActivity,
        name: String = "相册权限",
        description: String = "为了支持照片和视频编辑功能，我们需要访问您的相册。如果拒绝，相关功能将无法使用。",
        requestTip: String = "相册权限：此功能需要相册访问权限，用于照片和视频的编辑处理。",
        tag: String = DEFAULT_TAG,
        deniedMsg: String = DEFAULT_DENIED_MSG,
        onGranted: () -> Unit
    ) {
        // On API 33 (TIRAMISU) and above, both READ_MEDIA_IMAGES and READ_MEDIA_VIDEO are listed.
        // requestWithPreview calls onGranted only when every listed permission is granted, so
        // granting images alone is treated as a denial. Below 33, READ_EXTERNAL_STORAGE alone
        // covers both.
        val perms = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            listOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        } else {
            listOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        requestWithPreview(context,
            PermissionInfo(name, description, R.drawable.perm_icon_photoalbum,
                perms, requestTip),
            tag = tag, deniedMsg = deniedMsg, canceledOnTouchOutside = false, onGranted = onGranted)
    }

    @JvmStatic
    fun requestGalleryImage(
        context: Fragment,
        tag: String = DEFAULT_TAG,
        deniedMsg: String = DEFAULT_DENIED_MSG,
        onGranted: () -> Unit
    ) {
        requestGalleryImage(context.requireActivity(), tag, deniedMsg, onGranted)
    }

    @JvmStatic
    fun requestGalleryImage(
        context: FragmentActivity,
        tag: String = DEFAULT_TAG,
        deniedMsg: String = DEFAULT_DENIED_MSG,
        onGranted: () -> Unit
    ) {
        requestGalleryImage(context, "图片访问权限",
            "为了支持图片编辑功能，我们需要访问您的图片。如果拒绝，相关功能将无法使用。",
            "图片访问权限：用于读取您选择处理的图片。",
            tag, deniedMsg,
            onGranted = onGranted)
    }

    @JvmStatic
    fun requestGalleryImage(
        context: FragmentActivity,
        name: String = "图片访问权限",
        description: String = "为了支持图片编辑功能，我们需要访问您的图片。如果拒绝，相关功能将无法使用。",
        requestTip: String = "图片访问权限：用于读取您选择处理的图片。",
        tag: String = DEFAULT_TAG,
        deniedMsg: String = DEFAULT_DENIED_MSG,
        onGranted: () -> Unit
    ) {
        // Images only: READ_MEDIA_IMAGES on API 33 and above, READ_EXTERNAL_STORAGE below.
        val perm = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
        requestWithPreview(context,
            PermissionInfo(name, description, R.drawable.perm_icon_photoalbum, listOf(perm), requestTip),
            tag = tag, deniedMsg = deniedMsg, canceledOnTouchOutside = false, onGranted = onGranted)
    }

    @JvmStatic
    fun requestGalleryVideo(
        context: Fragment,
        tag: String = DEFAULT_TAG,
        deniedMsg: String = DEFAULT_DENIED_MSG,
        onGranted: () -> Unit
    ) {
        requestGalleryVideo(context.requireActivity(), tag, deniedMsg, onGranted)
    }

    @JvmStatic
    fun requestGalleryVideo(
        context: FragmentActivity,
        tag: String = DEFAULT_TAG,
        deniedMsg: String = DEFAULT_DENIED_MSG,
        onGranted: () -> Unit
    ) {
        // onGranted must be named here because the full video overload places an optional onDenied
        // before it. A seventh positional lambda would bind to onDenied and leave onGranted unset.
        requestGalleryVideo(context, "相册权限",
            "为了支持视频编辑功能，我们需要访问您的相册。如果拒绝，相关功能将无法使用。",
            "相册权限：此功能需要相册访问权限，用于视频的编辑处理。",
            tag, deniedMsg, onGranted = onGranted)
    }

    @JvmStatic
    fun requestGalleryVideo(
        context: FragmentActivity,
        name: String = "相册权限",
        description: String = "为了支持视频编辑功能，我们需要访问您的相册。如果拒绝，相关功能将无法使用。",
        requestTip: String = "相册权限：此功能需要相册访问权限，用于视频的编辑处理。",
        tag: String = DEFAULT_TAG,
        deniedMsg: String = DEFAULT_DENIED_MSG,
        onDenied: (() -> Unit)? = null,
        onGranted: () -> Unit
    ) {
        // Video and audio full overloads accept onDenied. requestWithPreview calls it when the
        // user declines the preview or the system request, before the denial time is stored.
        val perm = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_VIDEO
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
        requestWithPreview(context,
            PermissionInfo(name, description, R.drawable.perm_icon_photoalbum, listOf(perm), requestTip),
            tag = tag, deniedMsg = deniedMsg, canceledOnTouchOutside = false, onDenied = onDenied, onGranted = onGranted)
    }

    @JvmStatic
    fun requestGalleryAudio(
        context: Fragment,
        tag: String = DEFAULT_TAG,
        deniedMsg: String = DEFAULT_DENIED_MSG,
        onGranted: () -> Unit
    ) {
        requestGalleryAudio(context.requireActivity(), tag, deniedMsg, onGranted)
    }

    @JvmStatic
    fun requestGalleryAudio(
        context: FragmentActivity,
        tag: String = DEFAULT_TAG,
        deniedMsg: String = DEFAULT_DENIED_MSG,
        onGranted: () -> Unit
    ) {
        // Same naming rule as the video overload: onDenied sits before onGranted in the target
        // signature.
        requestGalleryAudio(context, "音频访问权限",
            "为了支持音频选择和处理功能，我们需要访问您的音频文件。如果拒绝，相关功能将无法使用。",
            "音频访问权限：用于读取设备中的音频文件。",
            tag, deniedMsg, onGranted = onGranted)
    }

    @JvmStatic
    fun requestGalleryAudio(
        context: FragmentActivity,
        name: String = "音频访问权限",
        description: String = "为了支持音频选择和处理功能，我们需要访问您的音频文件。如果拒绝，相关功能将无法使用。",
        requestTip: String = "音频访问权限：用于读取设备中的音频文件。",
        tag: String = DEFAULT_TAG,
        deniedMsg: String = DEFAULT_DENIED_MSG,
        onDenied: (() -> Unit)? = null,
        onGranted: () -> Unit
    ) {
        val perm = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_AUDIO
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
        requestWithPreview(context,
            PermissionInfo(name, description, R.drawable.perm_icon_photoalbum, listOf(perm), requestTip),
            tag = tag, deniedMsg = deniedMsg, canceledOnTouchOutside = false, onDenied = onDenied, onGranted = onGranted)
    }

    @JvmStatic
    fun requestStorage(
        context: Fragment,
        tag: String = DEFAULT_TAG,
        deniedMsg: String = DEFAULT_DENIED_MSG,
        onGranted: () -> Unit
    ) {
        requestStorage(context.requireActivity(), tag, deniedMsg, onGranted)
    }

    @JvmStatic
    fun requestStorage(
        context: FragmentActivity,
        tag: String = DEFAULT_TAG,
        deniedMsg: String = DEFAULT_DENIED_MSG,
        onGranted: () -> Unit
    ) {
        // onGranted is positional here and binds to the seventh parameter of the full
        // requestStorage overload. That works because that overload has no onDenied.
        requestStorage(context, "存储权限",
            "为了支持文件保存功能，我们需要访问您的存储空间。如果拒绝，相关功能将无法使用。",
            "存储权限：此功能需要存储空间访问权限，用于读取和管理媒体文件，包括照片、音乐和视频等。",
            tag, deniedMsg, onGranted)
    }

    @JvmStatic
    fun requestSaveToGallery(
        context: FragmentActivity,
        tag: String = DEFAULT_TAG,
        deniedMsg: String = "未开启存储权限，无法保存到相册",
        onDenied: (() -> Unit)? = null,
        onGranted: () -> Unit
    ) {
        // On API 29 (Q) and above, onGranted runs immediately with no dialog and no request. Below
        // that, WRITE_EXTERNAL_STORAGE goes through the preview flow with its own default
        // deniedMsg and optional onDenied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10 及以上直接回调
            onGranted(); return
        }
        requestWithPreview(context,
            PermissionInfo("相册保存权限",
                "为了把处理结果保存到系统相册，我们需要写入存储空间。如果拒绝，仍可使用分享功能导出文件。",
                R.drawable.perm_icon_store,
                listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                "相册保存权限：用于将您主动保存的处理结果写入系统相册。"),
            tag = tag, deniedMsg = deniedMsg, canceledOnTouchOutside = false, onDenied = onDenied, onGranted = onGranted)
    }

    @JvmStatic
    fun requestStorage(
        context: FragmentActivity,
        name: String = "存储权限",
        description: String = "为了支持文件保存功能，我们需要访问您的存储空间。如果拒绝，相关功能将无法使用。",
        requestTip: String = "存储权限：此功能需要存储空间访问权限，用于读取和管理媒体文件，包括照片、音乐和视频等。",
        tag: String = DEFAULT_TAG,
        deniedMsg: String = DEFAULT_DENIED_MSG,
        onGranted: () -> Unit
    ) {
        // From API 33, callers get onGranted with no storage request at all. Below 33,
        // WRITE_EXTERNAL_STORAGE is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13 及以上直接回调
            onGranted(); return
        }
        requestWithPreview(context,
            PermissionInfo(name, description, R.drawable.perm_icon_store,
                listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), requestTip),
            tag = tag, deniedMsg = deniedMsg, canceledOnTouchOutside = false, onGranted = onGranted)
    }

    @JvmStatic
    fun requestLocation(
        context: Fragment,
        tag: String = DEFAULT_TAG,
        deniedMsg: String = DEFAULT_DENIED_MSG,
        onGranted: () -> Unit
    ) {
        requestLocation(context.requireActivity(), tag, deniedMsg, onGranted)
    }

    @JvmStatic
    fun requestLocation(
        context: FragmentActivity,
        tag: String = DEFAULT_TAG,
        deniedMsg: String = DEFAULT_DENIED_MSG,
        onGranted: () -> Unit
    ) {
        requestLocation(context, "定位权限",
            "为了支持位置相关功能，我们需要获取您的位置信息。如果拒绝，相关功能将无法使用。",
            "定位权限：此功能需要位置信息访问权限，用于获取您当前的地理位置。",
            tag, deniedMsg, onGranted)
    }

    @JvmStatic
    fun requestLocation(
        context: FragmentActivity,
        name: String = "定位权限",
        description: String = "为了支持位置相关功能，我们需要获取您的位置信息。如果拒绝，相关功能将无法使用。",
        requestTip: String = "定位权限：此功能需要位置信息访问权限，用于获取您当前的地理位置。",
        tag: String = DEFAULT_TAG,
        deniedMsg: String = DEFAULT_DENIED_MSG,
        onGranted: () -> Unit
    ) {
        // Only ACCESS_FINE_LOCATION is listed. Coarse and background location are not requested
        // here.
        requestWithPreview(context,
            PermissionInfo(name, description, R.drawable.perm_icon_orientation,
                listOf(Manifest.permission.ACCESS_FINE_LOCATION), requestTip),
            tag = tag, deniedMsg = deniedMsg, canceledOnTouchOutside = false, onGranted = onGranted)
    }

    /**
     * 申请"外部存储管理"权限（R 及以上为 MANAGE_EXTERNAL_STORAGE，以下为 WRITE_EXTERNAL_STORAGE）。
     * 流程：判断权限状态 → 冷却期内跳转设置，否则通过 PermissionX 申请。
     * 用法（Activity 中）：
     * ```
     * PermissionRequester.requestStorageManager(this) { loadFiles() }
     * ```
     */
    @JvmStatic
    fun requestStorageManager(
        context: FragmentActivity,
        name: String = "外部存储权限",
        description: String = "为了支持文件管理功能，我们需要访问您的外部存储空间。如果拒绝，相关功能将无法使用。",
        requestTip: String = "外部存储权限：此功能需要外部存储空间访问权限，用于手机文件的全面管理。",
        tag: String = DEFAULT_TAG,
        deniedMsg: String = DEFAULT_DENIED_MSG,
        onGranted: () -> Unit
    ) {
        // 判断平台与权限
        val perm: String
        // This check decides both the early exit and the permission to ask for. On R (API 30) and
        // above, all-files access is read from Environment.isExternalStorageManager, and
        // MANAGE_EXTERNAL_STORAGE is targeted if it is missing. Below R, a normal self-permission
        // check on WRITE_EXTERNAL_STORAGE decides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // R+：所有文件访问权限
            //判断是否已经授权所有文件访问权限
            if (Environment.isExternalStorageManager()) {
                onGranted();
                return
            } else {
                perm = Manifest.permission.MANAGE_EXTERNAL_STORAGE
            }
        } else {
            // R 以下：传统存储
            if (ActivityCompat.checkSelfPermission(
                    context, Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                == PackageManager.PERMISSION_GRANTED
            ) {
                onGranted();
                return
            } else {
                perm = Manifest.permission.WRITE_EXTERNAL_STORAGE
            }
        }

        // 信息
        val info = PermissionInfo(name, description, R.drawable.perm_icon_store, listOf(perm), requestTip)

        // The R+ path resembles requestSpecialWithPreview, except the tip is not shown before the
        // request. It appears only if PermissionX calls onExplainRequestReason, where
        // ManageExternalPreviewDialog is the reason dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // R+：使用 ManageExternalPreviewDialog 作为说明弹窗
            context.lifecycleScope.launch {
                // Inside the cooldown, nothing is requested. The settings dialog opens with
                // info.description as its message.
                if (isCooldownOver(context, tag)) {
                    val dialog = ManageExternalPreviewDialog(context, info)
                    val tip = PermissionTipMaskDialog(context, info)

                    PermissionX.init(context)
                        .permissions(info.permissions)
                        .onExplainRequestReason { scope, _ ->
                            tip.show()
                            scope.showRequestReasonDialog(dialog)
                            // Closing the reason dialog in any way also hides the tip overlay.
                            dialog.setOnDismissListener { tip.dismiss() }
                        }
                        .request { allGranted, grantedList, _ ->
                            if (allGranted) {
                                // onGranted runs first. Then each granted permission's time is
                                // stored under its own permission name, not under tag, so a grant
                                // does not reset the cooldown unless a caller passes a permission
                                // name as tag.
                                onGranted()
                                grantedList.forEach { PermissionTimeStore.saveCurrentTime(context, it) }
                            } else {
                                // A denial here stores the cooldown time and shows the toast. This
                                // path has no onDenied.
                                handleDenied(context, tag, deniedMsg)
                            }
                            // The tip is dismissed after either outcome.
                            tip.dismiss()
                        }
                } else {
                    navigateToSettings(context, info.description)
                }
            }
        } else {
            // R 以下：沿用普通预览申请
            requestWithPreview(context, info, tag = tag, deniedMsg = deniedMsg,
                canceledOnTouchOutside = false, onDenied = null, onGranted = onGranted)
        }
    }

    @JvmStatic
    fun requestWithPreview(
        context: FragmentActivity,
        info: PermissionInfo,
        tag: String = DEFAULT_TAG,
        deniedMsg: String = DEFAULT_DENIED_MSG,
        onGranted: () -> Unit
    ) {
        // The short overloads fix canceledOnTouchOutside to false and onDenied to null.
        requestWithPreview(context, info, tag, deniedMsg, false, null, onGranted)
    }

    @JvmStatic
    fun requestWithPreview(
        context: Fragment,
        info: PermissionInfo,
        tag: String = DEFAULT_TAG,
        deniedMsg: String = DEFAULT_DENIED_MSG,
        onGranted: () -> Unit
    ) {
        requestWithPreview(context.requireActivity(), info, tag, deniedMsg, false, null, onGranted)
    }

    /**
     * 核心方法：弹出场景预览弹窗 → 用户确认后弹出权限确认弹窗 → 系统对话框授权 → 回调
     *
     * @param context                当前 FragmentActivity
     * @param info                   权限信息（名称、描述、图标、权限列表、申请提示语）
     * @param tag                    本地存储 key，用于记录上次拒绝时间
     * @param deniedMsg              用户拒绝后的提示文字
     * @param canceledOnTouchOutside 预览弹窗点击外部是否可取消
     * @param onDenied               拒绝回调（可为 null）
     * @param onGranted              权限授予成功后的回调
     */
    @JvmStatic
    fun requestWithPreview(
        context: FragmentActivity,
        info: PermissionInfo,
        tag: String = DEFAULT_TAG,
        deniedMsg: String = DEFAULT_DENIED_MSG,
        canceledOnTouchOutside: Boolean = false,
        onDenied: (() -> Unit)? = null,
        onGranted: () -> Unit
    ) {
        // 已全部都有?直接回调
        if (allGranted(context, info.permissions)) {
            // The fast path runs synchronously on the caller's thread, with no dialog, no cooldown
            // check and no stored time.
            onGranted()
            return
        }


        // 判断是否在冷却期内
        context.lifecycleScope.launch {
            // isCooldownOver is suspend, so everything after it runs in the activity's
            // lifecycleScope coroutine, which is cancelled if the activity is destroyed first.
            val canReRequest = isCooldownOver(context, tag)

            // Release example: a denial stored 4 minutes ago gives elapsed 240000 ms, which is not
            // above 600000. The else branch then shows the settings dialog. After 10 minutes and 1
            // ms, the preview shows again.
            if (canReRequest) {
                // 显示场景预览弹窗
                PermissionConfig.showPreviewDialog(
                    context, info, canceledOnTouchOutside
                ) { userAgreed ->
                    // 申请提示弹窗
                    val tip = PermissionTipMaskDialog(context, info)
                    // The tip overlay is built for both answers but shown only on agreement.
                    // Declining the preview counts as a denial and starts the cooldown, just like
                    // refusing the system dialog.
                    if (userAgreed) {
                        // 显示申请提示后弹出系统申请
                        tip.show()
                        // PermissionX performs the system request. A partial grant leaves
                        // allGranted false, so it takes the denial branch and onGranted is not
                        // called.
                        PermissionX.init(context)
                            .permissions(info.permissions)
                            .request { allGranted, grantedList, _ ->
                                if (allGranted) {
                                    onGranted()
                                    grantedList.forEach {
                                        PermissionTimeStore.saveCurrentTime(context, it)
                                    }
                                } else {
                                    // onDenied runs before handleDenied stores the time and shows
                                    // the toast.
                                    onDenied?.invoke()
                                    handleDenied(context, tag, deniedMsg)
                                }
                                // 关闭申请提示
                                tip.dismiss()
                            }
                    } else {
                        onDenied?.invoke()
                        handleDenied(context, tag, deniedMsg)
                    }
                }
            } else {
                // Inside the cooldown, the settings-redirect dialog replaces both the preview and
                // the request.
                navigateToSettings(context, info.description)
            }
        }
    }

    /**
     * 特殊权限（如 MANAGE_EXTERNAL_STORAGE）申请：以 ManageExternalPreviewDialog 作为说明弹窗，
     * 通过 PermissionX 申请。
     */
    @JvmStatic
    fun requestSpecialWithPreview(
        context: FragmentActivity,
        info: PermissionInfo,
        tag: String = DEFAULT_TAG,
        deniedMsg: String = DEFAULT_DENIED_MSG,
        onGranted: () -> Unit
    ) {
        // 已全部都有?直接回调
        if (info.permissions.all {
                // On R and above, MANAGE_EXTERNAL_STORAGE is read from
                // Environment.isExternalStorageManager. Every other permission, and this one below
                // R, goes through isGranted.
                if (it == Manifest.permission.MANAGE_EXTERNAL_STORAGE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                    Environment.isExternalStorageManager()
                else isGranted(context, it)
            }) {
            onGranted()
            return
        }

        context.lifecycleScope.launch {
            if (isCooldownOver(context, tag)) {
                val dialog = ManageExternalPreviewDialog(context, info)
                // 显示申请提示
                val tip = PermissionTipMaskDialog(context, info)
                // The tip shows before the request starts, and again if PermissionX calls
                // onExplainRequestReason. ManageExternalPreviewDialog serves as the reason dialog,
                // and dismissing it hides the tip.
                tip.show()
                PermissionX.init(context)
                    .permissions(info.permissions)
                    .onExplainRequestReason { scope, _ ->
                        tip.show()
                        scope.showRequestReasonDialog(dialog)
                        dialog.setOnDismissListener {
                            tip.dismiss()
                        }
                    }.request { allGranted, grantedList, _ ->
                        if (allGranted) {
                            onGranted()
                            grantedList.forEach {
                                PermissionTimeStore.saveCurrentTime(context, it)
                            }
                        } else {
                            // Unlike requestWithPreview, there is no onDenied here. A refusal only
                            // stores the tag time and shows the toast.
                            handleDenied(context, tag, deniedMsg)
                        }
                        // The tip is dismissed after either outcome.
                        tip.dismiss()
                    }
            } else {
                navigateToSettings(context, info.description)
            }
        }
    }

    /**
     * 申请多个权限(组合)：逐个预览 → 授权 → 全部授予后回调
     */
    @JvmStatic
    fun requestMultiWithPreview(
        context: FragmentActivity,
        infoList: List<PermissionInfo>,
        tag: String = DEFAULT_TAG,
        deniedMsg: String = DEFAULT_DENIED_MSG,
        canceledOnTouchOutside: Boolean = false,
        onGranted: () -> Unit
    ) {
        // 已全部都有?直接回调
        val allPermission = mutableListOf<String>().apply {
            // Flattens the permissions of all infos for the up-front check. With an empty infoList
            // the list is empty, all() returns true and onGranted runs. That return is what keeps
            // infoList[start] below from being read on an empty list.
            infoList.forEach { addAll(it.permissions) };
        }
        if (allGranted(context, allPermission)) {
            onGranted()
            return
        }

        // 依次申请，每项授予后再申请下一项
        var start = 0
        // lateinit lets the lambda refer to itself. It is passed as onGranted for every step, so
        // each grant increments start and requests the next info. Once start reaches
        // infoList.size, the caller's onGranted runs. With three infos: step 0 granted gives start
        // 1, then 2, then 3, then onGranted. A denial at any step ends the chain without calling
        // the caller.
        lateinit var requestNext: () -> Unit
        requestNext = {
            start++
            if (start < infoList.size) {
                val info = infoList[start]
                // Each step runs the full requestWithPreview, so an info whose permissions were
                // already granted, for example together with an earlier step, passes straight on
                // to requestNext. All steps share one tag, so a denial puts later calls with that
                // tag into the cooldown.
                requestWithPreview(
                    context, info, canceledOnTouchOutside = canceledOnTouchOutside, tag = tag,
                    deniedMsg = deniedMsg, onGranted = requestNext
                )
            } else {
                onGranted()
            }
        }
        requestWithPreview(
            context,
            infoList[start],
            canceledOnTouchOutside = canceledOnTouchOutside,
            tag = tag,
            deniedMsg = deniedMsg,
            onGranted = requestNext
        )
    }

    @JvmStatic
    fun requestMultiWithPreview(
        context: FragmentActivity,
        permissions: List<String>,
        tag: String = DEFAULT_TAG,
        deniedMsg: String = DEFAULT_DENIED_MSG,
        onGranted: () -> Unit
    ) {
        if (allGranted(context, permissions)) {
            onGranted(); return
        }
        // Each permission is looked up on its own. Two permissions from the same preset therefore
        // produce that preset twice, and once the first step grants both, the second step passes
        // immediately.
        requestMultiWithPreview(context,
            permissions.map { findPermissionInfo(it) },
            tag = tag, deniedMsg = deniedMsg, onGranted = onGranted)
    }

    @JvmStatic
    fun requestMultiWithPreview(
        context: Fragment,
        permissions: List<String>,
        tag: String = DEFAULT_TAG,
        deniedMsg: String = DEFAULT_DENIED_MSG,
        onGranted: () -> Unit
    ) {
        // The already-granted check uses requireContext and the request uses requireActivity. Both
        // throw if the fragment is detached.
        val ctx = context.requireContext()
        if (allGranted(ctx, permissions)) {
            onGranted(); return
        }
        requestMultiWithPreview(context.requireActivity(),
            permissions.map { findPermissionInfo(it) },
            tag = tag, deniedMsg = deniedMsg, onGranted = onGranted)
    }

    /**
     * 申请权限:直接申请(单个)
     * */
    @JvmStatic
    fun requestSingleWithPreview(
        context: FragmentActivity,
        permission: String,
        tag: String = DEFAULT_TAG,
        deniedMsg: String = DEFAULT_DENIED_MSG,
        onGranted: () -> Unit
    ) {
        // 已全部都有?直接回调
        if (allGranted(context, listOf(permission))) {
            onGranted()
            return
        }
        // The single-permission case reuses the chained flow with a one-item list, so the preset
        // lookup and cooldown apply as usual.
        requestMultiWithPreview(
            context,
            listOf(findPermissionInfo(permission)),
            tag = tag,
            deniedMsg = deniedMsg,
            onGranted = onGranted
        )
    }

    /**
     * These invoke overloads with a permission list behave like requestMultiWithPreview: a preset
     * lookup per permission, then the chained flow.
     */
    @JvmStatic
    fun invoke(
        context: Fragment,
        permissions: List<String>,
        tag: String = DEFAULT_TAG,
        deniedMsg: String = DEFAULT_DENIED_MSG,
        onGranted: () -> Unit
    ) {
        val ctx = context.requireContext()
        if (allGranted(ctx, permissions)) {
            onGranted()
            return
        }
        val activity = context.requireActivity()
        requestMultiWithPreview(
            activity,
            permissions.map { findPermissionInfo(it) },
            tag = tag,
            deniedMsg = deniedMsg,
            onGranted = onGranted
        )
    }

    @JvmStatic
    fun invoke(
        context: FragmentActivity,
        permissions: List<String>,
        tag: String = DEFAULT_TAG,
        deniedMsg: String = DEFAULT_DENIED_MSG,
        onGranted: () -> Unit
    ) {
        if (allGranted(context, permissions)) {
            onGranted()
            return
        }
        requestMultiWithPreview(
            context,
            permissions.map { findPermissionInfo(it) },
            tag = tag,
            deniedMsg = deniedMsg,
            onGranted = onGranted
        )
    }

    /**
     * These invoke overloads without a permission list request all-files storage through
     * requestStorageManager with its default texts.
     */
    @JvmStatic
    fun invoke(
        context: Fragment,
        tag: String = DEFAULT_TAG,
        deniedMsg: String = DEFAULT_DENIED_MSG,
        onGranted: () -> Unit
    ) = requestStorageManager(
        context.requireActivity(), tag = tag,
        deniedMsg = deniedMsg,
        onGranted = onGranted
    )

    @JvmStatic
    fun invoke(
        context: FragmentActivity,
        tag: String = DEFAULT_TAG,
        deniedMsg: String = DEFAULT_DENIED_MSG,
        onGranted: () -> Unit
    ) = requestStorageManager(
        context, tag = tag,
        deniedMsg = deniedMsg,
        onGranted = onGranted
    )

    /**根据权限动态找到权限*/
    @JvmStatic
    fun findPermissionInfo(permission: String): PermissionInfo {
        // A preset matches if the permission appears anywhere in its list, and then the whole
        // preset, including its other permissions, is requested. findLast means that when several
        // presets contain the permission, the last one in presetPermissions wins.
        val preset = PermissionConfig.presetPermissions.findLast { preset ->
            preset.permissions.find { it == permission } != null
        }

        if (preset != null) {
            return preset
        }
        // Fallback for a permission with no preset: generic texts, icon resource 0, and this one
        // permission only.
        return PermissionInfo("权限申请", "该功能需要您授权后正常运行", 0, listOf(permission));
    }

    @JvmStatic
    fun hasGalleryAudioAccess(context: Context): Boolean {
        // Check only, nothing is requested: READ_MEDIA_AUDIO on API 33 and above,
        // READ_EXTERNAL_STORAGE below.
        val perm = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_AUDIO
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
        return isGranted(context, perm)
    }

    @JvmStatic
    fun hasGalleryVideoAccess(context: Context): Boolean {
        val perm = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_VIDEO
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
        val base = isGranted(context, perm)
        // Full video access wins first. On API 34 (UPSIDE_DOWN_CAKE) and above, a partial
        // selection through READ_MEDIA_VISUAL_USER_SELECTED also returns true.
        // requestGalleryVideo's own check looks only at READ_MEDIA_VIDEO and does not count it.
        if (base) {
            return true
        }
        // Android 14+：部分授权（仅所选照片/视频）也视为可用访问
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return isGranted(context, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        }
        return false
    }

    @JvmStatic
    fun showPermissionSettings(context: Context, message: String) {
        // Public entry to the settings-redirect dialog. It skips the granted check, the cooldown
        // and the request.
        navigateToSettings(context, message)
    }

    @JvmStatic
    fun isGranted(context: Context, permission: String): Boolean =
        ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    private fun handleDenied(
        activity: Context,
        tag: String,
        deniedMsg: String
    ) {
        // The time stored under tag is the value isCooldownOver later reads with the same tag, so
        // a request and its later retries must pass the same tag for the cooldown to apply.
        PermissionTimeStore.saveCurrentTime(activity, tag)
        ToastUtils.showLong(deniedMsg)
        // The error line is logged on every denial, including a user who simply declined.
        LogUtils.e("权限申请失败，请检查 AndroidManifest 是否正确声明了对应权限")
    }

    // ---- 拒绝提示 ----
    private fun navigateToSettings(
        activity: Context,
        msg: String,
        onSettings: (() -> Unit)? = null
    ) {
        // The dialog is shown and then its confirm listener is set. Confirm runs onSettings if one
        // was given; otherwise it opens this app's details page.
        PermissionAfterDialog(activity, msg).also { dialog ->
            dialog.show()
            dialog.setConfirmListener {
                if (onSettings != null) onSettings() else jumpToAppSettings(activity)
            }
        }
    }

    private fun jumpToAppSettings(activity: Context) {
        // The parameter is only a Context, and starting an activity from a non-Activity context
        // requires FLAG_ACTIVITY_NEW_TASK. The package Uri points the details screen at this app.
        activity.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.fromParts("package", activity.packageName, null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /**
     * An empty list yields true, so empty requests resolve as granted.
     */
    private fun allGranted(activity: Context, permissions: List<String>): Boolean =
        permissions.all { isGranted(activity, it) }

    private suspend fun isCooldownOver(activity: Context, tag: String): Boolean {
        val lastTime = PermissionTimeStore.getLastTime(activity, tag)
        val currentTime = System.currentTimeMillis()

        // debug构建 = 5秒, release构建 = 10分钟
        val cooldownMillis = if (AppUtils.isAppDebug()) 5_000L else 10 * 60 * 1000L
        // The comparison is strictly greater. With the 5000 ms debug cooldown, elapsed 5000 still
        // blocks and 5001 allows. In release the cooldown is 10 × 60 × 1000 = 600000 ms. A future
        // stored time makes elapsed negative, which keeps blocking.
        val elapsed = currentTime - lastTime
        val canReRequest = elapsed > cooldownMillis
        LogUtils.d(
            "上次拒绝时间: $lastTime", "当前时间: $currentTime",
            "冷却时长: $cooldownMillis ms", "是否可申请: $canReRequest"
        )
        return canReRequest;
    }
}
