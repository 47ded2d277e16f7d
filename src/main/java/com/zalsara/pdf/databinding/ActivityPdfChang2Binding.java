/*
 * Binds R.layout.activity_pdf_chang2, a RelativeLayout with a SubsamplingScaleImageView and a
 * confirm label. inflate builds the tree and passes it to bind, which fetches both children and
 * either wraps them with the root or throws an exception naming the first missing ID.
 */
package com.zalsara.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zalsara.pdf.R;

public final class ActivityPdfChang2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SubsamplingScaleImageView image;

  @NonNull
  public final TextView tvConfirm;

  private ActivityPdfChang2Binding(@NonNull RelativeLayout rootView,
      @NonNull SubsamplingScaleImageView image, @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.image = image;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPdfChang2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the result unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPdfChang2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done only by the addView below, which fails on a null parent when the flag is
    // true.
    View root = inflater.inflate(R.layout.activity_pdf_chang2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPdfChang2Binding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.image;
      // The lookup's result is cast to the declared type, so a view of another class under
      // R.id.image throws ClassCastException instead of the missing-view message.
      SubsamplingScaleImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // The layout's root must be a RelativeLayout for this cast.
      return new ActivityPdfChang2Binding((RelativeLayout) rootView, image, tvConfirm);
    }
    // Reached by break only; id holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
