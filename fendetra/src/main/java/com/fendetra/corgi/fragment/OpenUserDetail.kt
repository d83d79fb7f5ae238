/*
 * Opens the user detail screen through ARouter's "/user/detail" route, passing the id as userId.
 */
package com.fendetra.corgi.fragment

import com.alibaba.android.arouter.launcher.ARouter

internal object OpenUserDetail : (String) -> Unit {
    override fun invoke(id: String) {
        ARouter.getInstance().build("/user/detail").withString("userId", id).navigation()
    }
}
