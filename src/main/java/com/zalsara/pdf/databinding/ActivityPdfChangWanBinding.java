/*
 * Binds R.layout.activity_pdf_chang_wan, a LinearLayout holding a SubsamplingScaleImageView and a
 * save label. inflate produces the view tree and gives the root to bind, which keeps both children
 * in final fields or throws an exception naming the first one it could not find.
 */
package com.zalsara.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zalsara.pdf.R;

public final class ActivityPdfChangWanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SubsamplingScaleImageView image;

  @NonNull
  public final TextView tvSave;

  private ActivityPdfChangWanBinding(@NonNull LinearLayout rootView,
      @NonNull SubsamplingScaleImageView image, @NonNull TextView tvSave) {
    this.rootView = rootView;
    this.image = image;
    this.tvSave = tvSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPdfChangWanBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attach; the caller places the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPdfChangWanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params here; addView below attaches it and throws
    // when parent is null but attachToParent is true.
    View root = inflater.inflate(R.layout.activity_pdf_chang_wan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPdfChangWanBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.image;
      // A view under R.id.image that is not a SubsamplingScaleImageView fails the implied cast
      // with ClassCastException.
      SubsamplingScaleImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      // This cast requires a LinearLayout root, unlike the RelativeLayout roots of the other
      // screens.
      return new ActivityPdfChangWanBinding((LinearLayout) rootView, image, tvSave);
    }
    // id is whichever lookup failed last before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
