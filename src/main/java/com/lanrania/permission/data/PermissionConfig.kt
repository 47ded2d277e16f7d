package com.lanrania.permission.data

import android.Manifest
import android.app.Dialog
import android.view.LayoutInflater
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.lanrania.permission.R

object PermissionConfig {

    /** The permission groups that findPermissionInfo maps single permissions to. */
    val presetPermissions: List<PermissionInfo> = listOf(
        PermissionInfo("相机权限",
            "为了支持拍照和视频录制功能，我们需要获取您的相机访问权限。如果拒绝，相关功能将无法使用。",
            R.drawable.perm_icon_camera, listOf(Manifest.permission.CAMERA),
            "相机权限：此功能需要相机权限支持，主要用于拍摄照片和录制视频。"),
        PermissionInfo("相册权限",
            "为了支持照片和视频编辑功能，我们需要访问您的相册。如果拒绝，相关功能将无法使用。",
            R.drawable.perm_icon_photoalbum,
            listOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_EXTERNAL_STORAGE),
            "相册权限：此功能需要相册访问权限，用于照片和视频的编辑处理。"),
        PermissionInfo("音频访问权限",
            "为了支持音频选择和处理功能，我们需要访问您的音频文件。如果拒绝，相关功能将无法使用。",
            R.drawable.perm_icon_photoalbum, listOf(Manifest.permission.READ_MEDIA_AUDIO),
            "音频访问权限：用于读取设备中的音频文件。"),
        PermissionInfo("存储权限",
            "为了支持文件保存功能，我们需要访问您的存储空间。如果拒绝，相关功能将无法使用。",
            R.drawable.perm_icon_store,
            listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE),
            "存储权限：此功能需要存储空间访问权限，用于读取和管理媒体文件，包括照片、音乐和视频等。"),
        PermissionInfo("定位权限",
            "为了支持位置相关功能，我们需要获取您的位置信息。如果拒绝，相关功能将无法使用。",
            R.drawable.perm_icon_orientation, listOf(Manifest.permission.ACCESS_FINE_LOCATION),
            "定位权限：此功能需要位置信息访问权限，用于获取您当前的地理位置。")
    )

    /**
     * Explains info before the system request. Agree gives onResult(true); refuse, back or (when
     * allowed) a tap outside give onResult(false). onResult runs exactly once.
     */
    fun showPreviewDialog(
        activity: FragmentActivity,
        info: PermissionInfo,
        canceledOnTouchOutside: Boolean,
        onResult: (Boolean) -> Unit
    ) {
        val view = LayoutInflater.from(activity).inflate(R.layout.permission_dialog_preview, FrameLayout(activity), false)
        if (info.icon != 0) view.findViewById<ImageView>(R.id.ivPermIcon)!!.setImageResource(info.icon)
        view.findViewById<TextView>(R.id.tvPermName)!!.text = info.name
        view.findViewById<TextView>(R.id.tvPermDescription)!!.text = info.description
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(view, view.layoutParams)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
        var agreed = false
        view.findViewById<TextView>(R.id.tvPermAgree)!!.setOnClickListener {
            agreed = true
            dialog.dismiss()
        }
        view.findViewById<TextView>(R.id.tvPermRefuse)!!.setOnClickListener { dialog.dismiss() }
        dialog.setOnDismissListener { onResult(agreed) }
        dialog.show()
    }
}
