/*
 * Lets the user pick one FfmpegFilter and applies it to the whole video. initPanel builds one
 * option per enum constant, in values() order, and gives each option that constant's icon. The
 * picked constant is kept in mFilter, and onStartClick passes its filter string for mPath to the
 * shared editor, or shows a toast if nothing was picked.
 */
package com.valtaza.ve.filter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.valtaza.ve.EditorHolder;
import com.valtaza.ve.R;
import com.valtaza.ve.base.BaseVideoEditActivity;
import com.valtaza.ve.core.FfmpegFilter;

import java.util.ArrayList;
import java.util.List;

/** One of the FfmpegFilter entries over the whole video. */
public class VideoFilterActivity extends BaseVideoEditActivity {

    private FfmpegFilter mFilter;

    @Override
    protected int getTitleRes() {
        return R.string.ve_filter;
    }

    @Override
    protected void initPanel(LinearLayout panel) {
        List<String> names = new ArrayList<>();
        for (FfmpegFilter filter : FfmpegFilter.values()) {
            names.add(filter.getName());
        }
        LinearLayout row = addOptions(panel, R.string.ve_filter, names, -1, i -> mFilter = FfmpegFilter.values()[i]);
        // Child i of the row is matched to values()[i], which holds because the names list was
        // built in that same order.
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView option = (TextView) row.getChildAt(i);
            option.setCompoundDrawablesWithIntrinsicBounds(FfmpegFilter.values()[i].getImgId(), 0, 0, 0);
        }
    }

    @Override
    protected void onStartClick() {
        if (mFilter == null) {
            ToastUtils.showShort(R.string.ve_filter_none);
            return;
        }
        EditorHolder.editor().videoFilter(mPath, mFilter.getFilter(), createEditorListener(OUT_VIDEO));
    }
}
