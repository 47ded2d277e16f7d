/*
 * Base binding for the crop screen layout. It holds a nested LayoutAeAudioPlayBinding for an
 * included play layout and a StkAudioTrackView, and FragmentAeCropBindingImpl assigns both once in
 * its constructor. The inflate and bind overloads without a component pass
 * DataBindingUtil.getDefaultComponent() on to the deprecated ones, which use
 * R.layout.fragment_ae_crop.
 */
package com.valtaza.audio.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selranor.bottomtrackviewlib.widget.StkAudioTrackView;
import com.valtaza.audio.edit.R;

/**
 * Abstract binding for fragment_ae_crop. Each field holds the view (or included binding) with the matching id.
 */
public abstract class FragmentAeCropBinding extends ViewDataBinding {
  /**
   * A binding object for the included layout, not a View. Its own fields reach the play controls,
   * and the Impl drives its rebinds.
   */
  @NonNull
  public final LayoutAeAudioPlayBinding includeAudioPlay;

  @NonNull
  public final StkAudioTrackView trackView;

  /**
   * The Impl passes slot 1 as the include and slot 2 as the track view, matching this parameter
   * order.
   */
  protected FragmentAeCropBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutAeAudioPlayBinding includeAudioPlay, StkAudioTrackView trackView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includeAudioPlay = includeAudioPlay;
    this.trackView = trackView;
  }

  @NonNull
  public static FragmentAeCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAeCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAeCropBinding>inflateInternal(inflater, R.layout.fragment_ae_crop, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAeCropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAeCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated without a parent, so the caller must add the root to a container.
    return ViewDataBinding.<FragmentAeCropBinding>inflateInternal(inflater, R.layout.fragment_ae_crop, null, false, component);
  }

  public static FragmentAeCropBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAeCropBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view that is the root of a fragment_ae_crop layout.
    return (FragmentAeCropBinding)bind(component, view, R.layout.fragment_ae_crop);
  }
}
