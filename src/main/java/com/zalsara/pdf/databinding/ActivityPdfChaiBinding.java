/*
 * Binds R.layout.activity_pdf_chai, which holds a RecyclerView (rv_pdf) and a confirm label under
 * a RelativeLayout. inflate builds the views and hands the root to bind. bind returns a binding
 * only when both children exist; otherwise it throws with the resource name of the first missing
 * one.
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

public final class ActivityPdfChaiBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvPdf;

  @NonNull
  public final TextView tvConfirm;

  private ActivityPdfChaiBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView rvPdf,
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
  public static ActivityPdfChaiBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and attach false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPdfChaiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false and done separately below; attachToParent true with a null parent
    // throws there.
    View root = inflater.inflate(R.layout.activity_pdf_chai, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPdfChaiBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so a missing view can be reported by name.
    int id;
    missingId: {
      // rv_pdf is looked up before tv_confirm, so it is the one reported if both are absent.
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

      // Requires the layout's root element to be a RelativeLayout, or the cast throws.
      return new ActivityPdfChaiBinding((RelativeLayout) rootView, rvPdf, tvConfirm);
    }
    // id is left at the ID whose lookup came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
