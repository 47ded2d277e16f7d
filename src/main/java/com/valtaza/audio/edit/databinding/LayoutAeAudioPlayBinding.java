/*
 * Gives typed access to the views of the layout_ae_audio_play block that the fragment bindings
 * here nest as includeAudioPlay: two images, a seek bar, three text views and two layout
 * containers. It can be created by inflating the layout directly or by calling bind on an existing
 * root. When it sits inside another layout, the parent binding creates it while mapping its own
 * tree and registers it as contained. All eight fields are final and set once in the protected
 * constructor.
 */
package com.valtaza.audio.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valtaza.audio.edit.R;

/**
 * Abstract binding for layout_ae_audio_play. Each field holds the view (or included binding) with the matching id.
 */
public abstract class LayoutAeAudioPlayBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivPlayAnim;

  @NonNull
  public final ImageView ivPlayPause;

  @NonNull
  public final LinearLayout llPlayTime;

  @NonNull
  public final RelativeLayout rlEv1Container;

  @NonNull
  public final AppCompatSeekBar sbPlayTime;

  @NonNull
  public final TextView tvAudioName;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvPlayTime;

  /**
   * The parameters come in alphabetical order of their ids, which is also the order the fields are
   * assigned.
   */
  protected LayoutAeAudioPlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivPlayAnim, ImageView ivPlayPause, LinearLayout llPlayTime, RelativeLayout rlEv1Container, AppCompatSeekBar sbPlayTime, TextView tvAudioName, TextView tvDuration, TextView tvPlayTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPlayAnim = ivPlayAnim;
    this.ivPlayPause = ivPlayPause;
    this.llPlayTime = llPlayTime;
    this.rlEv1Container = rlEv1Container;
    this.sbPlayTime = sbPlayTime;
    this.tvAudioName = tvAudioName;
    this.tvDuration = tvDuration;
    this.tvPlayTime = tvPlayTime;
  }

  @NonNull
  public static LayoutAeAudioPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Resolves to the deprecated overload with the default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutAeAudioPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutAeAudioPlayBinding>inflateInternal(inflater, R.layout.layout_ae_audio_play, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutAeAudioPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutAeAudioPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent, so the inflated root comes back detached and must be added by the
    // caller.
    return ViewDataBinding.<LayoutAeAudioPlayBinding>inflateInternal(inflater, R.layout.layout_ae_audio_play, null, false, component);
  }

  public static LayoutAeAudioPlayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutAeAudioPlayBinding bind(@NonNull View view, @Nullable Object component) {
    // Works only when view is the root of a layout_ae_audio_play tree, because the general
    // ViewDataBinding result is cast to this type.
    return (LayoutAeAudioPlayBinding)bind(component, view, R.layout.layout_ae_audio_play);
  }
}
