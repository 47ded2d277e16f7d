/*
 * Typed view holder for one review row of item_user_evaluation. MineFragment inflates it straight
 * into its list container. bind resolves the avatar image and the evaluation, market and name text
 * views by id before building the instance. A missing child ends in a NullPointerException that
 * names its resource.
 */
package com.rz.lib_user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rz.lib_user.R;

public final class ItemUserEvaluationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivUserAvatar;

  @NonNull
  public final TextView tvUserEvaluation;

  @NonNull
  public final TextView tvUserMarket;

  @NonNull
  public final TextView tvUserName;

  private ItemUserEvaluationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivUserAvatar, @NonNull TextView tvUserEvaluation,
      @NonNull TextView tvUserMarket, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.ivUserAvatar = ivUserAvatar;
    this.tvUserEvaluation = tvUserEvaluation;
    this.tvUserMarket = tvUserMarket;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserEvaluationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserEvaluationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated detached and then added, so bind gets the row's LinearLayout root and
    // not the parent container.
    View root = inflater.inflate(R.layout.item_user_evaluation, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserEvaluationBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order avatar, evaluation, market, name; if several are absent, only the
    // first in that order is reported.
    missingId: {
      id = R.id.ivUserAvatar;
      ImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.tvUserEvaluation;
      TextView tvUserEvaluation = ViewBindings.findChildViewById(rootView, id);
      if (tvUserEvaluation == null) {
        break missingId;
      }

      id = R.id.tvUserMarket;
      TextView tvUserMarket = ViewBindings.findChildViewById(rootView, id);
      if (tvUserMarket == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // The cast requires the row layout's root to be a LinearLayout.
      return new ItemUserEvaluationBinding((LinearLayout) rootView, ivUserAvatar,
          tvUserEvaluation, tvUserMarket, tvUserName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the full package:type/name form of the missing id for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
