/*
 * Binds one row of the media picker list. inflate loads item_media_picker, and bind finds the
 * row's five required children by id in order. The private constructor runs only when all five
 * were found; otherwise bind throws a NullPointerException carrying the first missing id.
 */
package com.lanrania.module_custom.databinding;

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
import com.lanrania.module_custom.R;

/** Typed references to the views of item_media_picker. */
public final class ItemMediaPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSelected;

  @NonNull
  public final ImageView ivThumbnail;

  /**
   * selectedOverlay is typed as a plain View, so a view of any class with that id is accepted.
   */
  @NonNull
  public final View selectedOverlay;

  @NonNull
  public final TextView tvMediaMeta;

  @NonNull
  public final TextView tvMediaName;

  /**
   * Reached only from bind, after every lookup returned a view.
   */
  private ItemMediaPickerBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivSelected, @NonNull ImageView ivThumbnail, @NonNull View selectedOverlay, @NonNull TextView tvMediaMeta, @NonNull TextView tvMediaName) {
    this.rootView = rootView;
    this.ivSelected = ivSelected;
    this.ivThumbnail = ivThumbnail;
    this.selectedOverlay = selectedOverlay;
    this.tvMediaMeta = tvMediaMeta;
    this.tvMediaName = tvMediaName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMediaPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent with attachToParent false gives the row layout params from that parent
   * without adding it. Passing true adds the row by hand and needs a non-null parent.
   */
  @NonNull
  public static ItemMediaPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_media_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMediaPickerBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, for the error message.
    int id;
    missingId: {
      id = R.id.ivSelected;
      // The search covers only the descendants of rootView, and a null result leaves the block.
      ImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivSelected == null) {
        break missingId;
      }

      id = R.id.ivThumbnail;
      ImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.selectedOverlay;
      View selectedOverlay = ViewBindings.findChildViewById(rootView, id);
      if (selectedOverlay == null) {
        break missingId;
      }

      id = R.id.tvMediaMeta;
      TextView tvMediaMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvMediaMeta == null) {
        break missingId;
      }

      id = R.id.tvMediaName;
      TextView tvMediaName = ViewBindings.findChildViewById(rootView, id);
      if (tvMediaName == null) {
        break missingId;
      }

      // Unlike the page bindings, this one gives the root no named field, so it is reachable only
      // through getRoot.
      return new ItemMediaPickerBinding((LinearLayout) rootView, ivSelected, ivThumbnail, selectedOverlay, tvMediaMeta, tvMediaName);
    }
    // Example: with ivThumbnail missing, id is R.id.ivThumbnail and the message ends with
    // package:id/ivThumbnail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
