/*
 * Shows an image passed by path, lets the user frame a region and erases it on a background
 * thread. Each result path is pushed into the undo/redo controller. Undo and redo callbacks swap
 * the displayed file and the current path. Holding the contrast button temporarily shows the
 * original. Saving exports whatever bitmap the view currently holds to the album. On destroy the
 * history is cleared and the work image directory is deleted.
 */
package com.valtaza.watermark.lib.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.valtaza.watermark.lib.R;
import com.valtaza.watermark.lib.databinding.ActivityWatermarkImgLayoutBinding;
import com.valtaza.watermark.lib.pic.WatermarkRedoUndoController;
import com.valtaza.watermark.lib.pic.WatermarkUtils;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.io.File;

import org.opencv.android.OpenCVLoader;

import stark.common.basic.base.BaseNoModelActivity;
import stark.common.basic.redo.RedoUndoController;
import stark.common.basic.utils.RxUtil;

public class WatermarkImgActivity extends BaseNoModelActivity<ActivityWatermarkImgLayoutBinding>
    implements RedoUndoController.IListener<String>
{
    /**
     * Intent key for the source image path; a missing or empty value closes the screen.
     */
    public static final String EXTRA_IMAGE_PATH = "extra_image_path";

    /**
     * Path that is displayed and used as input for the next erase. It is advanced by each erase
     * and replaced by undo or redo.
     */
    private String mCurrentPath;
    /**
     * Path received from the intent; it is shown while the contrast button is held.
     */
    private String mOriginalPath;
    private WatermarkRedoUndoController mRedoUndoController;

    /**
     * Whether the crop frame is enabled. It is restored after the contrast preview ends.
     */
    private boolean isCropVisible = false;

    /**
     * Mirrors canUndo() and is refreshed in checkToShowUndoRedo. While it is false the contrast
     * button only shows a toast.
     */
    private boolean hasUseWatermark;

    @Override
    protected int onCreate() {
        return R.layout.activity_watermark_img_layout;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).init();
        if (mDataBinding == null) {
            mDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_watermark_img_layout);
        }
        mCurrentPath = "";
        // Loads the OpenCV native libraries, which WatermarkUtils needs before it creates any Mat.
        OpenCVLoader.initDebug();
        mDataBinding.cropImageView.setInitialFrameScale(0.5f);
        mDataBinding.cropImageView.setCropEnabled(isCropVisible);
        // 初始化撤销重做控制器
        mRedoUndoController = new WatermarkRedoUndoController();
        mRedoUndoController.addListener(this);
        // 检查是否应该显隐撤销重做按钮
        checkToShowUndoRedo();

        mDataBinding.btPicChange.setOnClickListener(this);
        mDataBinding.btPicToggleCrop.setOnClickListener(this);
        mDataBinding.btPicRevoke.setOnClickListener(this);
        mDataBinding.btPicRedo.setOnClickListener(this);
        mDataBinding.btPicSave.setOnClickListener(this);
        mDataBinding.btPicContrast.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every event of the gesture, so the toast fires on each
                // touch event while there is nothing to compare.
                if (!hasUseWatermark) {
                    ToastUtils.showShort("暂未制作新的图片，无法比对");
                    return true;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mDataBinding.cropImageView.setCropEnabled(false);
                        mDataBinding.cropImageView.setImageBitmap(ImageUtils.getBitmap(mOriginalPath));
                        break;
                    // CANCEL is handled like UP so an interrupted press does not leave the
                    // original on screen.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mDataBinding.cropImageView.setImageBitmap(ImageUtils.getBitmap(mCurrentPath));
                        mDataBinding.cropImageView.setCropEnabled(isCropVisible);
                        break;
                }
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String path = intent.getStringExtra(EXTRA_IMAGE_PATH);
            if (path == null || path.isEmpty()) {
                ToastUtils.showShort("未获取到图片路径");
                finish();
            } else {
                mOriginalPath = path;
                mCurrentPath = path;
                // The original becomes the first history entry, so undoing an erase can return to
                // it.
                mRedoUndoController.addDo(mOriginalPath);
                showPic(mOriginalPath);
            }
        } else {
            ToastUtils.showShort("未获取到图片路径");
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btPicRevoke) {
            mRedoUndoController.undo();
        } else if (id == R.id.btPicRedo) {
            mRedoUndoController.redo();
        } else if (id == R.id.btPicSave) {
            saveAlbum();
        } else if (id == R.id.btPicChange) {
            showDialog("擦除水印中...");
            RxUtil.create(new RxUtil.Callback<String>()
            {
                @Override
                public void doBackground(ObservableEmitter<String> emitter) {
                    // Reads the crop rectangle and current path at run time, so successive erases
                    // stack on the latest result.
                    String path = WatermarkUtils.removeWatermarkPath(mCurrentPath, mDataBinding.cropImageView.getActualCropRect());
                    emitter.onNext(path);
                }

                @Override
                public void accept(String path) {
                    dismissDialog();
                    // The current path is set before addDo, so the new file is the base for the
                    // next erase and for the contrast release.
                    mCurrentPath = path;
                    mRedoUndoController.addDo(path);
                    showPic(path);
                }
            });
        } else if (id == R.id.btPicToggleCrop) {
            isCropVisible = !isCropVisible;
            mDataBinding.cropImageView.setCropEnabled(isCropVisible);
            mDataBinding.btPicToggleCrop.setText(isCropVisible ? "隐藏裁剪框" : "显示裁剪框");
        }
    }

    @Override
    public void onDoChanged() {
        checkToShowUndoRedo();
    }

    @Override
    public void onRedo(String s) {
        // The controller supplies the path to restore, which also becomes the input for the next
        // erase.
        mCurrentPath = s;
        showPic(s);
        checkToShowUndoRedo();
    }

    @Override
    public void onUndo(String s) {
        mCurrentPath = s;
        showPic(s);
        checkToShowUndoRedo();
    }

    private void checkToShowUndoRedo() {
        // Once undo steps back to the original and canUndo() turns false, comparing is disabled
        // again.
        hasUseWatermark = mRedoUndoController.canUndo();
        mDataBinding.btPicRevoke.setVisibility(mRedoUndoController.canUndo() ? View.VISIBLE : View.GONE);
        mDataBinding.btPicRedo.setVisibility(mRedoUndoController.canRedo() ? View.VISIBLE : View.GONE);
    }


    private void saveAlbum() {
        showDialog("保存中...");
        RxUtil.create(new RxUtil.Callback<File>()
        {
            @Override
            public void doBackground(ObservableEmitter<File> emitter) {
                // Saves the bitmap held by the view, not the file at mCurrentPath; both normally
                // match because showPic loads that file.
                emitter.onNext(ImageUtils.save2Album(mDataBinding.cropImageView.getImageBitmap(), Bitmap.CompressFormat.PNG));
            }

            @Override
            public void accept(File s) {
                dismissDialog();
                // A returned File counts as success; null is reported as a failed save.
                if (s != null) {
                    ToastUtils.showShort("已保存到本地相册");
                } else {
                    ToastUtils.showShort("保存失败");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is detached before clearing, then the external work image directory is
        // deleted with its contents.
        mRedoUndoController.delListener(this);
        mRedoUndoController.clear();
        FileUtils.delete(PathUtils.getFilesPathExternalFirst() + "/work/img");
    }

    private void showPic(String path) {
        // The file is decoded again on every call; no bitmap is cached.
        mDataBinding.cropImageView.setImageBitmap(ImageUtils.getBitmap(path));
    }
}
