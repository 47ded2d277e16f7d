package com.lanrania.permission

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.TextView

/** After a denial: explains msg and offers the app settings (confirm) or cancel. */
class PermissionAfterDialog(context: Context, private val msg: String) : Dialog(context) {

    private var confirmListener: (() -> Unit)? = null

    fun setConfirmListener(listener: () -> Unit) {
        confirmListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.permission_dialog_after)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        findViewById<TextView>(R.id.tvAfterMessage)!!.text = msg
        findViewById<TextView>(R.id.tvAfterCancel)!!.setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvAfterConfirm)!!.setOnClickListener {
            dismiss()
            confirmListener?.invoke()
        }
    }
}
