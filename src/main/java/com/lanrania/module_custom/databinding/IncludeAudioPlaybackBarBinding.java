/*
 * Binds the audio playback bar layout. It can be used on its own through inflate, or nested inside
 * the transcription result binding through bind. bind treats the given view as the bar's
 * LinearLayout root. It then finds the six required children by id in order and throws a
 * NullPointerException naming the first missing one.
 */
package com.lanrania.module_custom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lanrania.module_custom.R;

/** Typed references to the views of include_audio_playback_bar. */
public final class IncludeAudioPlaybackBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, so the bar's root is also exposed under this name.
   */
  @NonNull
  public final LinearLayout audioPlayerRoot;

  @NonNull
  public final TextView btnAudioPlay;

  /**
   * seekAudio is a SeekBar; this class sets neither its max nor its progress.
   */
  @NonNull
  public final SeekBar seekAudio;

  @NonNull
  public final TextView tvAudioCurrent;

  @NonNull
  public final TextView tvAudioStatus;

  @NonNull
  public final TextView tvAudioTitle;

  @NonNull
  public final TextView tvAudioTotal;

  /**
   * Private; bind is its only caller and passes the root twice, as rootView and as
   * audioPlayerRoot.
   */
  private IncludeAudioPlaybackBarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout audioPlayerRoot, @NonNull TextView btnAudioPlay, @NonNull SeekBar seekAudio, @NonNull TextView tvAudioCurrent, @NonNull TextView tvAudioStatus, @NonNull TextView tvAudioTitle, @NonNull TextView tvAudioTotal) {
    this.rootView = rootView;
    this.audioPlayerRoot = audioPlayerRoot;
    this.btnAudioPlay = btnAudioPlay;
    this.seekAudio = seekAudio;
    this.tvAudioCurrent = tvAudioCurrent;
    this.tvAudioStatus = tvAudioStatus;
    this.tvAudioTitle = tvAudioTitle;
    this.tvAudioTotal = tvAudioTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeAudioPlaybackBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeAudioPlaybackBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind always gets the bar's own root. If attachToParent is true
    // and parent is null, the call fails at addView.
    View root = inflater.inflate(R.layout.include_audio_playback_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeAudioPlaybackBarBinding bind(@NonNull View rootView) {
    // Assigned before every lookup. The root cast that comes first needs no id, so id is set
    // before any break can happen.
    int id;
    missingId: {
      // A root that is not a LinearLayout throws ClassCastException here, before any child is
      // searched.
      LinearLayout audioPlayerRoot = (LinearLayout) rootView;

      id = R.id.btnAudioPlay;
      TextView btnAudioPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnAudioPlay == null) {
        break missingId;
      }

      id = R.id.seekAudio;
      SeekBar seekAudio = ViewBindings.findChildViewById(rootView, id);
      if (seekAudio == null) {
        break missingId;
      }

      id = R.id.tvAudioCurrent;
      TextView tvAudioCurrent = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioCurrent == null) {
        break missingId;
      }

      id = R.id.tvAudioStatus;
      TextView tvAudioStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioStatus == null) {
        break missingId;
      }

      id = R.id.tvAudioTitle;
      TextView tvAudioTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioTitle == null) {
        break missingId;
      }

      id = R.id.tvAudioTotal;
      TextView tvAudioTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioTotal == null) {
        break missingId;
      }

      return new IncludeAudioPlaybackBarBinding((LinearLayout) rootView, audioPlayerRoot, btnAudioPlay, seekAudio, tvAudioCurrent, tvAudioStatus, tvAudioTitle, tvAudioTotal);
    }
    // Example: with tvAudioStatus missing, the first three lookups pass, id holds
    // R.id.tvAudioStatus, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
