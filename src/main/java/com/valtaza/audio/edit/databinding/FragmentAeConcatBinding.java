/*
 * Base binding for the concat screen layout. It exposes the add image, the audio ListView and a
 * RelativeLayout container as final fields, which the Impl constructor assigns once. The
 * three-argument and one-argument inflate overloads and the one-argument bind all pass
 * DataBindingUtil.getDefaultComponent() to their deprecated component overloads. Those overloads
 * reach ViewDataBinding with R.layout.fragment_ae_concat.
 */
package com.valtaza.audio.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valtaza.audio.edit.R;

/**
 * Abstract binding for fragment_ae_concat. Each field holds the view (or included binding) with the matching id.
 */
public abstract class FragmentAeConcatBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ListView lvAudio;

  @NonNull
  public final RelativeLayout rlEv1Container;

  /**
   * The parameters run ivAdd, lvAudio, rlEv1Container, the reverse of their slot order in the Impl
   * id table. The Impl passes slots 3, 2 and 1 in that order, so reordering here means reordering
   * there too.
   */
  protected FragmentAeConcatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivAdd, ListView lvAudio, RelativeLayout rlEv1Container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAdd = ivAdd;
    this.lvAudio = lvAudio;
    this.rlEv1Container = rlEv1Container;
  }

  @NonNull
  public static FragmentAeConcatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This overload picks up any default component set through DataBindingUtil. The deprecated one
    // below takes the component explicitly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAeConcatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAeConcatBinding>inflateInternal(inflater, R.layout.fragment_ae_concat, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAeConcatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAeConcatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root view has no layout parameters until it is added to a container.
    return ViewDataBinding.<FragmentAeConcatBinding>inflateInternal(inflater, R.layout.fragment_ae_concat, null, false, component);
  }

  public static FragmentAeConcatBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAeConcatBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view that is the root of a fragment_ae_concat layout.
    return (FragmentAeConcatBinding)bind(component, view, R.layout.fragment_ae_concat);
  }
}
