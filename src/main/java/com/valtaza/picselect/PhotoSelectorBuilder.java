/*
 * Collects picker options with chained setters and sends them as intent extras. The listener is
 * not an extra: it goes through the static sListener, which PhotoSelectorActivity reads and clears
 * on a successful confirm.
 */
package com.valtaza.picselect;

import android.app.Activity;
import android.content.Intent;

import com.valtaza.picselect.config.PhotoConfig;
import com.valtaza.picselect.entity.SelectMediaEntity;
import com.valtaza.picselect.ui.PhotoSelectorActivity;

import java.util.List;

/**
 * Opens the media picker: builder(activity).mode(..).minCount(..).maxCount(..)
 * .isCopyToPrivate(..).listener(l). listener() starts the picker, which hands the picked items to
 * l and finishes; back finishes without calling l.
 */
public class PhotoSelectorBuilder {

    public interface OnSelectListener {
        void onSelect(List<SelectMediaEntity> list);
    }

    /** Held until the picker screen finishes. */
    public static OnSelectListener sListener;

    private final Activity activity;
    /**
     * Defaults: all media kinds, exactly one item, and no copying.
     */
    private PhotoConfig.Mode mode = PhotoConfig.Mode.ALL;
    private int minCount = 1;
    private int maxCount = 1;
    private boolean copyToPrivate;

    private PhotoSelectorBuilder(Activity activity) {
        this.activity = activity;
    }

    public static PhotoSelectorBuilder builder(Activity activity) {
        return new PhotoSelectorBuilder(activity);
    }

    public PhotoSelectorBuilder mode(PhotoConfig.Mode mode) {
        this.mode = mode;
        return this;
    }

    public PhotoSelectorBuilder minCount(int minCount) {
        this.minCount = minCount;
        return this;
    }

    public PhotoSelectorBuilder maxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public PhotoSelectorBuilder isCopyToPrivate(boolean copyToPrivate) {
        this.copyToPrivate = copyToPrivate;
        return this;
    }

    public void listener(OnSelectListener listener) {
        // Stored before the picker starts. Calling this again before a confirm replaces the
        // earlier listener.
        sListener = listener;
        activity.startActivity(new Intent(activity, PhotoSelectorActivity.class)
                .putExtra(PhotoSelectorActivity.EXTRA_MODE, mode)
                .putExtra(PhotoSelectorActivity.EXTRA_MIN, minCount)
                .putExtra(PhotoSelectorActivity.EXTRA_MAX, maxCount)
                .putExtra(PhotoSelectorActivity.EXTRA_COPY, copyToPrivate));
    }
}
