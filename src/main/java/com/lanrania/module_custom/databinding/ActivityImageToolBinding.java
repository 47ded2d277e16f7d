/*
 * Holds typed references to the views of the activity_image_tool layout: buttons, seek bars,
 * switches, an input field, a progress bar, panels and a scrolling container. inflate inflates the
 * layout, optionally attaches it to a parent, and passes its root to bind, and bind can also be
 * called on a root inflated elsewhere. bind looks up every required child by id in a fixed order
 * and stops at the first absent one, throwing a NullPointerException that names its resource.
 * Otherwise it hands all of the views to the private constructor. The FrameLayout root is kept
 * both as the value of getRoot and as pageRoot.
 */
package com.lanrania.module_custom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.lanrania.module_custom.R;

/**
 * Every field is final and non-null by construction: an instance exists only after bind has found
 * each view, so callers never need null checks on these references.
 */
public final class ActivityImageToolBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as pageRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout actionBar;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnByQuality;

  @NonNull
  public final TextView btnBySize;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnHelp;

  @NonNull
  public final TextView btnJpg;

  @NonNull
  public final TextView btnPng;

  @NonNull
  public final TextView btnReplace;

  @NonNull
  public final TextView btnSize1024;

  @NonNull
  public final TextView btnSize200;

  @NonNull
  public final TextView btnSize500;

  @NonNull
  public final TextView btnSizeCustom;

  @NonNull
  public final TextView btnSmart;

  @NonNull
  public final TextView btnStart;

  @NonNull
  public final TextView btnWebp;

  @NonNull
  public final LinearLayout compressControls;

  @NonNull
  public final LinearLayout compressQualityPanel;

  @NonNull
  public final LinearLayout customSizeGroup;

  @NonNull
  public final EditText etCustomSize;

  @NonNull
  public final LinearLayout formatControls;

  @NonNull
  public final ShapeableImageView ivPreview;

  /**
   * Not looked up among the children: bind casts the root itself to FrameLayout, so this holds the
   * same FrameLayout as rootView.
   */
  @NonNull
  public final FrameLayout pageRoot;

  @NonNull
  public final ProgressBar processProgress;

  @NonNull
  public final LinearLayout processingLayer;

  @NonNull
  public final LinearLayout qualityGroup;

  /**
   * Typed as the androidx NestedScrollView, so the layout must declare that class or a subclass
   * under this id for bind to succeed.
   */
  @NonNull
  public final NestedScrollView scrollContent;

  @NonNull
  public final SeekBar seekCompressQuality;

  @NonNull
  public final SeekBar seekQuality;

  @NonNull
  public final LinearLayout sizePanel;

  @NonNull
  public final LinearLayout smartPanel;

  /**
   * Both switches are typed as the AppCompat SwitchCompat class; a platform Switch under either id
   * would not pass the typed lookup in bind.
   */
  @NonNull
  public final SwitchCompat switchPrivacy;

  @NonNull
  public final SwitchCompat switchResolution;

  @NonNull
  public final TextView tvCompressQuality;

  @NonNull
  public final TextView tvFileMeta;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvFileSize;

  @NonNull
  public final TextView tvFormatNote;

  @NonNull
  public final TextView tvProcessingDescription;

  @NonNull
  public final TextView tvProcessingTitle;

  @NonNull
  public final TextView tvQuality;

  @NonNull
  public final TextView tvQualityEstimate;

  @NonNull
  public final TextView tvSizeError;

  @NonNull
  public final TextView tvSmartEstimate;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private and called only from bind, with parameters in the same order as the field
   * declarations. Adding or removing a view means changing the field list, this parameter list,
   * the assignments, and the lookup and constructor call in bind together.
   */
  private ActivityImageToolBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout actionBar,
      @NonNull ImageView btnBack, @NonNull TextView btnByQuality, @NonNull TextView btnBySize,
      @NonNull TextView btnCancel, @NonNull TextView btnHelp, @NonNull TextView btnJpg,
      @NonNull TextView btnPng, @NonNull TextView btnReplace, @NonNull TextView btnSize1024,
      @NonNull TextView btnSize200, @NonNull TextView btnSize500, @NonNull TextView btnSizeCustom,
      @NonNull TextView btnSmart, @NonNull TextView btnStart, @NonNull TextView btnWebp,
      @NonNull LinearLayout compressControls, @NonNull LinearLayout compressQualityPanel,
      @NonNull LinearLayout customSizeGroup, @NonNull EditText etCustomSize,
      @NonNull LinearLayout formatControls, @NonNull ShapeableImageView ivPreview,
      @NonNull FrameLayout pageRoot, @NonNull ProgressBar processProgress,
      @NonNull LinearLayout processingLayer, @NonNull LinearLayout qualityGroup,
      @NonNull NestedScrollView scrollContent, @NonNull SeekBar seekCompressQuality,
      @NonNull SeekBar seekQuality, @NonNull LinearLayout sizePanel,
      @NonNull LinearLayout smartPanel, @NonNull SwitchCompat switchPrivacy,
      @NonNull SwitchCompat switchResolution, @NonNull TextView tvCompressQuality,
      @NonNull TextView tvFileMeta, @NonNull TextView tvFileName, @NonNull TextView tvFileSize,
      @NonNull TextView tvFormatNote, @NonNull TextView tvProcessingDescription,
      @NonNull TextView tvProcessingTitle, @NonNull TextView tvQuality,
      @NonNull TextView tvQualityEstimate, @NonNull TextView tvSizeError,
      @NonNull TextView tvSmartEstimate, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.btnBack = btnBack;
    this.btnByQuality = btnByQuality;
    this.btnBySize = btnBySize;
    this.btnCancel = btnCancel;
    this.btnHelp = btnHelp;
    this.btnJpg = btnJpg;
    this.btnPng = btnPng;
    this.btnReplace = btnReplace;
    this.btnSize1024 = btnSize1024;
    this.btnSize200 = btnSize200;
    this.btnSize500 = btnSize500;
    this.btnSizeCustom = btnSizeCustom;
    this.btnSmart = btnSmart;
    this.btnStart = btnStart;
    this.btnWebp = btnWebp;
    this.compressControls = compressControls;
    this.compressQualityPanel = compressQualityPanel;
    this.customSizeGroup = customSizeGroup;
    this.etCustomSize = etCustomSize;
    this.formatControls = formatControls;
    this.ivPreview = ivPreview;
    this.pageRoot = pageRoot;
    this.processProgress = processProgress;
    this.processingLayer = processingLayer;
    this.qualityGroup = qualityGroup;
    this.scrollContent = scrollContent;
    this.seekCompressQuality = seekCompressQuality;
    this.seekQuality = seekQuality;
    this.sizePanel = sizePanel;
    this.smartPanel = smartPanel;
    this.switchPrivacy = switchPrivacy;
    this.switchResolution = switchResolution;
    this.tvCompressQuality = tvCompressQuality;
    this.tvFileMeta = tvFileMeta;
    this.tvFileName = tvFileName;
    this.tvFileSize = tvFileSize;
    this.tvFormatNote = tvFormatNote;
    this.tvProcessingDescription = tvProcessingDescription;
    this.tvProcessingTitle = tvProcessingTitle;
    this.tvQuality = tvQuality;
    this.tvQualityEstimate = tvQualityEstimate;
    this.tvSizeError = tvSizeError;
    this.tvSmartEstimate = tvSmartEstimate;
    this.tvTitle = tvTitle;
  }

  /**
   * Satisfies ViewBinding, returning the concrete FrameLayout type rather than a plain View so
   * callers need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageToolBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root has no parent-derived layout
    // params until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the call returns the layout root rather than parent,
    // which bind needs; a non-null parent still supplies the layout params the root is created
    // with.
    View root = inflater.inflate(R.layout.activity_image_tool, parent, false);
    // Attachment is done by hand after inflation, and the caller must pass a non-null parent
    // whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so if a view is missing the exception is thrown with the
    // root already added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityImageToolBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the constructor call. id keeps
    // the identifier of the view that was not found, and the code after the block uses it for the
    // message.
    missingId: {
      id = R.id.actionBar;
      // findChildViewById is generic, so its result is cast to the declared type on assignment; a
      // view of the wrong class under this id throws ClassCastException instead of reaching the
      // missing-view path.
      LinearLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.btnBack;
      // The search covers the views inside rootView, and the order of these lookups decides which
      // id gets reported; for example, if btnBack and tvTitle are both absent, the message names
      // btnBack and tvTitle is never checked.
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnByQuality;
      TextView btnByQuality = ViewBindings.findChildViewById(rootView, id);
      if (btnByQuality == null) {
        break missingId;
      }

      id = R.id.btnBySize;
      TextView btnBySize = ViewBindings.findChildViewById(rootView, id);
      if (btnBySize == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnHelp;
      TextView btnHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnHelp == null) {
        break missingId;
      }

      id = R.id.btnJpg;
      TextView btnJpg = ViewBindings.findChildViewById(rootView, id);
      if (btnJpg == null) {
        break missingId;
      }

      id = R.id.btnPng;
      TextView btnPng = ViewBindings.findChildViewById(rootView, id);
      if (btnPng == null) {
        break missingId;
      }

      id = R.id.btnReplace;
      TextView btnReplace = ViewBindings.findChildViewById(rootView, id);
      if (btnReplace == null) {
        break missingId;
      }

      id = R.id.btnSize1024;
      TextView btnSize1024 = ViewBindings.findChildViewById(rootView, id);
      if (btnSize1024 == null) {
        break missingId;
      }

      id = R.id.btnSize200;
      TextView btnSize200 = ViewBindings.findChildViewById(rootView, id);
      if (btnSize200 == null) {
        break missingId;
      }

      id = R.id.btnSize500;
      TextView btnSize500 = ViewBindings.findChildViewById(rootView, id);
      if (btnSize500 == null) {
        break missingId;
      }

      id = R.id.btnSizeCustom;
      TextView btnSizeCustom = ViewBindings.findChildViewById(rootView, id);
      if (btnSizeCustom == null) {
        break missingId;
      }

      id = R.id.btnSmart;
      TextView btnSmart = ViewBindings.findChildViewById(rootView, id);
      if (btnSmart == null) {
        break missingId;
      }

      id = R.id.btnStart;
      TextView btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.btnWebp;
      TextView btnWebp = ViewBindings.findChildViewById(rootView, id);
      if (btnWebp == null) {
        break missingId;
      }

      id = R.id.compressControls;
      LinearLayout compressControls = ViewBindings.findChildViewById(rootView, id);
      if (compressControls == null) {
        break missingId;
      }

      id = R.id.compressQualityPanel;
      LinearLayout compressQualityPanel = ViewBindings.findChildViewById(rootView, id);
      if (compressQualityPanel == null) {
        break missingId;
      }

      id = R.id.customSizeGroup;
      LinearLayout customSizeGroup = ViewBindings.findChildViewById(rootView, id);
      if (customSizeGroup == null) {
        break missingId;
      }

      id = R.id.etCustomSize;
      // etCustomSize is the only EditText here; because the lookup casts, a plain TextView under
      // this id would fail with ClassCastException, since a TextView is not an EditText.
      EditText etCustomSize = ViewBindings.findChildViewById(rootView, id);
      if (etCustomSize == null) {
        break missingId;
      }

      id = R.id.formatControls;
      LinearLayout formatControls = ViewBindings.findChildViewById(rootView, id);
      if (formatControls == null) {
        break missingId;
      }

      id = R.id.ivPreview;
      ShapeableImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      // pageRoot needs no search: it is rootView cast to FrameLayout, so a root of any other class
      // throws ClassCastException here, before any of the remaining lookups run.
      FrameLayout pageRoot = (FrameLayout) rootView;

      id = R.id.processProgress;
      ProgressBar processProgress = ViewBindings.findChildViewById(rootView, id);
      if (processProgress == null) {
        break missingId;
      }

      id = R.id.processingLayer;
      LinearLayout processingLayer = ViewBindings.findChildViewById(rootView, id);
      if (processingLayer == null) {
        break missingId;
      }

      id = R.id.qualityGroup;
      LinearLayout qualityGroup = ViewBindings.findChildViewById(rootView, id);
      if (qualityGroup == null) {
        break missingId;
      }

      id = R.id.scrollContent;
      // The cast succeeds for NestedScrollView or any subclass of it; a platform ScrollView under
      // this id would fail.
      NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.seekCompressQuality;
      // seekCompressQuality and seekQuality are resolved by different ids, so they are always two
      // distinct SeekBar objects.
      SeekBar seekCompressQuality = ViewBindings.findChildViewById(rootView, id);
      if (seekCompressQuality == null) {
        break missingId;
      }

      id = R.id.seekQuality;
      SeekBar seekQuality = ViewBindings.findChildViewById(rootView, id);
      if (seekQuality == null) {
        break missingId;
      }

      id = R.id.sizePanel;
      LinearLayout sizePanel = ViewBindings.findChildViewById(rootView, id);
      if (sizePanel == null) {
        break missingId;
      }

      id = R.id.smartPanel;
      LinearLayout smartPanel = ViewBindings.findChildViewById(rootView, id);
      if (smartPanel == null) {
        break missingId;
      }

      id = R.id.switchPrivacy;
      SwitchCompat switchPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (switchPrivacy == null) {
        break missingId;
      }

      id = R.id.switchResolution;
      SwitchCompat switchResolution = ViewBindings.findChildViewById(rootView, id);
      if (switchResolution == null) {
        break missingId;
      }

      id = R.id.tvCompressQuality;
      TextView tvCompressQuality = ViewBindings.findChildViewById(rootView, id);
      if (tvCompressQuality == null) {
        break missingId;
      }

      id = R.id.tvFileMeta;
      TextView tvFileMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvFileMeta == null) {
        break missingId;
      }

      id = R.id.tvFileName;
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.tvFileSize;
      TextView tvFileSize = ViewBindings.findChildViewById(rootView, id);
      if (tvFileSize == null) {
        break missingId;
      }

      id = R.id.tvFormatNote;
      TextView tvFormatNote = ViewBindings.findChildViewById(rootView, id);
      if (tvFormatNote == null) {
        break missingId;
      }

      id = R.id.tvProcessingDescription;
      TextView tvProcessingDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvProcessingDescription == null) {
        break missingId;
      }

      id = R.id.tvProcessingTitle;
      TextView tvProcessingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvProcessingTitle == null) {
        break missingId;
      }

      id = R.id.tvQuality;
      TextView tvQuality = ViewBindings.findChildViewById(rootView, id);
      if (tvQuality == null) {
        break missingId;
      }

      id = R.id.tvQualityEstimate;
      TextView tvQualityEstimate = ViewBindings.findChildViewById(rootView, id);
      if (tvQualityEstimate == null) {
        break missingId;
      }

      id = R.id.tvSizeError;
      TextView tvSizeError = ViewBindings.findChildViewById(rootView, id);
      if (tvSizeError == null) {
        break missingId;
      }

      id = R.id.tvSmartEstimate;
      TextView tvSmartEstimate = ViewBindings.findChildViewById(rootView, id);
      if (tvSmartEstimate == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all 44 child views were found.
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly. Most are TextView or
      // LinearLayout, so swapping two of the same type still compiles but binds the wrong view to
      // a field.
      return new ActivityImageToolBinding((FrameLayout) rootView, actionBar, btnBack, btnByQuality,
          btnBySize, btnCancel, btnHelp, btnJpg, btnPng, btnReplace, btnSize1024, btnSize200,
          btnSize500, btnSizeCustom, btnSmart, btnStart, btnWebp, compressControls,
          compressQualityPanel, customSizeGroup, etCustomSize, formatControls, ivPreview, pageRoot,
          processProgress, processingLayer, qualityGroup, scrollContent, seekCompressQuality,
          seekQuality, sizePanel, smartPanel, switchPrivacy, switchResolution, tvCompressQuality,
          tvFileMeta, tvFileName, tvFileSize, tvFormatNote, tvProcessingDescription,
          tvProcessingTitle, tvQuality, tvQualityEstimate, tvSizeError, tvSmartEstimate, tvTitle);
    }
    // getResourceName turns the numeric id kept from the failed lookup into its package-qualified
    // resource name, so the exception message identifies which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
