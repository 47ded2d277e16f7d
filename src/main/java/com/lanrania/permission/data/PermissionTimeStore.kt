package com.lanrania.permission.data

import android.content.Context

/** Times (ms) of the last grant or denial, per key, in SharedPreferences "permission_time". */
object PermissionTimeStore {
    private const val PREFS = "permission_time"

    fun saveCurrentTime(context: Context, key: String) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putLong(key, System.currentTimeMillis()).apply()
    }

    fun getLastTime(context: Context, key: String): Long =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(key, 0L)
}
