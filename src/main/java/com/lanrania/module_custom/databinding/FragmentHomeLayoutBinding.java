/*
 * Wraps the view tree inflated from R.layout.fragment_home_layout in an object whose final fields
 * hold typed references to eight child views found by id. Control runs from inflate, which builds
 * the tree, to bind, which finds and checks each required child, to the private constructor, which
 * stores them. getRoot hands back the top ConstraintLayout. Because bind is the only caller of the
 * constructor, every field is non-null once an instance exists.
 */
package com.lanrania.module_custom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrania.module_custom.R;

public final class FragmentHomeLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. bind casts the incoming root to
   * ConstraintLayout, so a layout whose top element is another class fails there with
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etToolSearch;

  @NonNull
  public final LinearLayout llToolsContainer;

  @NonNull
  public final TextView tvCategoryAudio;

  @NonNull
  public final TextView tvCategoryDocument;

  @NonNull
  public final TextView tvCategoryImage;

  @NonNull
  public final TextView tvCategorySummary;

  @NonNull
  public final TextView tvCategoryTitle;

  @NonNull
  public final TextView tvCategoryVideo;

  /**
   * Called only from bind, after each argument has been checked for null, so the fields need no
   * further checks.
   */
  private FragmentHomeLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etToolSearch, @NonNull LinearLayout llToolsContainer,
      @NonNull TextView tvCategoryAudio, @NonNull TextView tvCategoryDocument,
      @NonNull TextView tvCategoryImage, @NonNull TextView tvCategorySummary,
      @NonNull TextView tvCategoryTitle, @NonNull TextView tvCategoryVideo) {
    this.rootView = rootView;
    this.etToolSearch = etToolSearch;
    this.llToolsContainer = llToolsContainer;
    this.tvCategoryAudio = tvCategoryAudio;
    this.tvCategoryDocument = tvCategoryDocument;
    this.tvCategoryImage = tvCategoryImage;
    this.tvCategorySummary = tvCategorySummary;
    this.tvCategoryTitle = tvCategoryTitle;
    this.tvCategoryVideo = tvCategoryVideo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is returned
    // unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the inflated root rather than the
    // parent, while a non-null parent still supplies layout params. Attaching is then done by
    // hand, and a true flag with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_home_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step sets id before its lookup, so on a break id still names the view that was not
    // found. For example, if llToolsContainer is absent, id is R.id.llToolsContainer and the six
    // text-view lookups after it never run.
    missingId: {
      id = R.id.etToolSearch;
      EditText etToolSearch = ViewBindings.findChildViewById(rootView, id);
      if (etToolSearch == null) {
        break missingId;
      }

      id = R.id.llToolsContainer;
      LinearLayout llToolsContainer = ViewBindings.findChildViewById(rootView, id);
      if (llToolsContainer == null) {
        break missingId;
      }

      id = R.id.tvCategoryAudio;
      TextView tvCategoryAudio = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryAudio == null) {
        break missingId;
      }

      id = R.id.tvCategoryDocument;
      TextView tvCategoryDocument = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryDocument == null) {
        break missingId;
      }

      id = R.id.tvCategoryImage;
      TextView tvCategoryImage = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryImage == null) {
        break missingId;
      }

      id = R.id.tvCategorySummary;
      TextView tvCategorySummary = ViewBindings.findChildViewById(rootView, id);
      if (tvCategorySummary == null) {
        break missingId;
      }

      id = R.id.tvCategoryTitle;
      TextView tvCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryTitle == null) {
        break missingId;
      }

      id = R.id.tvCategoryVideo;
      TextView tvCategoryVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryVideo == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned a view.
      return new FragmentHomeLayoutBinding((ConstraintLayout) rootView, etToolSearch,
          llToolsContainer, tvCategoryAudio, tvCategoryDocument, tvCategoryImage,
          tvCategorySummary, tvCategoryTitle, tvCategoryVideo);
    }
    // Turns the numeric id into its full resource name so the message names the view, for example
    // one ending in id/etToolSearch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
