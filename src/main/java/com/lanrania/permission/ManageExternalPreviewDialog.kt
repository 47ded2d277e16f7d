package com.lanrania.permission

import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.lanrania.permission.data.PermissionInfo
import com.permissionx.guolindev.dialog.RationaleDialog

/** PermissionX reason dialog for special permissions, with the preview layout. */
class ManageExternalPreviewDialog(
    activity: FragmentActivity,
    private val info: PermissionInfo
) : RationaleDialog(activity) {

    private val content: View = layoutInflater.inflate(R.layout.permission_dialog_preview, null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(content)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        if (info.icon != 0) content.findViewById<ImageView>(R.id.ivPermIcon)!!.setImageResource(info.icon)
        content.findViewById<TextView>(R.id.tvPermName)!!.text = info.name
        content.findViewById<TextView>(R.id.tvPermDescription)!!.text = info.description
    }

    override fun getPositiveButton(): View = content.findViewById<View>(R.id.tvPermAgree)!!

    override fun getNegativeButton(): View = content.findViewById<View>(R.id.tvPermRefuse)!!

    override fun getPermissionsToRequest(): List<String> = info.permissions
}
