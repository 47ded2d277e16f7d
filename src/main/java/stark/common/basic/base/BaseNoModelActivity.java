/*
 * Sets the content to the data-binding layout whose id the subclass returns from onCreate(). It
 * then calls initView and initData in that order, so both can use mDataBinding. The empty onClick
 * lets subclasses pass this as a click listener and override only what they need. showDialog and
 * dismissDialog share one LoadingDialog per activity.
 */
package stark.common.basic.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Activity whose content is the data-binding layout returned by onCreate().
 */
public abstract class BaseNoModelActivity<DB extends ViewDataBinding> extends AppCompatActivity
    implements View.OnClickListener {
    protected DB mDataBinding;
    private final LoadingDialog mLoadingDialog = new LoadingDialog();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDataBinding = DataBindingUtil.setContentView(this, onCreate());
        initView();
        initData();
    }

    /** The layout id of the content. */
    protected abstract int onCreate();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public void onClick(View v) {
    }

    public void showDialog(String msg) {
        mLoadingDialog.show(this, msg);
    }

    public void dismissDialog() {
        mLoadingDialog.dismiss();
    }
}
