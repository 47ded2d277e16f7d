/*
 * Holds typed references to the views of the pdf_image_view layout. inflate creates the layout,
 * adds it to the parent only when asked, and hands the root to bind. bind resolves img, tv_name,
 * tv_size, tv_time and xuan in that order and throws on the first one absent. Unlike the pdf_he
 * binding, xuan is an ImageView here, and item again aliases the root.
 */
package com.zalsara.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalsara.pdf.R;

public final class PdfImageViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView img;

  @NonNull
  public final RelativeLayout item;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final ImageView xuan;

  /**
   * Only bind calls this, so every field is non-null once an instance exists.
   */
  private PdfImageViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView img,
      @NonNull RelativeLayout item, @NonNull TextView tvName, @NonNull TextView tvSize,
      @NonNull TextView tvTime, @NonNull ImageView xuan) {
    this.rootView = rootView;
    this.img = img;
    this.item = item;
    this.tvName = tvName;
    this.tvSize = tvSize;
    this.tvTime = tvTime;
    this.xuan = xuan;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdfImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdfImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and then calls addView itself. This way the returned root is the
    // layout's own RelativeLayout even when a parent is given.
    View root = inflater.inflate(R.layout.pdf_image_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdfImageViewBinding bind(@NonNull View rootView) {
    int id;
    // The id variable is updated before each lookup. A break from this labeled block therefore
    // reports the view that could not be found.
    missingId: {
      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      // The root doubles as item, so the layout's top-level view has to be a RelativeLayout or
      // this cast fails.
      RelativeLayout item = (RelativeLayout) rootView;

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Looked up as an ImageView; a layout declaring xuan as another view type would fail with a
      // ClassCastException rather than a null.
      id = R.id.xuan;
      ImageView xuan = ViewBindings.findChildViewById(rootView, id);
      if (xuan == null) {
        break missingId;
      }

      return new PdfImageViewBinding((RelativeLayout) rootView, img, item, tvName, tvSize, tvTime,
          xuan);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
