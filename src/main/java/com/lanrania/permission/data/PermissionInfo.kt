package com.lanrania.permission.data

import androidx.annotation.DrawableRes

/** One permission group as shown to the user: texts, icon and the system permissions it asks. */
data class PermissionInfo(
    val name: String,
    val description: String,
    @DrawableRes val icon: Int,
    val permissions: List<String>,
    val requestTip: String = ""
)
