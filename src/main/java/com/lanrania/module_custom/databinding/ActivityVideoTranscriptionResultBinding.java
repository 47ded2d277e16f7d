/*
 * Binds the transcription result page, including a nested binding for the audio playback bar it
 * contains. bind resolves each child by id in order. The view found as audioPlayerBar is wrapped
 * in its own IncludeAudioPlaybackBarBinding before the remaining lookups go on. The private
 * constructor runs only after all lookups succeed. A missing view ends in a NullPointerException
 * naming its id, and the root and pageRoot are the same LinearLayout.
 */
package com.lanrania.module_custom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lanrania.module_custom.R;

/** Typed references to the views of activity_video_transcription_result. */
public final class ActivityVideoTranscriptionResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is a nested binding rather than a view, and its getRoot is the view found under
   * audioPlayerBar.
   */
  @NonNull
  public final IncludeAudioPlaybackBarBinding audioPlayerBar;

  @NonNull
  public final TextView btnCopy;

  @NonNull
  public final TextView btnExport;

  @NonNull
  public final TextView btnShare;

  @NonNull
  public final EditText etTranscript;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout pageRoot;

  @NonNull
  public final FrameLayout previewContainer;

  @NonNull
  public final TextView tvPlayHint;

  @NonNull
  public final TextView tvResultStatus;

  @NonNull
  public final TextView tvResultSubtitle;

  @NonNull
  public final TextView tvResultTitle;

  @NonNull
  public final TextView tvTextCount;

  /**
   * bind only finds videoPlayer; this class sets no media, listeners or playback on it.
   */
  @NonNull
  public final VideoView videoPlayer;

  /**
   * Only bind calls this, and it stores the nested binding exactly as bind hands it over.
   */
  private ActivityVideoTranscriptionResultBinding(@NonNull LinearLayout rootView, @NonNull IncludeAudioPlaybackBarBinding audioPlayerBar, @NonNull TextView btnCopy, @NonNull TextView btnExport, @NonNull TextView btnShare, @NonNull EditText etTranscript, @NonNull ImageView ivBack, @NonNull LinearLayout pageRoot, @NonNull FrameLayout previewContainer, @NonNull TextView tvPlayHint, @NonNull TextView tvResultStatus, @NonNull TextView tvResultSubtitle, @NonNull TextView tvResultTitle, @NonNull TextView tvTextCount, @NonNull VideoView videoPlayer) {
    this.rootView = rootView;
    this.audioPlayerBar = audioPlayerBar;
    this.btnCopy = btnCopy;
    this.btnExport = btnExport;
    this.btnShare = btnShare;
    this.etTranscript = etTranscript;
    this.ivBack = ivBack;
    this.pageRoot = pageRoot;
    this.previewContainer = previewContainer;
    this.tvPlayHint = tvPlayHint;
    this.tvResultStatus = tvResultStatus;
    this.tvResultSubtitle = tvResultSubtitle;
    this.tvResultTitle = tvResultTitle;
    this.tvTextCount = tvTextCount;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoTranscriptionResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoTranscriptionResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so that bind receives the layout root. Attaching happens below
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_video_transcription_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoTranscriptionResultBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup for the error message.
    int id;
    missingId: {
      id = R.id.audioPlayerBar;
      // Looked up as a plain View because it is only handed on to the nested bind.
      View audioPlayerBar = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayerBar == null) {
        break missingId;
      }
      // The nested bind casts this view to LinearLayout and looks up its own children. A child
      // missing there throws from inside that call and names the child's id, not audioPlayerBar.
      IncludeAudioPlaybackBarBinding binding_audioPlayerBar = IncludeAudioPlaybackBarBinding.bind(audioPlayerBar);

      id = R.id.btnCopy;
      TextView btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.btnExport;
      TextView btnExport = ViewBindings.findChildViewById(rootView, id);
      if (btnExport == null) {
        break missingId;
      }

      id = R.id.btnShare;
      TextView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.etTranscript;
      EditText etTranscript = ViewBindings.findChildViewById(rootView, id);
      if (etTranscript == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // The root itself, cast instead of searched, since findChildViewById only looks below the
      // root.
      LinearLayout pageRoot = (LinearLayout) rootView;

      id = R.id.previewContainer;
      FrameLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.tvPlayHint;
      TextView tvPlayHint = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayHint == null) {
        break missingId;
      }

      id = R.id.tvResultStatus;
      TextView tvResultStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvResultStatus == null) {
        break missingId;
      }

      id = R.id.tvResultSubtitle;
      TextView tvResultSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvResultSubtitle == null) {
        break missingId;
      }

      id = R.id.tvResultTitle;
      TextView tvResultTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvResultTitle == null) {
        break missingId;
      }

      id = R.id.tvTextCount;
      TextView tvTextCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTextCount == null) {
        break missingId;
      }

      id = R.id.videoPlayer;
      // This is the last lookup; if it fails, id still equals R.id.videoPlayer when the block is
      // left.
      VideoView videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      // Only reached when every lookup returned a view and the nested binding was built.
      return new ActivityVideoTranscriptionResultBinding((LinearLayout) rootView, binding_audioPlayerBar, btnCopy, btnExport, btnShare, etTranscript, ivBack, pageRoot, previewContainer, tvPlayHint, tvResultStatus, tvResultSubtitle, tvResultTitle, tvTextCount, videoPlayer);
    }
    // Example: a layout without btnShare leaves id at R.id.btnShare, so the message ends in
    // package:id/btnShare.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
