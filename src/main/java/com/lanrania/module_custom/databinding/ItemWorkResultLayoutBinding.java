/*
 * Wraps the view tree inflated from R.layout.item_work_result_layout and exposes nine children by
 * id. These are a Guideline, two ImageViews, five TextViews and a plain View, all under a
 * ConstraintLayout root. inflate creates the tree and passes its root to bind, which looks up each
 * child in a fixed order. bind then either builds the instance through the private constructor or
 * throws naming the first id it could not find. Since that is the only way to construct one, every
 * field in an instance is non-null.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrania.module_custom.R;

public final class ItemWorkResultLayoutBinding implements ViewBinding {
  /**
   * Exposed through getRoot; bind casts the root it receives to ConstraintLayout, so a root of
   * another class fails there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The Guideline is found by id like any visible child, so the layout must give it this id or
   * bind fails.
   */
  @NonNull
  public final Guideline guidelineResultAction;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivResultIcon;

  @NonNull
  public final TextView tvResultMeta;

  @NonNull
  public final TextView tvResultName;

  @NonNull
  public final TextView tvResultTime;

  @NonNull
  public final TextView tvSelectionIndicator;

  @NonNull
  public final TextView tvWorkStatus;

  /**
   * Declared as plain View, so any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View vWorkDivider;

  /**
   * Private and reached only from bind, which has already checked all nine arguments for null.
   */
  private ItemWorkResultLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineResultAction, @NonNull ImageView ivMore,
      @NonNull ImageView ivResultIcon, @NonNull TextView tvResultMeta,
      @NonNull TextView tvResultName, @NonNull TextView tvResultTime,
      @NonNull TextView tvSelectionIndicator, @NonNull TextView tvWorkStatus,
      @NonNull View vWorkDivider) {
    this.rootView = rootView;
    this.guidelineResultAction = guidelineResultAction;
    this.ivMore = ivMore;
    this.ivResultIcon = ivResultIcon;
    this.tvResultMeta = tvResultMeta;
    this.tvResultName = tvResultName;
    this.tvResultTime = tvResultTime;
    this.tvSelectionIndicator = tvSelectionIndicator;
    this.tvWorkStatus = tvWorkStatus;
    this.vWorkDivider = vWorkDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorkResultLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkResultLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the new root; a non-null parent
    // only contributes layout params here. The explicit addView that follows attaches it, and it
    // throws NullPointerException if the flag is true and the parent is null.
    View root = inflater.inflate(R.layout.item_work_result_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorkResultLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each lookup writes its id first, so a break leaves the missing view's id in id. For example,
    // with tvResultTime absent the block exits with R.id.tvResultTime, and tvSelectionIndicator,
    // tvWorkStatus and vWorkDivider are never searched.
    missingId: {
      id = R.id.guidelineResultAction;
      // The generic lookup result is cast on assignment. A view with this id that is not a
      // Guideline throws ClassCastException rather than the missing-view error.
      Guideline guidelineResultAction = ViewBindings.findChildViewById(rootView, id);
      if (guidelineResultAction == null) {
        break missingId;
      }

      id = R.id.ivMore;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.ivResultIcon;
      ImageView ivResultIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivResultIcon == null) {
        break missingId;
      }

      id = R.id.tvResultMeta;
      TextView tvResultMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvResultMeta == null) {
        break missingId;
      }

      id = R.id.tvResultName;
      TextView tvResultName = ViewBindings.findChildViewById(rootView, id);
      if (tvResultName == null) {
        break missingId;
      }

      id = R.id.tvResultTime;
      TextView tvResultTime = ViewBindings.findChildViewById(rootView, id);
      if (tvResultTime == null) {
        break missingId;
      }

      id = R.id.tvSelectionIndicator;
      TextView tvSelectionIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectionIndicator == null) {
        break missingId;
      }

      id = R.id.tvWorkStatus;
      TextView tvWorkStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkStatus == null) {
        break missingId;
      }

      id = R.id.vWorkDivider;
      View vWorkDivider = ViewBindings.findChildViewById(rootView, id);
      if (vWorkDivider == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the root cast is the last thing that can
      // fail.
      return new ItemWorkResultLayoutBinding((ConstraintLayout) rootView, guidelineResultAction,
          ivMore, ivResultIcon, tvResultMeta, tvResultName, tvResultTime, tvSelectionIndicator,
          tvWorkStatus, vWorkDivider);
    }
    // Converts the failing numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
