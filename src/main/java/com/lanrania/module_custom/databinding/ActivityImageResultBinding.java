/*
 * Holds typed references to the views of the activity_image_result layout so callers can reach
 * them without looking each one up again. A caller gets an instance from inflate, which inflates
 * the layout and passes its root to bind, or calls bind directly on a root inflated elsewhere.
 * bind looks up each required child by id and stops at the first one it cannot find, throwing with
 * that id's resource name. Otherwise it passes every view to the private constructor. The root
 * must be a FrameLayout, and it is exposed both by getRoot and as pageRoot.
 */
package com.lanrania.module_custom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.lanrania.module_custom.R;

/**
 * Instances are immutable holders: every field is final and set once in the constructor, and only
 * bind calls the constructor, so callers never need null checks on these references.
 */
public final class ActivityImageResultBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot; it is the same object as pageRoot, because bind casts the
   * same rootView for both.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnAgain;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final TextView btnShare;

  @NonNull
  public final ShapeableImageView ivResult;

  @NonNull
  public final FrameLayout pageRoot;

  @NonNull
  public final LinearLayout savingRow;

  @NonNull
  public final TextView tvAfterMeta;

  @NonNull
  public final TextView tvAfterSize;

  @NonNull
  public final TextView tvBeforeMeta;

  @NonNull
  public final TextView tvBeforeSize;

  @NonNull
  public final TextView tvFormatBadge;

  @NonNull
  public final TextView tvResultTitle;

  @NonNull
  public final TextView tvSaving;

  /**
   * Private so that instances come only from bind, which has already confirmed that every argument
   * is non-null before calling it.
   */
  private ActivityImageResultBinding(@NonNull FrameLayout rootView, @NonNull TextView btnAgain,
      @NonNull ImageView btnBack, @NonNull TextView btnSave, @NonNull TextView btnShare,
      @NonNull ShapeableImageView ivResult, @NonNull FrameLayout pageRoot,
      @NonNull LinearLayout savingRow, @NonNull TextView tvAfterMeta, @NonNull TextView tvAfterSize,
      @NonNull TextView tvBeforeMeta, @NonNull TextView tvBeforeSize,
      @NonNull TextView tvFormatBadge, @NonNull TextView tvResultTitle, @NonNull TextView tvSaving) {
    this.rootView = rootView;
    this.btnAgain = btnAgain;
    this.btnBack = btnBack;
    this.btnSave = btnSave;
    this.btnShare = btnShare;
    this.ivResult = ivResult;
    this.pageRoot = pageRoot;
    this.savingRow = savingRow;
    this.tvAfterMeta = tvAfterMeta;
    this.tvAfterSize = tvAfterSize;
    this.tvBeforeMeta = tvBeforeMeta;
    this.tvBeforeSize = tvBeforeSize;
    this.tvFormatBadge = tvFormatBadge;
    this.tvResultTitle = tvResultTitle;
    this.tvSaving = tvSaving;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // container until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the call returns the layout root itself rather than
    // parent, which is what bind needs; a non-null parent still supplies the layout params the
    // root is created with.
    View root = inflater.inflate(R.layout.activity_image_result, parent, false);
    // Attaching is done by hand after inflation, and parent must be non-null whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageResultBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the constructor call and
    // landing on the throw below, with id still holding the identifier that was not found.
    missingId: {
      id = R.id.btnAgain;
      // Lookups run in a fixed order and stop at the first miss, so only the earliest absent view
      // is reported; for example, if tvAfterSize and tvSaving are both absent, the message names
      // tvAfterSize and tvSaving is never checked.
      TextView btnAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnAgain == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnSave;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnShare;
      TextView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.ivResult;
      ShapeableImageView ivResult = ViewBindings.findChildViewById(rootView, id);
      if (ivResult == null) {
        break missingId;
      }

      // pageRoot needs no search: the root itself fills that role, so it is cast rather than
      // looked up, and a root of any other class throws ClassCastException here instead of
      // reaching the missing-view path.
      FrameLayout pageRoot = (FrameLayout) rootView;

      id = R.id.savingRow;
      LinearLayout savingRow = ViewBindings.findChildViewById(rootView, id);
      if (savingRow == null) {
        break missingId;
      }

      id = R.id.tvAfterMeta;
      TextView tvAfterMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvAfterMeta == null) {
        break missingId;
      }

      id = R.id.tvAfterSize;
      TextView tvAfterSize = ViewBindings.findChildViewById(rootView, id);
      if (tvAfterSize == null) {
        break missingId;
      }

      id = R.id.tvBeforeMeta;
      TextView tvBeforeMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvBeforeMeta == null) {
        break missingId;
      }

      id = R.id.tvBeforeSize;
      TextView tvBeforeSize = ViewBindings.findChildViewById(rootView, id);
      if (tvBeforeSize == null) {
        break missingId;
      }

      id = R.id.tvFormatBadge;
      TextView tvFormatBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvFormatBadge == null) {
        break missingId;
      }

      id = R.id.tvResultTitle;
      TextView tvResultTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvResultTitle == null) {
        break missingId;
      }

      id = R.id.tvSaving;
      TextView tvSaving = ViewBindings.findChildViewById(rootView, id);
      if (tvSaving == null) {
        break missingId;
      }

      return new ActivityImageResultBinding((FrameLayout) rootView, btnAgain, btnBack, btnSave,
          btnShare, ivResult, pageRoot, savingRow, tvAfterMeta, tvAfterSize, tvBeforeMeta,
          tvBeforeSize, tvFormatBadge, tvResultTitle, tvSaving);
    }
    // Reached only through a break; getResourceName turns the numeric id left from the failed
    // lookup into its package-qualified name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
