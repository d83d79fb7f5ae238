/*
 * MVI base activity, typed by its ViewModel and ViewBinding. It passes an optional ViewModel
 * factory to the parent (null by default), then injects routed parameters through TheRouter once
 * the parent's onCreate returns.
 */
package com.ralbenex.corgi.module.basic.activity

import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.therouter.TheRouter

/**
 * 说明：MVI结构，所有Activity的基类
 */
abstract class BasicMviActivity<VM : ViewModel, VB : ViewBinding>(viewModelFactory: ViewModelProvider.Factory? = null)
    : com.ralbenex.libs.ui.basic.BasicMviActivity<VM, VB>(viewModelFactory) {

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection comes last, after the parent has finished creating the activity.
        TheRouter.inject(this)
    }
}
