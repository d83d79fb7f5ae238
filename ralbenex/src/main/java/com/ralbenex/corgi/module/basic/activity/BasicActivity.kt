/*
 * Base activity that takes its layout resource. After the parent's onCreate, TheRouter injects
 * routed parameters into this instance.
 */
package com.ralbenex.corgi.module.basic.activity

import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import com.therouter.TheRouter

/**
 * 说明：所有Activity的基类
 */
abstract class BasicActivity(
    @LayoutRes layoutRes: Int
) : com.ralbenex.libs.ui.basic.BasicActivity(layoutRes) {

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super so the parent finishes setup before fields are injected.
        TheRouter.inject(this)
    }
}
