/*
 * Gives typed access to the item_ae_audio_format layout, whose only id'd view is the tvName text
 * view. inflate builds a new view tree and bind wraps an existing root. Both go through
 * ViewDataBinding, which creates the subclass that sets the final field, and the overloads without
 * a component fall back to DataBindingUtil's default.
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
 * Abstract binding for item_ae_audio_format. Each field holds the view (or included binding) with the matching id.
 */
public abstract class ItemAeAudioFormatBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvName;

  /**
   * Subclasses pass in the TextView they located in the mapped tree.
   */
  protected ItemAeAudioFormatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvName = tvName;
  }

  @NonNull
  public static ItemAeAudioFormatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAeAudioFormatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing a parent with attachToRoot false sizes the item with the parent's layout params
    // without adding it to the parent.
    return ViewDataBinding.<ItemAeAudioFormatBinding>inflateInternal(inflater, R.layout.item_ae_audio_format, root, attachToRoot, component);
  }

  @NonNull
  public static ItemAeAudioFormatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAeAudioFormatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemAeAudioFormatBinding>inflateInternal(inflater, R.layout.item_ae_audio_format, null, false, component);
  }

  public static ItemAeAudioFormatBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAeAudioFormatBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of an item_ae_audio_format layout.
    return (ItemAeAudioFormatBinding)bind(component, view, R.layout.item_ae_audio_format);
  }
}
