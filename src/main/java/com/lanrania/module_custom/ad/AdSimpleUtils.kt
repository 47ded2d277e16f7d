package com.lanrania.module_custom.ad

import android.app.Dialog
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ToastUtils
import com.vellevio.lib_base.R
import stubs.lib.BillingStandIn

/**
 * The pay gate in front of the tools: a paid user passes at once; anyone else gets the pay
 * prompt, and onPass runs only after billing confirms a purchase.
 */
object AdSimpleUtils {

    /** payFunPos: 1 video, 2 audio, 3 image, 4 document tools. */
    @JvmStatic
    fun checkShowPay(activity: FragmentActivity, payFunPos: Int, onPass: () -> Unit) {
        if (BillingStandIn.isPaid(payFunPos)) {
            onPass()
            return
        }
        val dialog = Dialog(activity, R.style.StyleBaseDialog)
        dialog.setContentView(R.layout.dialog_pay_layout)
        val kind = when (payFunPos) {
            1 -> "视频"
            2 -> "音频"
            3 -> "图片"
            else -> "文档"
        }
        dialog.findViewById<TextView>(R.id.tv1)!!.text = "开通会员后即可使用${kind}工具"
        dialog.findViewById<android.view.View>(R.id.tvCancel)!!.setOnClickListener { dialog.dismiss() }
        dialog.findViewById<android.view.View>(R.id.ivCancel)!!.setOnClickListener { dialog.dismiss() }
        dialog.findViewById<android.view.View>(R.id.tvConfirm)!!.setOnClickListener {
            BillingStandIn.purchase(activity, payFunPos) { paid ->
                if (paid) {
                    dialog.dismiss()
                    onPass()
                } else {
                    ToastUtils.showShort("支付未完成，暂无法使用该功能")
                }
            }
        }
        dialog.show()
    }
}
