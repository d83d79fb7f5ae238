/*
 * Base activity using ViewBinding. After the parent's onCreate, TheRouter injects routed
 * parameters into this instance.
 */
package com.ralbenex.corgi.module.basic.activity

import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.viewbinding.ViewBinding
import com.therouter.TheRouter

/**
 * 说明：ViewBinding结构，所有Activity的基类
 */
abstract class BasicBindingActivity<VB : ViewBinding> : com.ralbenex.libs.ui.basic.BasicBindingActivity<VB>() {

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super so the parent has set up the binding before fields are injected.
        TheRouter.inject(this)
    }
}
