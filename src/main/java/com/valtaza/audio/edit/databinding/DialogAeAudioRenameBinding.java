/*
 * Base binding for the rename dialog layout. It exposes the name field, the clear icon and the
 * cancel and confirm labels as final fields, which DialogAeAudioRenameBindingImpl assigns once in
 * its constructor. Each inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.dialog_ae_audio_rename, and each bind overload ends in ViewDataBinding.bind with the
 * same id. The overloads without a component argument pass DataBindingUtil.getDefaultComponent().
 */
package com.valtaza.audio.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valtaza.audio.edit.R;

/**
 * Abstract binding for dialog_ae_audio_rename. Each field holds the view (or included binding) with the matching id.
 */
public abstract class DialogAeAudioRenameBinding extends ViewDataBinding {
  @NonNull
  public final EditText etName;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  /**
   * _localFieldCount is the number of observable fields the subclass watches. The Impl passes 0,
   * so no field listeners are set up.
   */
  protected DialogAeAudioRenameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etName, ImageView ivClear, TextView tvCancel, TextView tvConfirm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etName = etName;
    this.ivClear = ivClear;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
  }

  @NonNull
  public static DialogAeAudioRenameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated view is added to root. With false, root only supplies
    // layout parameters, and the caller adds the view, as a dialog usually does.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogAeAudioRenameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogAeAudioRenameBinding>inflateInternal(inflater, R.layout.dialog_ae_audio_rename, root, attachToRoot, component);
  }

  @NonNull
  public static DialogAeAudioRenameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogAeAudioRenameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and unattached, so the root gets no layout parameters until it is
    // placed in a container.
    return ViewDataBinding.<DialogAeAudioRenameBinding>inflateInternal(inflater, R.layout.dialog_ae_audio_rename, null, false, component);
  }

  public static DialogAeAudioRenameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogAeAudioRenameBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a dialog_ae_audio_rename layout for this cast to hold.
    return (DialogAeAudioRenameBinding)bind(component, view, R.layout.dialog_ae_audio_rename);
  }
}
