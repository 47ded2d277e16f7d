/*
 * Turns an inflated view into the matching binding object for the ten layouts of this module, and
 * maps their tag strings and variable ids back the other way. getDataBinder first translates the
 * platform layout id into a small local number through INTERNAL_LAYOUT_ID_LOOKUP, then checks the
 * root view's tag before constructing the binding class for that layout. getLayoutId does the
 * reverse lookup from a tag string through InnerLayoutIdLookup, and convertBrIdToString reads
 * InnerBrLookup. collectDependencies returns the mappers of the libraries this module uses, so
 * layouts not listed here can be resolved by them.
 */
package com.valtaza.audio.edit;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valtaza.audio.edit.databinding.DialogAeAudioRenameBindingImpl;
import com.valtaza.audio.edit.databinding.FragmentAeConcatBindingImpl;
import com.valtaza.audio.edit.databinding.FragmentAeCropBindingImpl;
import com.valtaza.audio.edit.databinding.FragmentAeFormatConvertBindingImpl;
import com.valtaza.audio.edit.databinding.FragmentAePitchSpeedBindingImpl;
import com.valtaza.audio.edit.databinding.FragmentAeRetBindingImpl;
import com.valtaza.audio.edit.databinding.FragmentAeVoiceChangeBindingImpl;
import com.valtaza.audio.edit.databinding.ItemAeAudioFormatBindingImpl;
import com.valtaza.audio.edit.databinding.LayoutAeAudioPlayBindingImpl;
import com.valtaza.audio.edit.databinding.LayoutAeSpeedPitchBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers start at 1 because the lookup below yields 0 for a layout id it does not
   * hold, so 0 has to mean "not one of this module's layouts".
   */
  private static final int LAYOUT_DIALOGAEAUDIORENAME = 1;

  private static final int LAYOUT_FRAGMENTAECONCAT = 2;

  private static final int LAYOUT_FRAGMENTAECROP = 3;

  private static final int LAYOUT_FRAGMENTAEFORMATCONVERT = 4;

  private static final int LAYOUT_FRAGMENTAEPITCHSPEED = 5;

  private static final int LAYOUT_FRAGMENTAERET = 6;

  private static final int LAYOUT_FRAGMENTAEVOICECHANGE = 7;

  private static final int LAYOUT_ITEMAEAUDIOFORMAT = 8;

  private static final int LAYOUT_LAYOUTAEAUDIOPLAY = 9;

  private static final int LAYOUT_LAYOUTAESPEEDPITCH = 10;

  /**
   * Keyed by R.layout id and valued by the local numbers above; it is sized for the ten put calls
   * in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_ae_audio_rename, LAYOUT_DIALOGAEAUDIORENAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ae_concat, LAYOUT_FRAGMENTAECONCAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ae_crop, LAYOUT_FRAGMENTAECROP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ae_format_convert, LAYOUT_FRAGMENTAEFORMATCONVERT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ae_pitch_speed, LAYOUT_FRAGMENTAEPITCHSPEED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ae_ret, LAYOUT_FRAGMENTAERET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ae_voice_change, LAYOUT_FRAGMENTAEVOICECHANGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_ae_audio_format, LAYOUT_ITEMAEAUDIOFORMAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_ae_audio_play, LAYOUT_LAYOUTAEAUDIOPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_ae_speed_pitch, LAYOUT_LAYOUTAESPEEDPITCH);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an absent key, so a layout id from another module fails the
    // test below and ends at return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root of a bound layout carries its tag string; a view with no tag cannot be matched to
      // a layout and is rejected with an exception rather than a null result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_DIALOGAEAUDIORENAME: {
          // The tag must equal this exact string, and equals is called on the literal, so a tag of
          // another type simply fails the match. Example: a view from fragment_ae_crop tagged
          // "layout/fragment_ae_crop_0" reaches case 3 and gets a FragmentAeCropBindingImpl.
          if("layout/dialog_ae_audio_rename_0".equals(tag)) {
            return new DialogAeAudioRenameBindingImpl(component, view);
          }
          // A known layout id paired with a tag naming something else means the view and the id
          // disagree, so this is reported instead of building a binding over the wrong view tree.
          throw new IllegalArgumentException("The tag for dialog_ae_audio_rename is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAECONCAT: {
          if("layout/fragment_ae_concat_0".equals(tag)) {
            return new FragmentAeConcatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ae_concat is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAECROP: {
          if("layout/fragment_ae_crop_0".equals(tag)) {
            return new FragmentAeCropBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ae_crop is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAEFORMATCONVERT: {
          if("layout/fragment_ae_format_convert_0".equals(tag)) {
            return new FragmentAeFormatConvertBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ae_format_convert is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAEPITCHSPEED: {
          if("layout/fragment_ae_pitch_speed_0".equals(tag)) {
            return new FragmentAePitchSpeedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ae_pitch_speed is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAERET: {
          if("layout/fragment_ae_ret_0".equals(tag)) {
            return new FragmentAeRetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ae_ret is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAEVOICECHANGE: {
          if("layout/fragment_ae_voice_change_0".equals(tag)) {
            return new FragmentAeVoiceChangeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ae_voice_change is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAEAUDIOFORMAT: {
          if("layout/item_ae_audio_format_0".equals(tag)) {
            return new ItemAeAudioFormatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_ae_audio_format is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTAEAUDIOPLAY: {
          if("layout/layout_ae_audio_play_0".equals(tag)) {
            return new LayoutAeAudioPlayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_ae_audio_play is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTAESPEEDPITCH: {
          if("layout/layout_ae_speed_pitch_0".equals(tag)) {
            return new LayoutAeSpeedPitchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_ae_speed_pitch is invalid. Received: " + tag);
        }
      }
    }
    // Null means the layout is not one of this module's; the data binding library then asks the
    // mappers listed by collectDependencies.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Guards the views[0] read below; with no views there is nothing to bind.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and it stands for the whole set.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // 0 is the "unknown tag" result, the same value returned for a tag missing from the map.
    if(tag == null) {
      return 0;
    }
    // Example: "layout/fragment_ae_ret_0" yields R.layout.fragment_ae_ret, while
    // "layout/fragment_ae_ret_1" is absent and yields 0. The map is built only when
    // InnerLayoutIdLookup is first touched here.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, as "_all"; SparseArray.get returns null for any other id, and that
    // null is passed straight back.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 5 matches the five mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.selranor.bottomtrackviewlib.DataBinderMapperImpl());
    result.add(new com.joe.joevideolib.DataBinderMapperImpl());
    result.add(new com.valtaza.common.res.DataBinderMapperImpl());
    result.add(new stark.common.basic.DataBinderMapperImpl());
    return result;
  }

  /**
   * Because the table lives in a nested class, Java's class initialization rules defer building it
   * until the first convertBrIdToString call.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * This map runs the reverse direction of INTERNAL_LAYOUT_ID_LOOKUP and is keyed by tag string.
     * Each tag here matches the string checked in the corresponding getDataBinder case, so when a
     * layout is added both tables must be edited together.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      sKeys.put("layout/dialog_ae_audio_rename_0", R.layout.dialog_ae_audio_rename);
      sKeys.put("layout/fragment_ae_concat_0", R.layout.fragment_ae_concat);
      sKeys.put("layout/fragment_ae_crop_0", R.layout.fragment_ae_crop);
      sKeys.put("layout/fragment_ae_format_convert_0", R.layout.fragment_ae_format_convert);
      sKeys.put("layout/fragment_ae_pitch_speed_0", R.layout.fragment_ae_pitch_speed);
      sKeys.put("layout/fragment_ae_ret_0", R.layout.fragment_ae_ret);
      sKeys.put("layout/fragment_ae_voice_change_0", R.layout.fragment_ae_voice_change);
      sKeys.put("layout/item_ae_audio_format_0", R.layout.item_ae_audio_format);
      sKeys.put("layout/layout_ae_audio_play_0", R.layout.layout_ae_audio_play);
      sKeys.put("layout/layout_ae_speed_pitch_0", R.layout.layout_ae_speed_pitch);
    }
  }
}
