/*
 * Rotates the video in 90° steps and can mirror it. The two buttons change mDegree and mFlip, and
 * updatePreview applies both to the videoView at once. This way the preview shows the result
 * before onStartClick sends the same values to the editor. With no rotation and no mirror,
 * onStartClick only shows a toast.
 */
package com.valtaza.ve.rotate;

import android.view.View;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.valtaza.ve.EditorHolder;
import com.valtaza.ve.R;
import com.valtaza.ve.base.BaseVideoEditActivity;

import java.util.Arrays;

/** 90° clockwise steps and a mirror toggle, shown on the preview. */
public class VideoRotateActivity extends BaseVideoEditActivity {

    private int mDegree;
    private boolean mFlip;

    @Override
    protected int getTitleRes() {
        return R.string.ve_rotate;
    }

    @Override
    protected void initPanel(LinearLayout panel) {
        LinearLayout row = addOptions(panel, R.string.ve_rotate, Arrays.asList(getString(R.string.ve_rotate_cw),
                getString(R.string.ve_rotate_mirror)), -1, null);
        // the rotate button keeps no state; the mirror button shows its own
        row.getChildAt(0).setOnClickListener(v -> {
            // The angle wraps after four presses: 0, 90, 180, 270, then 0 again.
            mDegree = (mDegree + 90) % 360;
            updatePreview();
        });
        row.getChildAt(1).setOnClickListener(v -> {
            mFlip = !mFlip;
            v.setSelected(mFlip);
            updatePreview();
        });
    }

    private void updatePreview() {
        View preview = findViewById(R.id.videoView);
        preview.setRotation(mDegree);
        // A scaleX of -1 mirrors the preview horizontally; 1 restores it.
        preview.setScaleX(mFlip ? -1 : 1);
    }

    @Override
    protected void onStartClick() {
        if (mDegree == 0 && !mFlip) {
            ToastUtils.showShort(R.string.ve_rotate_none);
            return;
        }
        EditorHolder.editor().videoRotate(mPath, mDegree, mFlip, createEditorListener(OUT_VIDEO));
    }
}
