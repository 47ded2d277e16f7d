/*
 * Typed holder for fragment_ve_operation's panel container and start button, with static inflate
 * and bind helpers that use the default DataBindingComponent; the fields are final and set once by
 * the subclass constructor.
 */
package com.valtaza.ve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valtaza.ve.R;

/**
 * Abstract binding for fragment_ve_operation. Each field holds the view with the matching id.
 */
public abstract class FragmentVeOperationBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llPanel;

  @NonNull
  public final TextView tvStart;

  protected FragmentVeOperationBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout llPanel, TextView tvStart) {
    super(_bindingComponent, _root, _localFieldCount);
    // llPanel is the container the tools fill with their inputs; tvStart is the view whose click
    // starts the tool.
    this.llPanel = llPanel;
    this.tvStart = tvStart;
  }

  @NonNull
  public static FragmentVeOperationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates the layout and returns its binding; attachToRoot behaves as in LayoutInflater.
    return ViewDataBinding.<FragmentVeOperationBinding>inflateInternal(inflater, R.layout.fragment_ve_operation, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentVeOperationBinding bind(@NonNull View view) {
    // The cast requires a view inflated from fragment_ve_operation.
    return (FragmentVeOperationBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_ve_operation);
  }
}
