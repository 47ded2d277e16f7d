/*
 * Typed holder for the single tvName view of item_ve_audio_format, which AudioFormatAdapter fills
 * with the format name and selected state; static inflate and bind return it through the default
 * DataBindingComponent.
 */
package com.valtaza.ve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valtaza.ve.R;

/**
 * Abstract binding for item_ve_audio_format. Each field holds the view with the matching id.
 */
public abstract class ItemVeAudioFormatBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvName;

  protected ItemVeAudioFormatBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    // tvName comes from slot 1 of the view array the subclass builds.
    this.tvName = tvName;
  }

  @NonNull
  public static ItemVeAudioFormatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates the layout and returns its binding; attachToRoot behaves as in LayoutInflater.
    return ViewDataBinding.<ItemVeAudioFormatBinding>inflateInternal(inflater, R.layout.item_ve_audio_format, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ItemVeAudioFormatBinding bind(@NonNull View view) {
    // The cast requires a view inflated from item_ve_audio_format.
    return (ItemVeAudioFormatBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_ve_audio_format);
  }
}
