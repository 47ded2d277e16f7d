/*
 * Binds R.layout.activity_image_redact, a RelativeLayout holding a RecyclerView (rv_xuan) and a
 * confirm label. inflate creates the views and passes the root to bind, which requires both
 * children and throws an exception naming the first one it cannot find.
 */
package com.zalsara.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalsara.pdf.R;

public final class ActivityImageRedactBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvXuan;

  @NonNull
  public final TextView tvConfirm;

  private ActivityImageRedactBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView rvXuan, @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.rvXuan = rvXuan;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageRedactBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the view is neither attached nor given parent-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageRedactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_image_redact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageRedactBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so a missing view can be reported by name.
    int id;
    missingId: {
      // rv_xuan is checked before tv_confirm, so if both are missing the message names rv_xuan.
      id = R.id.rv_xuan;
      RecyclerView rvXuan = ViewBindings.findChildViewById(rootView, id);
      if (rvXuan == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new ActivityImageRedactBinding((RelativeLayout) rootView, rvXuan, tvConfirm);
    }
    // id still holds the ID of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
