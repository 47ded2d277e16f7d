/*
 * Binds R.layout.activity_pdf_he2, a RelativeLayout holding a PDFView and a confirm label. inflate
 * builds the views and delegates to bind, which returns a binding with both present or throws an
 * exception naming the first ID with no view.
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

import com.github.barteksc.pdfviewer.PDFView;
import com.zalsara.pdf.R;

public final class ActivityPdfHe2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PDFView pdfView;

  @NonNull
  public final TextView tvConfirm;

  private ActivityPdfHe2Binding(@NonNull RelativeLayout rootView, @NonNull PDFView pdfView,
      @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.pdfView = pdfView;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPdfHe2Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPdfHe2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the addView below does, and it requires a non-null parent when
    // asked to.
    View root = inflater.inflate(R.layout.activity_pdf_he2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPdfHe2Binding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.pdf_view;
      // The result is cast to PDFView on assignment, so a different view type under R.id.pdf_view
      // throws ClassCastException.
      PDFView pdfView = ViewBindings.findChildViewById(rootView, id);
      if (pdfView == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws.
      return new ActivityPdfHe2Binding((RelativeLayout) rootView, pdfView, tvConfirm);
    }
    // Only a break lands here, so id is the failing lookup's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
