/*
 * Base binding for the format conversion screen. It exposes a convert TextView, a nested
 * LayoutAeAudioPlayBinding for the included play layout and the format RecyclerView as final
 * fields, which FragmentAeFormatConvertBindingImpl assigns once. The short inflate and bind
 * overloads supply DataBindingUtil.getDefaultComponent() to the deprecated component versions,
 * which resolve R.layout.fragment_ae_format_convert through ViewDataBinding.
 */
package com.valtaza.audio.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valtaza.audio.edit.R;

/**
 * Abstract binding for fragment_ae_format_convert. Each field holds the view (or included binding) with the matching id.
 */
public abstract class FragmentAeFormatConvertBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnConvert;

  /**
   * A binding for the included play layout, not a View. Reach its controls through its own fields.
   */
  @NonNull
  public final LayoutAeAudioPlayBinding includeAudioPlay;

  @NonNull
  public final RecyclerView rvFormat;

  /**
   * The Impl passes slots 3, 1 and 2 here, so the convert button, which comes last in the layout,
   * is the first argument.
   */
  protected FragmentAeFormatConvertBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnConvert, LayoutAeAudioPlayBinding includeAudioPlay, RecyclerView rvFormat) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConvert = btnConvert;
    this.includeAudioPlay = includeAudioPlay;
    this.rvFormat = rvFormat;
  }

  @NonNull
  public static FragmentAeFormatConvertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses any default component set through DataBindingUtil. root may be null when attachToRoot
    // is false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAeFormatConvertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAeFormatConvertBinding>inflateInternal(inflater, R.layout.fragment_ae_format_convert, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAeFormatConvertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAeFormatConvertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root has no layout parameters until it is added somewhere.
    return ViewDataBinding.<FragmentAeFormatConvertBinding>inflateInternal(inflater, R.layout.fragment_ae_format_convert, null, false, component);
  }

  public static FragmentAeFormatConvertBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAeFormatConvertBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a fragment_ae_format_convert layout for this cast to succeed.
    return (FragmentAeFormatConvertBinding)bind(component, view, R.layout.fragment_ae_format_convert);
  }
}
