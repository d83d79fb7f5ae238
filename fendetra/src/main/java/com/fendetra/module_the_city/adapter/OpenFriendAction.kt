/*
 * Stateless click handler, a single shared object, that opens the find-friend route with no
 * arguments.
 */
package com.fendetra.module_the_city.adapter

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

internal object OpenFriendAction : (View?) -> Unit {
    override fun invoke(it: View?) {
        ARouter.getInstance().build("/main/find/friend").navigation()
    }
}
