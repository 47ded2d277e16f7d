/*
 * Dialog for entering a new file name. It shows the current name, lets the user clear or edit it,
 * and passes an accepted name to the listener before closing.
 */
package com.valtaza.audio.edit;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.valtaza.audio.edit.databinding.DialogAeAudioRenameBinding;

import stark.common.basic.base.BaseNoModelDialog;

public class AudioRenameDialog extends BaseNoModelDialog<DialogAeAudioRenameBinding> {

    private String mOriName;
    private IListener mListener;

    public void setListener(IListener listener) {
        mListener = listener;
    }

    public AudioRenameDialog(Context context) {
        super(context);
    }

    /**
     * Can be called before or after the view is bound. initView copies the stored name into the
     * field, and a field that is already bound is updated at once.
     */
    public void setOriName(String oriName) {
        mOriName = oriName;
        if (mDataBinding != null) {
            mDataBinding.etName.setText(oriName);
        }
    }

    @Override
    protected void initView(View rootView) {
        mDataBinding.etName.setText(mOriName);
        mDataBinding.ivClear.setOnClickListener(view -> mDataBinding.etName.setText(""));
        mDataBinding.tvConfirm.setOnClickListener(view -> clickConfirm());
        mDataBinding.tvCancel.setOnClickListener(view -> dismiss());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_ae_audio_rename;
    }

    /**
     * The input is trimmed first, so " song " counts as "song". An empty name, or one equal to the
     * current name, shows a hint and leaves the dialog open. Only a changed, non-empty name
     * reaches the listener, and then the dialog closes.
     */
    private void clickConfirm() {
        String newName = mDataBinding.etName.getText().toString().trim();
        if (TextUtils.isEmpty(newName)) {
            ToastUtils.showShort(R.string.input_name);
        } else if (newName.equals(mOriName)) {
            ToastUtils.showShort(R.string.input_new_name);
        } else {
            if (mListener != null) {
                mListener.onRename(newName);
            }
            dismiss();
        }
    }

    public interface IListener {
        void onRename(String newName);
    }
}
