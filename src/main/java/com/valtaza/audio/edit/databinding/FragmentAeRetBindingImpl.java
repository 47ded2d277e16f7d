/*
 * Maps the inflated fragment_ae_ret tree into four slots in one pass. Slot 0 is the root
 * LinearLayout, slot 1 the included audio-play binding, and slots 2 and 3 the text views found by
 * id. The layout binds no variables, so a rebind just clears the dirty flag and passes the work to
 * the included binding; invalidation and pending checks are forwarded the same way.
 */
package com.valtaza.audio.edit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valtaza.audio.edit.R;

public class FragmentAeRetBindingImpl extends FragmentAeRetBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // The included layouts sit directly under the root (slot 0).
    sIncludes = new ViewDataBinding.IncludedLayouts(4);
    sIncludes.setIncludes(0,
        new String[] {"layout_ae_audio_play"},
        new int[] {1},
        new int[] {R.layout.layout_ae_audio_play});
    // Slot indices for the id'd views. Slot 0 is the root LinearLayout.
    sViewsWithIds = new SparseIntArray();
    // tvEditName takes slot 2 and btnSave takes slot 3. The private constructor reads them back
    // from those indexes, so this table and those casts must change together.
    sViewsWithIds.put(R.id.tvEditName, 2);
    sViewsWithIds.put(R.id.btnSave, 3);
  }

  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public FragmentAeRetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The count of 4 must cover the highest slot used, which is 3.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private FragmentAeRetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[3]
        , (LayoutAeAudioPlayBinding) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    // Only the include is registered as contained; the plain text views need no rebinding.
    setContainedBinding(this.includeAudioPlay);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 1L;
    }
    includeAudioPlay.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (includeAudioPlay.hasPendingBindings()) {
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
    // The flag is cleared before forwarding, so an invalidation raised during the include's rebind
    // stays pending.
    synchronized(this) {
      mDirtyFlags = 0;
    }
    executeBindingsOn(includeAudioPlay);
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
}
