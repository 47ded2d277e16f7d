/*
 * Binds R.layout.activity_image, a screen with a bottom bar (LinearLayout) and two RecyclerViews.
 * The static inflate methods build the tree and pass its root to bind. bind finds each child by
 * ID, stops at the first missing one and throws, or else wraps all three together with the root.
 */
package com.zalsara.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalsara.pdf.R;

public final class ActivityImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final RecyclerView rvXuan;

  private ActivityImageBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout llBottom,
      @NonNull RecyclerView rvList, @NonNull RecyclerView rvXuan) {
    this.rootView = rootView;
    this.llBottom = llBottom;
    this.rvList = rvList;
    this.rvXuan = rvXuan;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the caller then uses the returned
    // root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call, so attaching happens only through addView below, and
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so a missing view can be reported by name.
    int id;
    missingId: {
      // Checked in the order bottom bar, rv_list, then rv_xuan; a failure names the first missing
      // ID.
      id = R.id.llBottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.rv_xuan;
      RecyclerView rvXuan = ViewBindings.findChildViewById(rootView, id);
      if (rvXuan == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so the layout's top element must be one.
      return new ActivityImageBinding((RelativeLayout) rootView, llBottom, rvList, rvXuan);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
