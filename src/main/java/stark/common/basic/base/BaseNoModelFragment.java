/*
 * Inflates the layout whose id the subclass returns from onCreate() in onCreateView, without
 * attaching it, because the fragment manager adds the returned root to the container. initView and
 * initData run afterwards in onViewCreated, so mDataBinding is set by then. showDialog calls
 * requireContext, which throws IllegalStateException when the fragment is not attached. Both
 * dialog methods share one LoadingDialog per fragment.
 */
package stark.common.basic.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

/**
 * Fragment whose view is the data-binding layout returned by onCreate().
 */
public abstract class BaseNoModelFragment<DB extends ViewDataBinding> extends Fragment {
    protected DB mDataBinding;
    private final LoadingDialog mLoadingDialog = new LoadingDialog();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mDataBinding = DataBindingUtil.inflate(inflater, onCreate(), container, false);
        return mDataBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    /** The layout id of the view. */
    protected abstract int onCreate();

    protected abstract void initView();

    protected abstract void initData();

    public void showDialog(String msg) {
        mLoadingDialog.show(requireContext(), msg);
    }

    public void dismissDialog() {
        mLoadingDialog.dismiss();
    }
}
