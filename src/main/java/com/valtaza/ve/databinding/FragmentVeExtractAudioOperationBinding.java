/*
 * Typed holder for the three id'd views of fragment_ve_extract_audio_operation: the format list,
 * the selected-format text and the start text. Static inflate and bind return it through the
 * default DataBindingComponent. A subclass passes the views in through the constructor, so each
 * field is final and set once.
 */
package com.valtaza.ve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valtaza.ve.R;

/**
 * Abstract binding for fragment_ve_extract_audio_operation. Each field holds the view with the matching id.
 */
public abstract class FragmentVeExtractAudioOperationBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvAudioFormat;

  @NonNull
  public final TextView tvSelFormat;

  @NonNull
  public final TextView tvStartExtract;

  /**
   * _localFieldCount is passed straight to ViewDataBinding; this layout's subclass passes 0.
   */
  protected FragmentVeExtractAudioOperationBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView rvAudioFormat, TextView tvSelFormat, TextView tvStartExtract) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvAudioFormat = rvAudioFormat;
    this.tvSelFormat = tvSelFormat;
    this.tvStartExtract = tvStartExtract;
  }

  @NonNull
  public static FragmentVeExtractAudioOperationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates the layout and returns its binding; attachToRoot behaves as in LayoutInflater.
    return ViewDataBinding.<FragmentVeExtractAudioOperationBinding>inflateInternal(inflater, R.layout.fragment_ve_extract_audio_operation, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentVeExtractAudioOperationBinding bind(@NonNull View view) {
    // Binds a view already inflated from this layout; the cast requires it to come from
    // fragment_ve_extract_audio_operation.
    return (FragmentVeExtractAudioOperationBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_ve_extract_audio_operation);
  }
}
