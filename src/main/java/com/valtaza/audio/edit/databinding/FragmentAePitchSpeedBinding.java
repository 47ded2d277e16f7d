/*
 * Gives typed access to the fragment_ae_pitch_speed layout, which holds one audio-play block and
 * two speed/pitch blocks, each kept as its own nested binding. The inflate overloads build a new
 * view tree, and bind wraps a root that already exists. Both routes end in ViewDataBinding, which
 * picks the subclass for R.layout.fragment_ae_pitch_speed and fills the three final fields through
 * the protected constructor.
 */
package com.valtaza.audio.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valtaza.audio.edit.R;

/**
 * Abstract binding for fragment_ae_pitch_speed. Each field holds the view (or included binding) with the matching id.
 */
public abstract class FragmentAePitchSpeedBinding extends ViewDataBinding {
  @NonNull
  public final LayoutAeAudioPlayBinding includeAudioPlay;

  @NonNull
  public final LayoutAeSpeedPitchBinding includePitch;

  /**
   * includePitch and includeSpeed have the same LayoutAeSpeedPitchBinding type, so only the field
   * tells the two blocks apart.
   */
  @NonNull
  public final LayoutAeSpeedPitchBinding includeSpeed;

  /**
   * _localFieldCount goes straight to ViewDataBinding; FragmentAePitchSpeedBindingImpl passes 0
   * because it observes no fields.
   */
  protected FragmentAePitchSpeedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutAeAudioPlayBinding includeAudioPlay, LayoutAeSpeedPitchBinding includePitch, LayoutAeSpeedPitchBinding includeSpeed) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includeAudioPlay = includeAudioPlay;
    this.includePitch = includePitch;
    this.includeSpeed = includeSpeed;
  }

  @NonNull
  public static FragmentAePitchSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which is null unless one has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAePitchSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAePitchSpeedBinding>inflateInternal(inflater, R.layout.fragment_ae_pitch_speed, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAePitchSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAePitchSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent and attachToRoot is false, so the root comes back detached and without
    // parent layout params.
    return ViewDataBinding.<FragmentAePitchSpeedBinding>inflateInternal(inflater, R.layout.fragment_ae_pitch_speed, null, false, component);
  }

  public static FragmentAePitchSpeedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAePitchSpeedBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentAePitchSpeedBinding)bind(component, view, R.layout.fragment_ae_pitch_speed);
  }
}
