/*
 * Common supertype bounding the view-model parameter of MVVMBaseFragment.
 */
package com.lanrania.lib_base.viewmodel

import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel()
