/*
 * A click handler that routes to the search screen and ignores which view was tapped.
 */
package com.fendetra.module_discover.fragment

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Opens the search screen.
 */
object SearchClickListener : (View?) -> Unit {
    override fun invoke(view: View?) {
        ARouter.getInstance().build("/main/search").navigation()
    }
}
