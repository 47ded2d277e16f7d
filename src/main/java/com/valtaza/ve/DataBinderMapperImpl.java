/*
 * Lets the data binding library resolve this module's three layouts. getDataBinder turns a layout
 * id into a local number, checks the root view's tag and builds the matching binding. getLayoutId
 * maps a tag back to its layout id, and convertBrIdToString names binding variable ids. Layouts it
 * doesn't know get null or 0, which leaves them to the mappers from collectDependencies.
 */
package com.valtaza.ve;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valtaza.ve.databinding.FragmentVeExtractAudioOperationBindingImpl;
import com.valtaza.ve.databinding.FragmentVeOperationBindingImpl;
import com.valtaza.ve.databinding.ItemVeAudioFormatBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps this module's layout resource ids to their generated binding classes, checking each root
 * view's tag before building a binding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_FRAGMENTVEEXTRACTAUDIOOPERATION = 1;

  private static final int LAYOUT_FRAGMENTVEOPERATION = 2;

  private static final int LAYOUT_ITEMVEAUDIOFORMAT = 3;

  /**
   * Maps layout id to local number. SparseIntArray returns 0 for unknown keys, so the local
   * numbers start at 1.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ve_extract_audio_operation, LAYOUT_FRAGMENTVEEXTRACTAUDIOOPERATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ve_operation, LAYOUT_FRAGMENTVEOPERATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_ve_audio_format, LAYOUT_ITEMVEAUDIOFORMAT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // 0 means the layout isn't one of this module's, so the method falls through to null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // A root view without a tag can't be checked, so it fails at once.
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only its layout's exact tag. Any other tag throws with the value
      // received.
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTVEEXTRACTAUDIOOPERATION: {
          if("layout/fragment_ve_extract_audio_operation_0".equals(tag)) {
            return new FragmentVeExtractAudioOperationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ve_extract_audio_operation is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVEOPERATION: {
          if("layout/fragment_ve_operation_0".equals(tag)) {
            return new FragmentVeOperationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ve_operation is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVEAUDIOFORMAT: {
          if("layout/item_ve_audio_format_0".equals(tag)) {
            return new ItemVeAudioFormatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_ve_audio_format is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Layouts with several root views aren't handled here; this always returns null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if(tag == null) {
      return 0;
    }
    // An unknown tag gives 0, the same "not mine" value that getDataBinder uses.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // 0 gives _all and 1 gives filterItem. Any other id gives null.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity matches the three mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new stark.common.basic.DataBinderMapperImpl());
    result.add(new com.valtaza.common.res.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "filterItem");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/fragment_ve_extract_audio_operation_0", R.layout.fragment_ve_extract_audio_operation);
      sKeys.put("layout/fragment_ve_operation_0", R.layout.fragment_ve_operation);
      sKeys.put("layout/item_ve_audio_format_0", R.layout.item_ve_audio_format);
    }
  }
}
