/*
 * Plays back an edited audio file and lets the user rename and save it. The rename dialog updates
 * mNewName and the name label. Saving copies the private file to public storage under that name,
 * sets RESULT_OK with the new Uri on success, and finishes the activity in every outcome.
 * Finishing leads to onDestroyView, which deletes the private file after the copy has run.
 */
package com.valtaza.audio.edit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.valtaza.audio.edit.databinding.FragmentAeRetBinding;

import io.reactivex.rxjava3.core.ObservableEmitter;

import stark.common.basic.event.EventStatProxy;
import stark.common.basic.utils.FileP2pUtil;
import stark.common.basic.utils.RxUtil;

public class AudioRetFragment extends BaseAudioPlayFragment<FragmentAeRetBinding> {

    private AudioRenameDialog mRenameDialog;
    /**
     * The user's chosen name, without an extension. It stays null until the dialog is first opened
     * or a save begins.
     */
    private String mNewName;

    @Override
    protected int onCreate() {
        return R.layout.fragment_ae_ret;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps the dialog window from outliving the view. The reference is
        // cleared so a new dialog is built next time.
        hideRenameDialog();
        // The previewed file is removed along with the view once the screen is left (a recreated
        // screen shows it again), so saving must copy it out before then.
        if (getActivity() == null || getActivity().isFinishing()) {
            FileUtils.delete(mOriAudioPath);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        EventStatProxy.getInstance().statEvent1(getActivity(), mDataBinding.includeAudioPlay.rlEv1Container);

        mDataBinding.tvEditName.setText(FileUtils.getFileNameNoExtension(mOriAudioPath));
        mDataBinding.tvEditName.setOnClickListener(view -> showRenameDialog());
        mDataBinding.btnSave.setOnClickListener(view -> saveAudioFile());
    }

    @Override
    protected ImageView getPlayAnimView() {
        return mDataBinding.includeAudioPlay.ivPlayAnim;
    }

    @Override
    protected TextView getAudioNameView() {
        return mDataBinding.includeAudioPlay.tvAudioName;
    }

    @Override
    protected ImageView getPlayPauseView() {
        return mDataBinding.includeAudioPlay.ivPlayPause;
    }

    @Override
    protected TextView getPlayTimeView() {
        return mDataBinding.includeAudioPlay.tvPlayTime;
    }

    @Override
    protected TextView getDurationView() {
        return mDataBinding.includeAudioPlay.tvDuration;
    }

    @Override
    protected SeekBar getPlayTimeSeekBar() {
        return mDataBinding.includeAudioPlay.sbPlayTime;
    }

    /**
     * The dialog is built once and reused. Its listener stores the confirmed name and shows it on
     * the label.
     */
    private void showRenameDialog() {
        if (mRenameDialog == null) {
            mRenameDialog = new AudioRenameDialog(getContext());
            mRenameDialog.setListener(new AudioRenameDialog.IListener() {
                @Override
                public void onRename(String newName) {
                    mNewName = newName;
                    mDataBinding.tvEditName.setText(newName);
                }
            });
        }
        // On first open, the current file name seeds the field, so confirming the text unchanged
        // is rejected by the dialog.
        if (TextUtils.isEmpty(mNewName)) {
            mNewName = FileUtils.getFileNameNoExtension(mOriAudioPath);
        }
        mRenameDialog.setOriName(mNewName);
        mRenameDialog.show();
    }

    private void hideRenameDialog() {
        if (mRenameDialog != null) {
            mRenameDialog.dismiss();
            mRenameDialog = null;
        }
    }

    private void saveAudioFile() {
        showDialog(getString(R.string.save));
        RxUtil.create(new RxUtil.Callback<Uri>() {
            @Override
            public void doBackground(ObservableEmitter<Uri> emitter) {
                // The extension is taken from the source path, e.g. the name "take2" and the
                // source "a.m4a" give "take2.m4a".
                if (TextUtils.isEmpty(mNewName)) {
                    mNewName = FileUtils.getFileNameNoExtension(mOriAudioPath);
                }
                mNewName += "." + FileUtils.getFileExtension(mOriAudioPath);
                emitter.onNext(FileP2pUtil.copyPrivateAudioToPublic(getActivity(), mOriAudioPath, mNewName));
            }

            @Override
            public void accept(Uri uri) {
                dismissDialog();
                // A null Uri means the copy did not produce a file. No result is set, and only the
                // failure toast appears.
                if (uri != null) {
                    ToastUtils.showShort(R.string.save_sys_folder_tip);
                    Intent intent = new Intent();
                    intent.setData(uri);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                } else {
                    ToastUtils.showShort(R.string.save_failure);
                }
                // The activity finishes in both cases, which runs onDestroyView and removes the
                // private source file.
                getActivity().finish();
            }
        });
    }
}
