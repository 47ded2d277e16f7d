/*
 * Binds R.layout.activity_pdf_he, a RelativeLayout holding a RecyclerView (rv_pdf) and a confirm
 * label. The inflate overloads build the tree and pass its root to bind. bind checks both children
 * in turn, returning a binding when both exist and otherwise throwing with the first missing
 * view's resource name.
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

public final class ActivityPdfHeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvPdf;

  @NonNull
  public final TextView tvConfirm;

  private ActivityPdfHeBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView rvPdf,
      @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.rvPdf = rvPdf;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPdfHeBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false for attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPdfHeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to the parent only by the addView below, which throws on a null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_pdf_he, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPdfHeBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so a missing view can be reported by name.
    int id;
    missingId: {
      // rv_pdf comes first, so when both views are missing only rv_pdf is named.
      id = R.id.rv_pdf;
      RecyclerView rvPdf = ViewBindings.findChildViewById(rootView, id);
      if (rvPdf == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // The cast needs a RelativeLayout root element in the layout.
      return new ActivityPdfHeBinding((RelativeLayout) rootView, rvPdf, tvConfirm);
    }
    // id still holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
