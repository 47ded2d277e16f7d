/*
 * View binding for activity_watermark_video_play: a save text view, a back image and a VideoView
 * under a LinearLayout root. inflate inflates without attaching, adds the root to the parent only
 * when asked, and hands it to bind. bind finds each view by id in a fixed order and throws on the
 * first absent one, naming it.
 */
package com.valtaza.watermark.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valtaza.watermark.lib.R;

public final class ActivityWatermarkVideoPlayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btVideoSave;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final VideoView videoPlayer;

  private ActivityWatermarkVideoPlayBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btVideoSave, @NonNull ImageView ivBack, @NonNull VideoView videoPlayer) {
    this.rootView = rootView;
    this.btVideoSave = btVideoSave;
    this.ivBack = ivBack;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWatermarkVideoPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWatermarkVideoPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_watermark_video_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWatermarkVideoPlayBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it names the view that was not found.
    missingId: {
      id = R.id.btVideoSave;
      TextView btVideoSave = ViewBindings.findChildViewById(rootView, id);
      if (btVideoSave == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.videoPlayer;
      VideoView videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      // This cast succeeds only if the layout's root is a LinearLayout.
      return new ActivityWatermarkVideoPlayBinding((LinearLayout) rootView, btVideoSave, ivBack,
          videoPlayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a NullPointerException whose message holds the resource name of the first
    // missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
