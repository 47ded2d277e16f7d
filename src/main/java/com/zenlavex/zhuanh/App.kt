/*
 * Initialises the utilcode toolkit with this Application when the process starts.
 */
package com.zenlavex.zhuanh

import android.app.Application
import com.blankj.utilcode.util.Utils

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
    }
}
