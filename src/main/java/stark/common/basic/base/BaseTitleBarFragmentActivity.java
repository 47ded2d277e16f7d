/*
 * Builds its layout in code: a vertical root with the title bar at its natural height and a
 * container taking the rest. It then places getFragment() in the container. Subclasses can
 * override onConfigTitleBar to change the bar. The default sets the back icon and routes the bar's
 * clicks to this activity, where only the left click acts.
 */
package stark.common.basic.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

/**
 * A title bar above one fragment (getFragment()). The left (back) view finishes the screen.
 */
public abstract class BaseTitleBarFragmentActivity extends AppCompatActivity implements OnTitleBarListener {
    /** Fixed (not generated per instance) so that fragments restored after recreation find it. */
    private static final int CONTAINER_ID = 0x00fff0f1;
    private final LoadingDialog mLoadingDialog = new LoadingDialog();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Lets the root leave room for the system bars instead of drawing beneath them.
        root.setFitsSystemWindows(true);
        TitleBar titleBar = new TitleBar(this);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER_ID);
        // Height 0 with weight 1 makes the container fill whatever the title bar leaves.
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        onConfigTitleBar(titleBar);
        // Runs on every onCreate, so after recreation a restored fragment in the container is
        // replaced by a new one from getFragment(). commit is asynchronous, so the fragment is
        // added only when the transaction runs, after onCreate returns.
        getSupportFragmentManager().beginTransaction().replace(CONTAINER_ID, getFragment()).commit();
    }

    protected abstract Fragment getFragment();

    protected void onConfigTitleBar(TitleBar titleBar) {
        titleBar.setLeftIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        titleBar.setOnTitleBarListener(this);
    }

    @Override
    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void onTitleClick(View v) {
    }

    @Override
    public void onRightClick(View v) {
    }

    public void showDialog(String msg) {
        mLoadingDialog.show(this, msg);
    }

    public void dismissDialog() {
        mLoadingDialog.dismiss();
    }
}
