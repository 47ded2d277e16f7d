/*
 * Static helper that checks whether a set of runtime permissions has already been granted to the
 * app.
 */
package com.zalsara.pdf.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class Permission {

    public static final String[] MANAGE_EXTERNAL_PERMISSION = new String[]{Manifest.permission.MANAGE_EXTERNAL_STORAGE};

    public static final int REQUEST_CODE_CAMERA = 6;

    /**
     * Returns false at the first permission that is not granted, and true only when all of them
     * are granted. An empty array returns true.
     */
    public static boolean isPermissionGranted(Activity context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
