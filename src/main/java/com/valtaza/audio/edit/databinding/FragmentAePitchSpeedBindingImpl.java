/*
 * Builds the concrete binding for fragment_ae_pitch_speed by walking the inflated tree once with
 * mapBindings. That returns a four-slot array: the root LinearLayout sits in slot 0 and the three
 * included bindings in slots 1 to 3. The layout declares no variables, so a rebind only clears the
 * dirty flag and forwards to the nested bindings. invalidateAll and hasPendingBindings fan out to
 * all three includes the same way.
 */
package com.valtaza.audio.edit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valtaza.audio.edit.R;

public class FragmentAePitchSpeedBindingImpl extends FragmentAePitchSpeedBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // The included layouts sit directly under the root (slot 0).
    sIncludes = new ViewDataBinding.IncludedLayouts(4);
    // The slots follow the array order: layout_ae_audio_play goes to slot 1, and the two
    // layout_ae_speed_pitch includes go to slots 2 and 3.
    sIncludes.setIncludes(0,
        new String[] {"layout_ae_audio_play", "layout_ae_speed_pitch", "layout_ae_speed_pitch"},
        new int[] {1, 2, 3},
        new int[] {R.layout.layout_ae_audio_play, R.layout.layout_ae_speed_pitch, R.layout.layout_ae_speed_pitch});
    sViewsWithIds = null;
  }

  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public FragmentAePitchSpeedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private FragmentAePitchSpeedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 3 is handed over as includePitch and slot 2 as includeSpeed, so swapping these casts
    // swaps which block each field points to.
    super(bindingComponent, root, 0
        , (LayoutAeAudioPlayBinding) bindings[1]
        , (LayoutAeSpeedPitchBinding) bindings[3]
        , (LayoutAeSpeedPitchBinding) bindings[2]
        );
    // Registering each include as contained lets this binding drive its rebinds.
    setContainedBinding(this.includeAudioPlay);
    setContainedBinding(this.includeSpeed);
    setContainedBinding(this.includePitch);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Sets the flag to 1 and schedules the first rebind, which in turn rebinds all three includes.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 1L;
    }
    includeAudioPlay.invalidateAll();
    includeSpeed.invalidateAll();
    includePitch.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any nonzero flag counts as pending, including the all-ones starting value. Otherwise each
      // include is asked in turn, and the first true answer is returned.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (includeAudioPlay.hasPendingBindings()) {
      return true;
    }
    if (includeSpeed.hasPendingBindings()) {
      return true;
    }
    if (includePitch.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // The flag is cleared under the lock before the includes rebind, so an invalidateAll that
      // arrives meanwhile sets it again and is not lost.
      mDirtyFlags = 0;
    }
    executeBindingsOn(includeAudioPlay);
    executeBindingsOn(includeSpeed);
    executeBindingsOn(includePitch);
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
}
