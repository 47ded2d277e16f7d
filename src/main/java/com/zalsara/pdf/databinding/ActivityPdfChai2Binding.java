/*
 * Binds R.layout.activity_pdf_chai2, a RelativeLayout root holding a RecyclerView (rv_xuan) and a
 * confirm label. The inflate overloads build the tree and defer to bind, which keeps both children
 * in final fields or throws an exception naming the first ID that has no matching view.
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

public final class ActivityPdfChai2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvXuan;

  @NonNull
  public final TextView tvConfirm;

  private ActivityPdfChai2Binding(@NonNull RelativeLayout rootView, @NonNull RecyclerView rvXuan,
      @NonNull TextView tvConfirm) {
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
  public static ActivityPdfChai2Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPdfChai2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes layout params only; addView below does the attaching, and needs a non-null
    // parent when the flag is true.
    View root = inflater.inflate(R.layout.activity_pdf_chai2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPdfChai2Binding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so a missing view can be reported by name.
    int id;
    missingId: {
      // Order matters for the error: rv_xuan is tried first, then tv_confirm.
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

      // A root other than RelativeLayout makes this cast throw ClassCastException.
      return new ActivityPdfChai2Binding((RelativeLayout) rootView, rvXuan, tvConfirm);
    }
    // Only a break reaches here, so id names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
