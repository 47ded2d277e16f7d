/*
 * Wraps the view tree inflated from R.layout.item_home_tool_group_layout, whose root is a
 * LinearLayout, and exposes three children by id. inflate produces the root and bind looks up each
 * child in order. bind builds the instance only if all three are present and otherwise throws
 * naming the first missing id.
 */
package com.lanrania.module_custom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrania.module_custom.R;

public final class ItemHomeToolGroupLayoutBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root to that class; a different root class fails
   * there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llGroupItems;

  @NonNull
  public final TextView tvGroupCount;

  @NonNull
  public final TextView tvGroupTitle;

  private ItemHomeToolGroupLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llGroupItems, @NonNull TextView tvGroupCount,
      @NonNull TextView tvGroupTitle) {
    this.rootView = rootView;
    this.llGroupItems = llGroupItems;
    this.tvGroupCount = tvGroupCount;
    this.tvGroupTitle = tvGroupTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeToolGroupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeToolGroupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the call returns the new root, not the parent. Attachment, if
    // requested, is done separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_home_tool_group_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeToolGroupLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is updated before each lookup, so a break leaves the failing id in it. For example, a
    // layout lacking tvGroupCount breaks with id set to R.id.tvGroupCount and never looks for
    // tvGroupTitle.
    missingId: {
      id = R.id.llGroupItems;
      LinearLayout llGroupItems = ViewBindings.findChildViewById(rootView, id);
      if (llGroupItems == null) {
        break missingId;
      }

      id = R.id.tvGroupCount;
      TextView tvGroupCount = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupCount == null) {
        break missingId;
      }

      id = R.id.tvGroupTitle;
      TextView tvGroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupTitle == null) {
        break missingId;
      }

      // Reached only when all three children were found.
      return new ItemHomeToolGroupLayoutBinding((LinearLayout) rootView, llGroupItems, tvGroupCount,
          tvGroupTitle);
    }
    // Converts the failing numeric id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
