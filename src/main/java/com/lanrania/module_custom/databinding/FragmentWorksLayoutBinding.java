/*
 * Wraps the view tree inflated from R.layout.fragment_works_layout in an object holding typed
 * references to seventeen child views: three LinearLayouts and fourteen TextViews. inflate builds
 * the tree and hands its root to bind, which looks up each child by id in a fixed order. bind
 * either passes all of them to the private constructor or throws naming the first one it could not
 * find. Since no other path builds an instance, callers can use every field without a null check.
 */
package com.lanrania.module_custom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrania.module_custom.R;

public final class FragmentWorksLayoutBinding implements ViewBinding {
  /**
   * Private and reachable through getRoot. It is the same object bind received, cast to
   * ConstraintLayout, so the layout's top element must be that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * All seventeen child references are public and final. Callers may change the views' state, but
   * no reference can be replaced after construction.
   */
  @NonNull
  public final LinearLayout llEmptyWorks;

  @NonNull
  public final LinearLayout llSelectionActions;

  @NonNull
  public final LinearLayout llWorkResults;

  @NonNull
  public final TextView tvDeleteSelectedWorks;

  @NonNull
  public final TextView tvEmptyWorksDescription;

  @NonNull
  public final TextView tvEmptyWorksTitle;

  @NonNull
  public final TextView tvFilterAll;

  @NonNull
  public final TextView tvFilterAudio;

  @NonNull
  public final TextView tvFilterDocument;

  @NonNull
  public final TextView tvFilterImage;

  @NonNull
  public final TextView tvFilterVideo;

  @NonNull
  public final TextView tvSelectAllWorks;

  @NonNull
  public final TextView tvSelectWorks;

  @NonNull
  public final TextView tvShareSelectedWorks;

  @NonNull
  public final TextView tvWorkCount;

  @NonNull
  public final TextView tvWorksSubtitle;

  @NonNull
  public final TextView tvWorksTitle;

  /**
   * Private, and called only from bind once all seventeen lookups have succeeded. The argument
   * order here must match the order bind passes them in; the three LinearLayouts come first.
   */
  private FragmentWorksLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llEmptyWorks, @NonNull LinearLayout llSelectionActions,
      @NonNull LinearLayout llWorkResults, @NonNull TextView tvDeleteSelectedWorks,
      @NonNull TextView tvEmptyWorksDescription, @NonNull TextView tvEmptyWorksTitle,
      @NonNull TextView tvFilterAll, @NonNull TextView tvFilterAudio,
      @NonNull TextView tvFilterDocument, @NonNull TextView tvFilterImage,
      @NonNull TextView tvFilterVideo, @NonNull TextView tvSelectAllWorks,
      @NonNull TextView tvSelectWorks, @NonNull TextView tvShareSelectedWorks,
      @NonNull TextView tvWorkCount, @NonNull TextView tvWorksSubtitle,
      @NonNull TextView tvWorksTitle) {
    this.rootView = rootView;
    this.llEmptyWorks = llEmptyWorks;
    this.llSelectionActions = llSelectionActions;
    this.llWorkResults = llWorkResults;
    this.tvDeleteSelectedWorks = tvDeleteSelectedWorks;
    this.tvEmptyWorksDescription = tvEmptyWorksDescription;
    this.tvEmptyWorksTitle = tvEmptyWorksTitle;
    this.tvFilterAll = tvFilterAll;
    this.tvFilterAudio = tvFilterAudio;
    this.tvFilterDocument = tvFilterDocument;
    this.tvFilterImage = tvFilterImage;
    this.tvFilterVideo = tvFilterVideo;
    this.tvSelectAllWorks = tvSelectAllWorks;
    this.tvSelectWorks = tvSelectWorks;
    this.tvShareSelectedWorks = tvShareSelectedWorks;
    this.tvWorkCount = tvWorkCount;
    this.tvWorksSubtitle = tvWorksSubtitle;
    this.tvWorksTitle = tvWorksTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWorksLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root carries no container layout params and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWorksLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the inflated root itself, while the
    // parent, if given, still supplies layout params. Attaching is left to the explicit addView
    // below.
    View root = inflater.inflate(R.layout.fragment_works_layout, parent, false);
    if (attachToParent) {
      // Only runs when attachToParent is true; a null parent at that point throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWorksLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The lookups run in the order written, which is alphabetical by field name. The error
    // therefore reports whichever missing id comes first in this sequence, and every lookup after
    // it is skipped.
    missingId: {
      id = R.id.llEmptyWorks;
      LinearLayout llEmptyWorks = ViewBindings.findChildViewById(rootView, id);
      if (llEmptyWorks == null) {
        break missingId;
      }

      id = R.id.llSelectionActions;
      LinearLayout llSelectionActions = ViewBindings.findChildViewById(rootView, id);
      if (llSelectionActions == null) {
        break missingId;
      }

      id = R.id.llWorkResults;
      LinearLayout llWorkResults = ViewBindings.findChildViewById(rootView, id);
      if (llWorkResults == null) {
        break missingId;
      }

      id = R.id.tvDeleteSelectedWorks;
      TextView tvDeleteSelectedWorks = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteSelectedWorks == null) {
        break missingId;
      }

      id = R.id.tvEmptyWorksDescription;
      TextView tvEmptyWorksDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyWorksDescription == null) {
        break missingId;
      }

      id = R.id.tvEmptyWorksTitle;
      TextView tvEmptyWorksTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyWorksTitle == null) {
        break missingId;
      }

      // Example: if both tvFilterAll and tvWorksTitle are absent, the break happens here with id
      // set to R.id.tvFilterAll. The later ten lookups never run, so tvWorksTitle goes unreported
      // until this one is fixed.
      id = R.id.tvFilterAll;
      TextView tvFilterAll = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterAll == null) {
        break missingId;
      }

      id = R.id.tvFilterAudio;
      TextView tvFilterAudio = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterAudio == null) {
        break missingId;
      }

      id = R.id.tvFilterDocument;
      TextView tvFilterDocument = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterDocument == null) {
        break missingId;
      }

      id = R.id.tvFilterImage;
      TextView tvFilterImage = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterImage == null) {
        break missingId;
      }

      id = R.id.tvFilterVideo;
      TextView tvFilterVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterVideo == null) {
        break missingId;
      }

      id = R.id.tvSelectAllWorks;
      TextView tvSelectAllWorks = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAllWorks == null) {
        break missingId;
      }

      id = R.id.tvSelectWorks;
      TextView tvSelectWorks = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectWorks == null) {
        break missingId;
      }

      id = R.id.tvShareSelectedWorks;
      TextView tvShareSelectedWorks = ViewBindings.findChildViewById(rootView, id);
      if (tvShareSelectedWorks == null) {
        break missingId;
      }

      id = R.id.tvWorkCount;
      TextView tvWorkCount = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkCount == null) {
        break missingId;
      }

      id = R.id.tvWorksSubtitle;
      TextView tvWorksSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWorksSubtitle == null) {
        break missingId;
      }

      // Last check; passing it means all seventeen views were found.
      id = R.id.tvWorksTitle;
      TextView tvWorksTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWorksTitle == null) {
        break missingId;
      }

      // The cast assumes the root passed to bind is a ConstraintLayout; any other root class
      // throws ClassCastException here, even after every child was found.
      return new FragmentWorksLayoutBinding((ConstraintLayout) rootView, llEmptyWorks,
          llSelectionActions, llWorkResults, tvDeleteSelectedWorks, tvEmptyWorksDescription,
          tvEmptyWorksTitle, tvFilterAll, tvFilterAudio, tvFilterDocument, tvFilterImage,
          tvFilterVideo, tvSelectAllWorks, tvSelectWorks, tvShareSelectedWorks, tvWorkCount,
          tvWorksSubtitle, tvWorksTitle);
    }
    // Only reached through a break, when id holds the first missing view's id. getResourceName
    // turns that number into the readable resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
