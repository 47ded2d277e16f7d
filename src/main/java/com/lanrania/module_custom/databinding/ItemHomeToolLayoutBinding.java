/*
 * Wraps the view tree inflated from R.layout.item_home_tool_layout, a ConstraintLayout root with
 * five children: two ImageViews, two TextViews and one plain View. inflate builds the tree and
 * passes the root to bind. bind finds each child by id in a fixed order and hands them to the
 * private constructor, or throws naming the first id it could not find. Each field is non-null in
 * any instance, because bind is the constructor's only caller.
 */
package com.lanrania.module_custom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrania.module_custom.R;

public final class ItemHomeToolLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the incoming root to ConstraintLayout, so the layout's top
   * element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivToolChevron;

  @NonNull
  public final ImageView ivToolIcon;

  @NonNull
  public final TextView tvToolDescription;

  @NonNull
  public final TextView tvToolName;

  /**
   * Typed as plain View, so any view class carrying this id passes the check.
   */
  @NonNull
  public final View vToolDivider;

  private ItemHomeToolLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivToolChevron, @NonNull ImageView ivToolIcon,
      @NonNull TextView tvToolDescription, @NonNull TextView tvToolName,
      @NonNull View vToolDivider) {
    this.rootView = rootView;
    this.ivToolChevron = ivToolChevron;
    this.ivToolIcon = ivToolIcon;
    this.tvToolDescription = tvToolDescription;
    this.tvToolName = tvToolName;
    this.vToolDivider = vToolDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeToolLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeToolLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the inflated root rather than the
    // parent. A given parent still supplies layout params, and a true attachToParent with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_home_tool_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeToolLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups go in the order written, and the first missing one ends the block with its id still
    // in id. For example, if ivToolIcon is absent, id is R.id.ivToolIcon and the three later
    // lookups are skipped.
    missingId: {
      id = R.id.ivToolChevron;
      // The lookup is generic, so its result is cast to the declared type on assignment. A view
      // with this id that is not an ImageView throws ClassCastException here instead of producing
      // the missing-view error.
      ImageView ivToolChevron = ViewBindings.findChildViewById(rootView, id);
      if (ivToolChevron == null) {
        break missingId;
      }

      id = R.id.ivToolIcon;
      ImageView ivToolIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivToolIcon == null) {
        break missingId;
      }

      id = R.id.tvToolDescription;
      TextView tvToolDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvToolDescription == null) {
        break missingId;
      }

      id = R.id.tvToolName;
      TextView tvToolName = ViewBindings.findChildViewById(rootView, id);
      if (tvToolName == null) {
        break missingId;
      }

      id = R.id.vToolDivider;
      View vToolDivider = ViewBindings.findChildViewById(rootView, id);
      if (vToolDivider == null) {
        break missingId;
      }

      // Reached only when all five children were found.
      return new ItemHomeToolLayoutBinding((ConstraintLayout) rootView, ivToolChevron, ivToolIcon,
          tvToolDescription, tvToolName, vToolDivider);
    }
    // Resolves the failing numeric id to its resource name so the exception identifies which view
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
