/*
 * Finds every view of the editor layout once, when the binding is built. A missing id throws
 * NullPointerException through !!. A root that is not a LinearLayout fails the cast in inflate.
 */
package com.valtaza.imgedit.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.valtaza.imgedit.ImgEditView
import com.valtaza.imgedit.R

/**
 * Typed views of activity_img_edit.
 */
class ActivityImgEditBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    val tvBack: TextView = rootView.findViewById<TextView>(R.id.tvBack)!!
    val tvTitle: TextView = rootView.findViewById<TextView>(R.id.tvTitle)!!
    val tvSave: TextView = rootView.findViewById<TextView>(R.id.tvSave)!!
    val editView: ImgEditView = rootView.findViewById<ImgEditView>(R.id.editView)!!
    val toolBar: LinearLayout = rootView.findViewById<LinearLayout>(R.id.toolBar)!!
    val panel: LinearLayout = rootView.findViewById<LinearLayout>(R.id.panel)!!
    val options: LinearLayout = rootView.findViewById<LinearLayout>(R.id.options)!!
    val tvCancel: TextView = rootView.findViewById<TextView>(R.id.tvCancel)!!
    val tvOk: TextView = rootView.findViewById<TextView>(R.id.tvOk)!!

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflated with no parent and not attached, so whoever takes getRoot has to add it to the
         * window.
         */
        fun inflate(inflater: LayoutInflater) =
            ActivityImgEditBinding(inflater.inflate(R.layout.activity_img_edit, null, false) as LinearLayout)
    }
}
