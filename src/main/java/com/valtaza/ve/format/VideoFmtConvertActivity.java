/*
 * Converts the video to another container format offered by the editor. initPanel labels each
 * supported format by its suffix minus the first character, upper-cased. It preselects the first
 * format whose suffix the source path does not end with. onStartClick refuses a target that
 * matches the source's suffix and otherwise runs the conversion.
 */
package com.valtaza.ve.format;

import android.widget.LinearLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.valtaza.ve.EditorHolder;
import com.valtaza.ve.R;
import com.valtaza.ve.base.BaseVideoEditActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import stark.common.basic.media.video.VideoFormat;

/** One of the editor's video formats other than the source's own. */
public class VideoFmtConvertActivity extends BaseVideoEditActivity {

    private List<VideoFormat> mFormats;
    private VideoFormat mFormat;

    @Override
    protected int getTitleRes() {
        return R.string.ve_format;
    }

    @Override
    protected void initPanel(LinearLayout panel) {
        mFormats = EditorHolder.editor().supportVideoFormat();
        List<String> labels = new ArrayList<>();
        for (VideoFormat format : mFormats) {
            // substring(1) drops the first character of the suffix before upper-casing.
            labels.add(format.getSuffix().substring(1).toUpperCase(Locale.US));
            if (mFormat == null && !isSource(format)) {
                mFormat = format;
            }
        }
        addOptions(panel, R.string.ve_format_target, labels, mFormats.indexOf(mFormat), i -> mFormat = mFormats.get(i));
    }

    /**
     * Only the path is lower-cased, not the suffix, and a null path never counts as a match.
     */
    private boolean isSource(VideoFormat format) {
        return mPath != null && mPath.toLowerCase(Locale.US).endsWith(format.getSuffix());
    }

    @Override
    protected void onStartClick() {
        if (isSource(mFormat)) {
            ToastUtils.showShort(R.string.ve_format_same);
            return;
        }
        EditorHolder.editor().videoFormatConvert(mPath, mFormat, createEditorListener(OUT_VIDEO));
    }
}
