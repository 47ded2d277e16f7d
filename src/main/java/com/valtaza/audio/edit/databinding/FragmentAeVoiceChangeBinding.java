/*
 * Gives typed access to the fragment_ae_voice_change layout: an included audio-play block, kept as
 * a nested binding, and a RecyclerView for voice types. The inflate overloads create the views,
 * and bind wraps an existing root. The variants without a component use DataBindingUtil's default,
 * while the deprecated ones take it explicitly. All paths end in ViewDataBinding, which builds the
 * subclass that fills the two final fields.
 */
package com.valtaza.audio.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valtaza.audio.edit.R;

/**
 * Abstract binding for fragment_ae_voice_change. Each field holds the view (or included binding) with the matching id.
 */
public abstract class FragmentAeVoiceChangeBinding extends ViewDataBinding {
  @NonNull
  public final LayoutAeAudioPlayBinding includeAudioPlay;

  /**
   * Nothing here sets an adapter or a layout manager on this view.
   */
  @NonNull
  public final RecyclerView rvVoiceType;

  protected FragmentAeVoiceChangeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutAeAudioPlayBinding includeAudioPlay, RecyclerView rvVoiceType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includeAudioPlay = includeAudioPlay;
    this.rvVoiceType = rvVoiceType;
  }

  @NonNull
  public static FragmentAeVoiceChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAeVoiceChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAeVoiceChangeBinding>inflateInternal(inflater, R.layout.fragment_ae_voice_change, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAeVoiceChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAeVoiceChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and attachToRoot is false, so the returned root has no parent yet.
    return ViewDataBinding.<FragmentAeVoiceChangeBinding>inflateInternal(inflater, R.layout.fragment_ae_voice_change, null, false, component);
  }

  /**
   * view must be the root of an inflated fragment_ae_voice_change layout for the cast in the
   * overload to hold.
   */
  public static FragmentAeVoiceChangeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAeVoiceChangeBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentAeVoiceChangeBinding)bind(component, view, R.layout.fragment_ae_voice_change);
  }
}
