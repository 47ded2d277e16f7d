/*
 * Binds the transcription preview page. inflate loads activity_video_transcription_preview and
 * passes the root to bind. bind resolves each required child by id in a fixed order and only then
 * calls the private constructor. The root also serves as pageRoot, so it must be a LinearLayout.
 * If any child is missing, bind throws a NullPointerException with that child's resource name, so
 * a returned binding has every one of its public views.
 */
package com.lanrania.module_custom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lanrania.module_custom.R;

/** Typed references to the views of activity_video_transcription_preview. */
public final class ActivityVideoTranscriptionPreviewBinding implements ViewBinding {
  /**
   * getRoot returns this, and it is the same object as pageRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnTranscribe;

  @NonNull
  public final LinearLayout errorGroup;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivVideoCover;

  @NonNull
  public final LinearLayout pageRoot;

  @NonNull
  public final FrameLayout previewContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout progressGroup;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvModeDescription;

  @NonNull
  public final TextView tvModeTitle;

  @NonNull
  public final TextView tvPlay;

  @NonNull
  public final TextView tvPlayLabel;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTimeText;

  @NonNull
  public final TextView tvTitle;

  /**
   * videoPreview is a VideoView; bind only finds it and sets no media source, listeners or
   * playback state.
   */
  @NonNull
  public final VideoView videoPreview;

  /**
   * Only bind calls this, and only after every argument was found, so no parameter is null.
   */
  private ActivityVideoTranscriptionPreviewBinding(@NonNull LinearLayout rootView, @NonNull TextView btnTranscribe, @NonNull LinearLayout errorGroup, @NonNull ImageView ivBack, @NonNull ImageView ivVideoCover, @NonNull LinearLayout pageRoot, @NonNull FrameLayout previewContainer, @NonNull ProgressBar progressBar, @NonNull LinearLayout progressGroup, @NonNull TextView tvError, @NonNull TextView tvModeDescription, @NonNull TextView tvModeTitle, @NonNull TextView tvPlay, @NonNull TextView tvPlayLabel, @NonNull TextView tvProgress, @NonNull TextView tvTime, @NonNull TextView tvTimeText, @NonNull TextView tvTitle, @NonNull VideoView videoPreview) {
    this.rootView = rootView;
    this.btnTranscribe = btnTranscribe;
    this.errorGroup = errorGroup;
    this.ivBack = ivBack;
    this.ivVideoCover = ivVideoCover;
    this.pageRoot = pageRoot;
    this.previewContainer = previewContainer;
    this.progressBar = progressBar;
    this.progressGroup = progressGroup;
    this.tvError = tvError;
    this.tvModeDescription = tvModeDescription;
    this.tvModeTitle = tvModeTitle;
    this.tvPlay = tvPlay;
    this.tvPlayLabel = tvPlayLabel;
    this.tvProgress = tvProgress;
    this.tvTime = tvTime;
    this.tvTimeText = tvTimeText;
    this.tvTitle = tvTitle;
    this.videoPreview = videoPreview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoTranscriptionPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form with no parent, so the root's layout attributes produce no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoTranscriptionPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding by hand keeps one path for both cases: bind always
    // gets the layout's own root, not the parent.
    View root = inflater.inflate(R.layout.activity_video_transcription_preview, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoTranscriptionPreviewBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so the throw below reports the id that was being searched when
    // the block was left.
    int id;
    // Breaking out of this label jumps straight to the error path and skips the return.
    missingId: {
      id = R.id.btnTranscribe;
      // Returns null when no descendant of rootView has the id. The cast to TextView follows from
      // the generic return type and throws ClassCastException if the found view has another class.
      TextView btnTranscribe = ViewBindings.findChildViewById(rootView, id);
      if (btnTranscribe == null) {
        break missingId;
      }

      id = R.id.errorGroup;
      LinearLayout errorGroup = ViewBindings.findChildViewById(rootView, id);
      if (errorGroup == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivVideoCover;
      ImageView ivVideoCover = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoCover == null) {
        break missingId;
      }

      // Cast rather than searched, because findChildViewById looks among descendants only and
      // would not find the root's own id.
      LinearLayout pageRoot = (LinearLayout) rootView;

      id = R.id.previewContainer;
      FrameLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressGroup;
      LinearLayout progressGroup = ViewBindings.findChildViewById(rootView, id);
      if (progressGroup == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tvModeDescription;
      TextView tvModeDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvModeDescription == null) {
        break missingId;
      }

      id = R.id.tvModeTitle;
      TextView tvModeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvModeTitle == null) {
        break missingId;
      }

      id = R.id.tvPlay;
      TextView tvPlay = ViewBindings.findChildViewById(rootView, id);
      if (tvPlay == null) {
        break missingId;
      }

      id = R.id.tvPlayLabel;
      TextView tvPlayLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayLabel == null) {
        break missingId;
      }

      id = R.id.tvProgress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTimeText;
      TextView tvTimeText = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.videoPreview;
      VideoView videoPreview = ViewBindings.findChildViewById(rootView, id);
      if (videoPreview == null) {
        break missingId;
      }

      // Reached only when no lookup broke out; rootView and pageRoot are passed as the same
      // LinearLayout.
      return new ActivityVideoTranscriptionPreviewBinding((LinearLayout) rootView, btnTranscribe, errorGroup, ivBack, ivVideoCover, pageRoot, previewContainer, progressBar, progressGroup, tvError, tvModeDescription, tvModeTitle, tvPlay, tvPlayLabel, tvProgress, tvTime, tvTimeText, tvTitle, videoPreview);
    }
    // Example: with errorGroup absent, id is R.id.errorGroup here. getResourceName turns it into
    // package:id/errorGroup, and the message carries that name.
    String missingId = rootView.getResources().getResourceName(id);
    // It is an unchecked exception, so callers such as inflate need not declare it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
