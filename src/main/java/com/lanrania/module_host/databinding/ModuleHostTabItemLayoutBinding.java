/*
 * Gives typed access to the four children of the tab item layout. Both inflate overloads end in
 * bind, which looks each child up by id inside the root, stops at the first missing one and throws
 * a NullPointerException naming it. The root must be a ConstraintLayout, or the cast in bind
 * fails.
 */
package com.lanrania.module_host.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrania.module_host.R;

/**
 * 首页tab
 */
public final class ModuleHostTabItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flIconBg;

  @NonNull
  public final ImageView ivTabIcon;

  @NonNull
  public final TextView tvTabName;

  @NonNull
  public final View vActiveIndicator;

  private ModuleHostTabItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flIconBg, @NonNull ImageView ivTabIcon, @NonNull TextView tvTabName,
      @NonNull View vActiveIndicator) {
    this.rootView = rootView;
    this.flIconBg = flIconBg;
    this.ivTabIcon = ivTabIcon;
    this.tvTabName = tvTabName;
    this.vActiveIndicator = vActiveIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleHostTabItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleHostTabItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the view is added by hand below; with
    // attachToParent true the parent must therefore be non-null.
    View root = inflater.inflate(R.layout.module_host_tab_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleHostTabItemLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id in id before testing, so on break id still holds the view that was
    // not found; if tvTabName is missing, the message ends in the resource name of R.id.tvTabName,
    // such as package:id/tvTabName.
    missingId: {
      id = R.id.flIconBg;
      FrameLayout flIconBg = ViewBindings.findChildViewById(rootView, id);
      if (flIconBg == null) {
        break missingId;
      }

      id = R.id.ivTabIcon;
      ImageView ivTabIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTabIcon == null) {
        break missingId;
      }

      id = R.id.tvTabName;
      TextView tvTabName = ViewBindings.findChildViewById(rootView, id);
      if (tvTabName == null) {
        break missingId;
      }

      id = R.id.vActiveIndicator;
      View vActiveIndicator = ViewBindings.findChildViewById(rootView, id);
      if (vActiveIndicator == null) {
        break missingId;
      }

      return new ModuleHostTabItemLayoutBinding((ConstraintLayout) rootView, flIconBg, ivTabIcon,
          tvTabName, vActiveIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
