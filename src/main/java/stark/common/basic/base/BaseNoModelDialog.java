/*
 * Inflates the layout of getLayoutId() in Dialog.onCreate, which the platform runs when the dialog
 * is first created; until then mDataBinding is null. The root is inflated without a parent and is
 * set as content before initView receives it.
 */
package stark.common.basic.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Dialog whose content is the data-binding layout of getLayoutId(), built on the first show().
 */
public abstract class BaseNoModelDialog<DB extends ViewDataBinding> extends Dialog {
    protected DB mDataBinding;

    public BaseNoModelDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDataBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), getLayoutId(), null, false);
        View root = mDataBinding.getRoot();
        setContentView(root);
        initView(root);
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View rootView);
}
