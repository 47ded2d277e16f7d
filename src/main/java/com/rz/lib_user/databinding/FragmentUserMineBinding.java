/*
 * Typed view holder for the fragment_user_mine layout. inflate builds the tree and attaches it to
 * a parent on request, then hands the root to bind. bind finds each required child by id and wraps
 * them, together with the root, in one instance.
 */
package com.rz.lib_user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rz.lib_user.R;

public final class FragmentUserMineBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout llUserEvaluations;

  @NonNull
  public final TextView tvMineTitle;

  private FragmentUserMineBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout llUserEvaluations, @NonNull TextView tvMineTitle) {
    this.rootView = rootView;
    this.llUserEvaluations = llUserEvaluations;
    this.tvMineTitle = tvMineTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then adding by hand keeps root as the layout's own
    // root, since LayoutInflater returns the parent when asked to attach.
    View root = inflater.inflate(R.layout.fragment_user_mine, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserMineBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still holding that child's id, so the error names the
    // first missing view.
    missingId: {
      id = R.id.llUserEvaluations;
      LinearLayout llUserEvaluations = ViewBindings.findChildViewById(rootView, id);
      if (llUserEvaluations == null) {
        break missingId;
      }

      id = R.id.tvMineTitle;
      TextView tvMineTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMineTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a NestedScrollView.
      return new FragmentUserMineBinding((NestedScrollView) rootView, llUserEvaluations,
          tvMineTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
