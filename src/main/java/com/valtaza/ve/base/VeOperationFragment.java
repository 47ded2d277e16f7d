package com.valtaza.ve.base;

import com.valtaza.ve.R;
import com.valtaza.ve.databinding.FragmentVeOperationBinding;

/**
 * The shared operation panel of the tools: the preview, the tool's inputs (filled by its
 * BaseVideoEditActivity in initPanel) and the start button (onStartClick).
 */
public class VeOperationFragment extends BaseOperationFragment<FragmentVeOperationBinding> {

    @Override
    protected int onCreate() {
        return R.layout.fragment_ve_operation;
    }

    @Override
    protected void initView() {
        BaseVideoEditActivity activity = (BaseVideoEditActivity) requireActivity();
        activity.initPanel(mDataBinding.llPanel);
        mDataBinding.tvStart.setOnClickListener(v -> activity.onStartClick());
    }

    @Override
    protected void initData() {
    }
}
