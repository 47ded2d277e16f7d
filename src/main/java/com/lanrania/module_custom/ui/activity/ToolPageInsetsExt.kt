package com.lanrania.module_custom.ui.activity

import android.app.Activity
import android.graphics.Color
import android.view.View
import androidx.annotation.ColorInt

fun Activity.applyWhiteStatusBarWithDarkIcons(@ColorInt color: Int = Color.WHITE) =
    applyWhiteStatusBarWithDarkIcons(this, color)

fun Activity.scheduleToolPageInsets(root: View) = scheduleToolPageInsets(this, root)
