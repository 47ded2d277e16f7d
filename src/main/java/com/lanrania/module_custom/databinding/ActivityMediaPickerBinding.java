/*
 * Holds the views of the media picker page and builds them from a layout. Both inflate overloads
 * load activity_media_picker and pass its root to bind. bind looks up every required child by id
 * and hands them all to the private constructor, so an instance exists only when every view was
 * found. A missing view makes bind throw a NullPointerException naming that id, and a root that is
 * not a LinearLayout fails its cast with a ClassCastException.
 */
package com.lanrania.module_custom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lanrania.module_custom.R;

/** Typed references to the views of activity_media_picker. */
public final class ActivityMediaPickerBinding implements ViewBinding {
  /**
   * getRoot returns this layout root, and pageRoot below refers to the same LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is set once in the constructor and is non-null, because bind returns only
   * after every lookup has succeeded.
   */
  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final TextView btnBrowseFiles;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final TextView btnPermission;

  @NonNull
  public final TextView btnPermissionBrowse;

  @NonNull
  public final LinearLayout emptyGroup;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivPermission;

  @NonNull
  public final LinearLayout loadingGroup;

  @NonNull
  public final LinearLayout pageRoot;

  @NonNull
  public final LinearLayout permissionGroup;

  /**
   * rvMedia is a RecyclerView, and this class sets no adapter or layout manager on it, so the code
   * using the binding has to supply them.
   */
  @NonNull
  public final RecyclerView rvMedia;

  @NonNull
  public final TextView tvEmptyDescription;

  @NonNull
  public final TextView tvEmptyTitle;

  @NonNull
  public final TextView tvPageSubtitle;

  @NonNull
  public final TextView tvPageTitle;

  @NonNull
  public final TextView tvPermissionDescription;

  @NonNull
  public final TextView tvPermissionTitle;

  @NonNull
  public final TextView tvSelectedName;

  /**
   * Private, so instances come only from bind; the constructor stores each argument unchanged.
   */
  private ActivityMediaPickerBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bottomBar, @NonNull TextView btnBack, @NonNull TextView btnBrowseFiles, @NonNull TextView btnConfirm, @NonNull TextView btnPermission, @NonNull TextView btnPermissionBrowse, @NonNull LinearLayout emptyGroup, @NonNull EditText etSearch, @NonNull ImageView ivPermission, @NonNull LinearLayout loadingGroup, @NonNull LinearLayout pageRoot, @NonNull LinearLayout permissionGroup, @NonNull RecyclerView rvMedia, @NonNull TextView tvEmptyDescription, @NonNull TextView tvEmptyTitle, @NonNull TextView tvPageSubtitle, @NonNull TextView tvPageTitle, @NonNull TextView tvPermissionDescription, @NonNull TextView tvPermissionTitle, @NonNull TextView tvSelectedName) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.btnBack = btnBack;
    this.btnBrowseFiles = btnBrowseFiles;
    this.btnConfirm = btnConfirm;
    this.btnPermission = btnPermission;
    this.btnPermissionBrowse = btnPermissionBrowse;
    this.emptyGroup = emptyGroup;
    this.etSearch = etSearch;
    this.ivPermission = ivPermission;
    this.loadingGroup = loadingGroup;
    this.pageRoot = pageRoot;
    this.permissionGroup = permissionGroup;
    this.rvMedia = rvMedia;
    this.tvEmptyDescription = tvEmptyDescription;
    this.tvEmptyTitle = tvEmptyTitle;
    this.tvPageSubtitle = tvPageSubtitle;
    this.tvPageTitle = tvPageTitle;
    this.tvPermissionDescription = tvPermissionDescription;
    this.tvPermissionTitle = tvPermissionTitle;
    this.tvSelectedName = tvSelectedName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout attributes have no container to produce layout params from.
   */
  @NonNull
  public static ActivityMediaPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMediaPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so parent only supplies layout params and bind always
    // receives the layout's own root. Attaching, when asked for, is done by the addView below.
    View root = inflater.inflate(R.layout.activity_media_picker, parent, false);
    // If attachToParent is true and parent is null, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMediaPickerBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the first view that was
    // not found.
    int id;
    // Labelled block: any failed lookup breaks out to the error path after it and skips the
    // constructor call.
    missingId: {
      id = R.id.bottomBar;
      // findChildViewById searches only the root's descendants, not the root itself. It returns
      // null when none of them carries the id.
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.btnBack;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnBrowseFiles;
      TextView btnBrowseFiles = ViewBindings.findChildViewById(rootView, id);
      if (btnBrowseFiles == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btnPermission;
      TextView btnPermission = ViewBindings.findChildViewById(rootView, id);
      if (btnPermission == null) {
        break missingId;
      }

      id = R.id.btnPermissionBrowse;
      TextView btnPermissionBrowse = ViewBindings.findChildViewById(rootView, id);
      if (btnPermissionBrowse == null) {
        break missingId;
      }

      id = R.id.emptyGroup;
      LinearLayout emptyGroup = ViewBindings.findChildViewById(rootView, id);
      if (emptyGroup == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ivPermission;
      ImageView ivPermission = ViewBindings.findChildViewById(rootView, id);
      if (ivPermission == null) {
        break missingId;
      }

      id = R.id.loadingGroup;
      LinearLayout loadingGroup = ViewBindings.findChildViewById(rootView, id);
      if (loadingGroup == null) {
        break missingId;
      }

      // pageRoot is the root view itself, cast rather than looked up because the search skips the
      // root. The cast fails if the root is not a LinearLayout.
      LinearLayout pageRoot = (LinearLayout) rootView;

      id = R.id.permissionGroup;
      LinearLayout permissionGroup = ViewBindings.findChildViewById(rootView, id);
      if (permissionGroup == null) {
        break missingId;
      }

      id = R.id.rvMedia;
      RecyclerView rvMedia = ViewBindings.findChildViewById(rootView, id);
      if (rvMedia == null) {
        break missingId;
      }

      id = R.id.tvEmptyDescription;
      TextView tvEmptyDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyDescription == null) {
        break missingId;
      }

      id = R.id.tvEmptyTitle;
      TextView tvEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyTitle == null) {
        break missingId;
      }

      id = R.id.tvPageSubtitle;
      TextView tvPageSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageSubtitle == null) {
        break missingId;
      }

      id = R.id.tvPageTitle;
      TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      id = R.id.tvPermissionDescription;
      TextView tvPermissionDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionDescription == null) {
        break missingId;
      }

      id = R.id.tvPermissionTitle;
      TextView tvPermissionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionTitle == null) {
        break missingId;
      }

      id = R.id.tvSelectedName;
      TextView tvSelectedName = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedName == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned views; the root is passed twice, as
      // rootView and as pageRoot.
      return new ActivityMediaPickerBinding((LinearLayout) rootView, bottomBar, btnBack, btnBrowseFiles, btnConfirm, btnPermission, btnPermissionBrowse, emptyGroup, etSearch, ivPermission, loadingGroup, pageRoot, permissionGroup, rvMedia, tvEmptyDescription, tvEmptyTitle, tvPageSubtitle, tvPageTitle, tvPermissionDescription, tvPermissionTitle, tvSelectedName);
    }
    // Example: if bottomBar and btnBack exist but btnBrowseFiles does not, id still holds
    // R.id.btnBrowseFiles here. The message then ends with its full resource name,
    // package:id/btnBrowseFiles.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
