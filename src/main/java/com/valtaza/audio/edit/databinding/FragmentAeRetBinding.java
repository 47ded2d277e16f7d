/*
 * Gives typed access to the fragment_ae_ret layout: two text views, one of which is used as the
 * save button, and an included audio-play block kept as a nested binding. The inflate overloads
 * create the views, and bind wraps a view that already exists. Either way, ViewDataBinding
 * supplies the subclass that fills the final fields.
 */
package com.valtaza.audio.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valtaza.audio.edit.R;

/**
 * Abstract binding for fragment_ae_ret. Each field holds the view (or included binding) with the matching id.
 */
public abstract class FragmentAeRetBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnSave;

  @NonNull
  public final LayoutAeAudioPlayBinding includeAudioPlay;

  @NonNull
  public final TextView tvEditName;

  /**
   * The argument order (btnSave, includeAudioPlay, tvEditName) is alphabetical by id and differs
   * from the slot order the subclass reads them from.
   */
  protected FragmentAeRetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnSave, LayoutAeAudioPlayBinding includeAudioPlay, TextView tvEditName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSave = btnSave;
    this.includeAudioPlay = includeAudioPlay;
    this.tvEditName = tvEditName;
  }

  @NonNull
  public static FragmentAeRetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAeRetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new view is added to root; with false, root only supplies layout
    // params.
    return ViewDataBinding.<FragmentAeRetBinding>inflateInternal(inflater, R.layout.fragment_ae_ret, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAeRetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAeRetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAeRetBinding>inflateInternal(inflater, R.layout.fragment_ae_ret, null, false, component);
  }

  public static FragmentAeRetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAeRetBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of a fragment_ae_ret layout.
    return (FragmentAeRetBinding)bind(component, view, R.layout.fragment_ae_ret);
  }
}
