/*
 * Gives typed access to the views of activity_watermark_img_layout: a crop image view and six text
 * views. The abstract class holds them as final fields, set once in the constructor. The static
 * inflate and bind helpers go through ViewDataBinding and DataBindingUtil, which look the layout
 * up in the module's mapper and return the concrete ActivityWatermarkImgLayoutBindingImpl.
 * Overloads without a component use DataBindingUtil's default component.
 */
package com.valtaza.watermark.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.isseiaoki.simplecropview.CropImageView;
import com.valtaza.watermark.lib.R;

public abstract class ActivityWatermarkImgLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView btPicChange;

  @NonNull
  public final TextView btPicContrast;

  @NonNull
  public final TextView btPicRedo;

  @NonNull
  public final TextView btPicRevoke;

  @NonNull
  public final TextView btPicSave;

  @NonNull
  public final TextView btPicToggleCrop;

  @NonNull
  public final CropImageView cropImageView;

  protected ActivityWatermarkImgLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btPicChange, TextView btPicContrast, TextView btPicRedo,
      TextView btPicRevoke, TextView btPicSave, TextView btPicToggleCrop,
      CropImageView cropImageView) {
    // _localFieldCount is how many observable fields the subclass tracks;
    // ActivityWatermarkImgLayoutBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.btPicChange = btPicChange;
    this.btPicContrast = btPicContrast;
    this.btPicRedo = btPicRedo;
    this.btPicRevoke = btPicRevoke;
    this.btPicSave = btPicSave;
    this.btPicToggleCrop = btPicToggleCrop;
    this.cropImageView = cropImageView;
  }

  @NonNull
  public static ActivityWatermarkImgLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This delegates to the four-argument form with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWatermarkImgLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and, through the mapper, returns the generated subclass
    // for it.
    return ViewDataBinding.<ActivityWatermarkImgLayoutBinding>inflateInternal(inflater, R.layout.activity_watermark_img_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWatermarkImgLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWatermarkImgLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the root to a
    // container itself.
    return ViewDataBinding.<ActivityWatermarkImgLayoutBinding>inflateInternal(inflater, R.layout.activity_watermark_img_layout, null, false, component);
  }

  public static ActivityWatermarkImgLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWatermarkImgLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // This goes through the mapper's getDataBinder, which throws when the root has no tag or a tag
    // that does not belong to this layout.
    return (ActivityWatermarkImgLayoutBinding)bind(component, view, R.layout.activity_watermark_img_layout);
  }
}
