// Stand-in for me.leefeng:promptlibrary (not served): a centred loading overlay with a text,
// added to the activity's decor view (main thread only, as its callers use it).
package me.leefeng.promptlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class PromptDialog {
    private final Activity mActivity;
    private FrameLayout mOverlay;
    private TextView mTvText;

    public PromptDialog(Activity activity) {
        mActivity = activity;
    }

    /**
     * Only the loading prompt exists in this stub; the library's success, error, info and warning
     * prompts are absent.
     */
    public void showLoading(String text) {
        if (mOverlay == null) {
            mOverlay = new FrameLayout(mActivity);
            mOverlay.setClickable(true); // blocks taps on the screen below while loading
            LinearLayout box = new LinearLayout(mActivity);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            int pad = (int) (20 * mActivity.getResources().getDisplayMetrics().density);
            box.setPadding(pad, pad, pad, pad);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xCC000000);
            bg.setCornerRadius(pad / 2f);
            box.setBackground(bg);
            box.addView(new ProgressBar(mActivity));
            mTvText = new TextView(mActivity);
            mTvText.setTextColor(Color.WHITE);
            box.addView(mTvText);
            mOverlay.addView(box, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        mTvText.setText(text);
        if (mOverlay.getParent() == null) {
            ((ViewGroup) mActivity.getWindow().getDecorView()).addView(mOverlay,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismissImmediately() {
        if (mOverlay != null && mOverlay.getParent() != null) {
            ((ViewGroup) mOverlay.getParent()).removeView(mOverlay);
        }
    }
}
