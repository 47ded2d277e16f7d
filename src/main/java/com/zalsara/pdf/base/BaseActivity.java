/*
 * Base screen that sets dark status-bar icons through ImmersionBar on create and passes the
 * activity to ActivityCollector.addActivity, then to removeActivity on destroy, so every subclass
 * is added and removed in step with its lifecycle. The title helpers look up R.id.ll_title in the
 * current content view, so subclasses call them after setting their layout; when that view is
 * absent they do nothing.
 */
package com.zalsara.pdf.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.zalsara.pdf.R;

public class BaseActivity extends AppCompatActivity {
    setClick click;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        ActivityCollector.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }

    protected void initTitle(String title) {
        View view = findViewById(R.id.ll_title);

        if (view != null) {
            // The back arrow goes through onBackPressed, so the activity's normal back handling
            // applies.
            view.findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
            ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        }
    }

    protected void initTitle(String title, setClick click) {
        View view = findViewById(R.id.ll_title);

        if (view != null) {
            // The lambda captures this click argument, not the field, so a later setClick call
            // does not change this handler; a null argument fails only when the arrow is tapped.
            view.findViewById(R.id.iv_back).setOnClickListener(v -> click.showClick());
            ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        }
    }

    public void setClick(setClick click) {
        this.click = click;
    }

    protected void initRightTitle(String title, int drawable, View.OnClickListener onClickListener) {
        View view = findViewById(R.id.ll_title);

        if (view != null) {
            view.findViewById(R.id.ll_right_title).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ll_right_title).setOnClickListener(onClickListener);
            // A null title throws here; an empty one leaves the label's text as the layout set it
            // and paints its background white instead.
            if (title.isEmpty()) {
                ((TextView) view.findViewById(R.id.tv_right_title)).setBackgroundColor(Color.WHITE);
            } else {
                ((TextView) view.findViewById(R.id.tv_right_title)).setText(title);
            }
            // Passing -1 skips the icon, so the image view keeps whatever the layout gave it.
            if (drawable != -1)
                ((ImageView) view.findViewById(R.id.iv_right_title)).setImageDrawable(getDrawable(drawable));
        }
    }

    public interface setClick {
        void showClick();
    }
}
