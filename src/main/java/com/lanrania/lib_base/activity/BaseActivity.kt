/*
 * Base for activities whose content comes from a view binding. onCreate builds the binding, shows
 * its root, then calls initView and, unless the activity is finishing, initData.
 */
package com.lanrania.lib_base.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {

    lateinit var binding: VB

    abstract fun createViewBinding(): VB

    abstract fun initView()

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before setContentView, which shows its root, and before the hooks
        // that read it.
        binding = createViewBinding()
        setContentView(binding.root)
        initView()
        // initView may finish the page (missing input) and return early.
        if (!isFinishing) initData()
    }
}
