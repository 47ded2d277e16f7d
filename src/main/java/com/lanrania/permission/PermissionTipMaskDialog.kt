package com.lanrania.permission

import android.app.Dialog
import android.os.Bundle
import android.view.Window
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.lanrania.permission.data.PermissionInfo

/** A card at the top of the screen telling why a permission is asked while the system asks it. */
class PermissionTipMaskDialog(
    private val activity: FragmentActivity,
    private val info: PermissionInfo
) : Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.permission_dialog_tip_mask)
        findViewById<TextView>(R.id.tvPermTip)!!.text = info.requestTip.ifEmpty { info.description }
        window?.apply {
            setGravity(Gravity.TOP)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    override fun show() {
        if (!isShowing && !activity.isFinishing) super.show()
    }

    override fun dismiss() {
        if (isShowing) super.dismiss()
    }
}
