/*
 * Base activity for the video tools, started through startForRet with the video path in the
 * extras. onCreate reads the path before the base class builds the screen, and getFragment hands
 * it to the operation fragment, which calls back into initPanel and onStartClick. A subclass
 * passes createEditorListener to one editor call: progress updates the dialog, failure shows a
 * toast, and success copies the output to public storage by kind, deletes the private file and
 * finishes with the Uri.
 */
package com.valtaza.ve.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hjq.bar.TitleBar;
import com.selranor.bottomtrackviewlib.widget.StkAudioTrackView;
import com.valtaza.ve.R;
import com.valtaza.ve.core.IEditorListener;

import java.util.List;
import java.util.function.IntConsumer;

import stark.common.basic.base.BaseTitleBarFragmentActivity;
import stark.common.basic.utils.ActivityUtil;
import stark.common.basic.utils.FileP2pUtil;
import stark.common.basic.utils.MediaUtil;

/**
 * A video tool: title bar, operation fragment (by default VeOperationFragment, whose panel the
 * tool fills in initPanel) and the run of one IEditor call behind a progress dialog. The result is
 * copied to public storage and returned as RESULT_OK with the Uri as data and "ret_uri"; back
 * leaves RESULT_CANCELED.
 */
public abstract class BaseVideoEditActivity extends BaseTitleBarFragmentActivity {

    /**
     * Output kinds for createEditorListener; any value other than OUT_AUDIO or OUT_GIF is copied
     * as video.
     */
    public static final int OUT_VIDEO = 0;
    public static final int OUT_AUDIO = 1;
    public static final int OUT_GIF = 2;

    /**
     * The result Intent carries the Uri both as its data and under this extra.
     */
    public static final String KEY_RET_URI = "ret_uri";

    /**
     * Path of the source video from the start extras; null if the extra is missing.
     */
    protected String mPath;

    public static void startForRet(Activity activity, Class<? extends BaseVideoEditActivity> clazz,
                                   String videoPath, Integer requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString(VeConst.KEY_PATH, videoPath);
        ActivityUtil.startActivityForRet(activity, clazz, bundle, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate, so the path is in place before the base class starts building
        // the screen.
        mPath = getIntent().getStringExtra(VeConst.KEY_PATH);
        super.onCreate(savedInstanceState);
    }

    /**
     * String resource for the title bar; each tool returns its own.
     */
    protected abstract int getTitleRes();

    @Override
    protected void onConfigTitleBar(TitleBar titleBar) {
        super.onConfigTitleBar(titleBar);
        titleBar.setTitle(getTitleRes());
    }

    @Override
    protected Fragment getFragment() {
        return BaseOperationFragment.newInstance(new VeOperationFragment(), mPath);
    }

    /** Adds the tool's inputs to VeOperationFragment's panel. */
    protected void initPanel(LinearLayout panel) {
    }

    /** VeOperationFragment's start button. */
    protected void onStartClick() {
    }

    /**
     * Shows the progress dialog and returns the listener for one IEditor call. On success the
     * output (of the given kind) goes to Movies, Music or Pictures/&lt;package&gt;/.
     */
    protected IEditorListener createEditorListener(int outKind) {
        // The dialog opens as soon as the listener is made, at 0 percent, so call this right
        // before the editor call it is passed to.
        showDialog(getString(R.string.ve_handling_progress, 0));
        return new IEditorListener() {
            @Override
            public void onSuccess(String outFilePath) {
                dismissDialog();
                // The public copy keeps the private file's name.
                String name = FileUtils.getFileName(outFilePath);
                Uri uri;
                if (outKind == OUT_AUDIO) {
                    uri = FileP2pUtil.copyPrivateAudioToPublic(BaseVideoEditActivity.this, outFilePath, name);
                } else if (outKind == OUT_GIF) {
                    uri = FileP2pUtil.copyPrivateImageToPublic(BaseVideoEditActivity.this, outFilePath, name);
                } else {
                    uri = FileP2pUtil.copyPrivateVideoToPublic(BaseVideoEditActivity.this, outFilePath, name);
                }
                // The private output is deleted whether or not the copy worked.
                FileUtils.delete(outFilePath);
                // A null Uri means the copy failed: the activity stays open and no result is set.
                if (uri == null) {
                    ToastUtils.showShort(R.string.save_failure);
                    return;
                }
                // setResult comes before finish so the caller receives RESULT_OK with the Uri.
                setResult(RESULT_OK, new Intent().setData(uri).putExtra(KEY_RET_URI, uri));
                finish();
            }

            @Override
            public void onFailure(String errMsg) {
                dismissDialog();
                ToastUtils.showShort(R.string.handle_failure);
            }

            @Override
            public void onProgress(int percent) {
                // Each report calls showDialog with the text reformatted, e.g. 0, then 45, then
                // 100 as the editor reports them.
                showDialog(getString(R.string.ve_handling_progress, percent));
            }
        };
    }

    /** A titled row of options, sel preselected (-1: none); a tap selects one and calls onPick. */
    protected LinearLayout addOptions(LinearLayout panel, int titleRes, List<String> labels, int sel,
                                      IntConsumer onPick) {
        // Title first, then a horizontally scrolling row, so a long list of options scrolls
        // instead of wrapping.
        addTitle(panel, titleRes);
        HorizontalScrollView scrollView = new HorizontalScrollView(this);
        LinearLayout row = new LinearLayout(this);
        scrollView.addView(row);
        panel.addView(scrollView);
        for (int i = 0; i < labels.size(); i++) {
            // Inflated against row with attachToRoot false so the item's layout params apply;
            // addView attaches it below.
            TextView option = (TextView) LayoutInflater.from(this).inflate(R.layout.item_ve_option, row, false);
            option.setText(labels.get(i));
            // A sel outside 0 to size-1, such as -1, leaves every option unselected.
            option.setSelected(i == sel);
            // Copied into a final local because the lambda cannot capture the changing loop
            // variable.
            int index = i;
            option.setOnClickListener(v -> {
                // Clears every sibling and selects only the tapped one, so exactly one option is
                // marked after any tap.
                for (int j = 0; j < row.getChildCount(); j++) {
                    row.getChildAt(j).setSelected(j == index);
                }
                onPick.accept(index);
            });
            row.addView(option);
        }
        return row;
    }

    /** A titled range bar over the whole video. */
    protected StkAudioTrackView addRange(LinearLayout panel, int titleRes) {
        addTitle(panel, titleRes);
        // Inflated with panel as parent only for its layout params, then added by hand.
        StkAudioTrackView trackView = (StkAudioTrackView) LayoutInflater.from(this).inflate(R.layout.item_ve_range, panel, false);
        panel.addView(trackView);
        // The range spans the whole duration MediaUtil reports for the source video.
        trackView.setDuration(MediaUtil.getDuration(mPath));
        return trackView;
    }

    protected void addTitle(LinearLayout panel, int titleRes) {
        TextView title = new TextView(this);
        title.setText(titleRes);
        // Padding is in raw pixels: 24 above and 12 below the title text.
        title.setPadding(0, 24, 0, 12);
        panel.addView(title);
    }
}
