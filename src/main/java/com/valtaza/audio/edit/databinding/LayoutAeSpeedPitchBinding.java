/*
 * Exposes the five views of layout_ae_speed_pitch (two image views, a seek bar and two text views)
 * as public final fields. It offers static ways to get such an object, either by inflating that
 * layout or by wrapping a view that is already inflated. Every overload without a component
 * argument forwards to its twin with DataBindingUtil.getDefaultComponent(), and both inflate paths
 * end in inflateInternal with the same layout id.
 */
package com.valtaza.audio.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valtaza.audio.edit.R;

public abstract class LayoutAeSpeedPitchBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivMinus;

  @NonNull
  public final ImageView ivPlus;

  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final TextView tvItemName;

  @NonNull
  public final TextView tvItemValue;

  protected LayoutAeSpeedPitchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivMinus, ImageView ivPlus, AppCompatSeekBar seekBar, TextView tvItemName,
      TextView tvItemValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivMinus = ivMinus;
    this.ivPlus = ivPlus;
    this.seekBar = seekBar;
    this.tvItemName = tvItemName;
    this.tvItemValue = tvItemValue;
  }

  @NonNull
  public static LayoutAeSpeedPitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates into root, attaching only when attachToRoot is true, and uses the default binding
    // component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutAeSpeedPitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutAeSpeedPitchBinding>inflateInternal(inflater, R.layout.layout_ae_speed_pitch, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutAeSpeedPitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutAeSpeedPitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false for attaching, so the returned root has no parent and no
    // parent layout params are applied to it.
    return ViewDataBinding.<LayoutAeSpeedPitchBinding>inflateInternal(inflater, R.layout.layout_ae_speed_pitch, null, false, component);
  }

  public static LayoutAeSpeedPitchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutAeSpeedPitchBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated view instead of inflating a new one; the cast assumes the view
    // came from layout_ae_speed_pitch.
    return (LayoutAeSpeedPitchBinding)bind(component, view, R.layout.layout_ae_speed_pitch);
  }
}
