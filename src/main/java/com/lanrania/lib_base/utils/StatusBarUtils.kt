/*
 * Parses a colour string, paints the activity's status bar with it and picks the icon shade from
 * its luminance.
 */
package com.lanrania.lib_base.utils

import android.app.Activity
import android.graphics.Color
import androidx.core.graphics.ColorUtils
import androidx.core.view.WindowInsetsControllerCompat

object StatusBarUtils {

    /** Colours the status bar; a light colour gets dark icons. */
    @JvmStatic
    fun setStatusBar(activity: Activity, color: String) {
        val value = Color.parseColor(color)
        val window = activity.window
        window.statusBarColor = value
        // Example: "#FFFFFF" has luminance 1.0 and switches to dark icons, while "#000000" has 0
        // and keeps light icons.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars =
            ColorUtils.calculateLuminance(value) > 0.5
    }
}
