/*
 * Builds one dialog lazily on the first show: a spinner above a white message, on a rounded panel
 * of translucent black. Later shows reuse it and only change the text. Both show and dismiss go
 * through runOnMain, so the view work always happens on the main thread.
 */
package stark.common.basic.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The modal, non-cancelable progress dialog behind showDialog/dismissDialog of the base screens.
 * Callable from any thread: the work is posted to the main thread.
 */
class LoadingDialog {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private Dialog mDialog;
    private TextView mTvMsg;

    /**
     * The context is used only on the first call, when the dialog is built; later calls ignore it.
     */
    void show(Context context, String msg) {
        runOnMain(() -> {
            if (mDialog == null) {
                LinearLayout root = new LinearLayout(context);
                root.setOrientation(LinearLayout.VERTICAL);
                root.setGravity(Gravity.CENTER);
                // Padding of 20dp in pixels: at density 3 this is 60, and the corner radius is
                // half of that, 30.
                int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
                root.setPadding(pad, pad, pad, pad);
                GradientDrawable bg = new GradientDrawable();
                bg.setColor(0xCC000000);
                bg.setCornerRadius(pad / 2f);
                root.setBackground(bg);
                root.addView(new ProgressBar(context));
                mTvMsg = new TextView(context);
                mTvMsg.setTextColor(Color.WHITE);
                mTvMsg.setPadding(0, pad / 2, 0, 0);
                root.addView(mTvMsg);
                mDialog = new Dialog(context);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialog.setContentView(root);
                mDialog.setCancelable(false);
                mDialog.setCanceledOnTouchOutside(false);
                // Clearing the window background leaves only the rounded panel visible.
                if (mDialog.getWindow() != null) {
                    mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                }
            }
            mTvMsg.setText(msg);
            // Showing again while visible only updates the message.
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        });
    }

    void dismiss() {
        runOnMain(() -> {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * Runs inline on the main thread and is posted otherwise; calls posted from one thread keep
     * their order, because the handler queue is first in, first out.
     */
    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
