/*
 * Maps layout ids and tags to binding classes for this module's single data-binding layout,
 * activity_watermark_img_layout. getDataBinder translates the resource id to a local constant,
 * checks the root view's tag and builds ActivityWatermarkImgLayoutBindingImpl. getLayoutId goes
 * the other way, from tag to resource id. collectDependencies returns the mappers of the two
 * libraries whose layouts are bound as well.
 */
package com.valtaza.watermark.lib;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valtaza.watermark.lib.databinding.ActivityWatermarkImgLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYWATERMARKIMGLAYOUT = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_watermark_img_layout, LAYOUT_ACTIVITYWATERMARKIMGLAYOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for unknown ids, so a layout not listed here falls through to
    // the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // Without a tag the root can't be matched to this layout's expected tag, so this throws
        // immediately.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYWATERMARKIMGLAYOUT: {
          if("layout/activity_watermark_img_layout_0".equals(tag)) {
            return new ActivityWatermarkImgLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_watermark_img_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * No multi-root layout is mapped here, so this returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both yield 0.
    if(tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new stark.common.basic.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Id 0 is the binding-wide "_all" entry; no other variables are listed.
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/activity_watermark_img_layout_0", R.layout.activity_watermark_img_layout);
    }
  }
}
