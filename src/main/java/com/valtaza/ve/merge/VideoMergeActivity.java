/*
 * Joins the opened video with further videos picked by the user, in list order. mPaths starts with
 * mPath and is the single list behind both the on-screen rows and the merge call. The add option
 * opens the media selector for the free slots, appends the picks, and updateList rebuilds every
 * row. onStartClick needs at least two paths and hands the editor a copy of the list.
 */
package com.valtaza.ve.merge;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.valtaza.ve.EditorHolder;
import com.valtaza.ve.R;
import com.valtaza.ve.base.BaseVideoEditActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stark.common.basic.media.MediaInfo;

/** The video plus up to 8 more picked through the media selector, joined in list order. */
public class VideoMergeActivity extends BaseVideoEditActivity {

    /**
     * This upper bound counts the source video too.
     */
    private static final int MAX_COUNT = 9;
    /** The selector's media type: video. */
    private static final int TYPE_VIDEO = 2;

    private final List<String> mPaths = new ArrayList<>();
    private LinearLayout mList;

    @Override
    protected int getTitleRes() {
        return R.string.ve_merge;
    }

    @Override
    protected void initPanel(LinearLayout panel) {
        mPaths.add(mPath);
        mList = new LinearLayout(this);
        mList.setOrientation(LinearLayout.VERTICAL);
        panel.addView(mList);
        addOptions(panel, R.string.ve_merge, Collections.singletonList(getString(R.string.ve_merge_add)), -1, i -> {
            // Once the list is full, the add option does nothing.
            if (mPaths.size() >= MAX_COUNT) {
                return;
            }
            // The free slots are passed as the pick limit, e.g. 9 - 3 = 6 when three paths are
            // listed.
            EditorHolder.mediaSelector().selectMedia(this, TYPE_VIDEO, 1, MAX_COUNT - mPaths.size(), true, list -> {
                if (list == null) {
                    return;
                }
                for (MediaInfo info : list) {
                    mPaths.add(info.getPath());
                }
                updateList();
            });
        });
        updateList();
    }

    private void updateList() {
        // Rows are rebuilt from scratch each time, so each delete handler captures its own path
        // string.
        mList.removeAllViews();
        for (String path : mPaths) {
            View item = LayoutInflater.from(this).inflate(R.layout.item_ve_merge, mList, false);
            ((TextView) item.findViewById(R.id.tvName)).setText(FileUtils.getFileName(path));
            item.findViewById(R.id.ivDel).setOnClickListener(v -> {
                // remove(Object) drops the first equal string, so if the same video was picked
                // twice, either row's delete removes the first copy. The source path can be
                // removed like any other.
                mPaths.remove(path);
                updateList();
            });
            mList.addView(item);
        }
    }

    @Override
    protected void onStartClick() {
        if (mPaths.size() < 2) {
            ToastUtils.showShort(R.string.ve_merge_min);
            return;
        }
        // A copy is passed, so later edits of mPaths don't change the list handed over here.
        EditorHolder.editor().videoMerge(new ArrayList<>(mPaths), createEditorListener(OUT_VIDEO));
    }
}
