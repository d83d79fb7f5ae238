/*
 * Opens the routed page /main/friendimage on any click, passing the current user's userId from
 * MyApp as the userId extra.
 */
package com.fendetra.corgi.fragment

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.fendetra.corgi.MyApp

object FriendImageClickAction : (View?) -> Unit {
    override fun invoke(v: View?) {
        ARouter.getInstance().build("/main/friendimage")
            .withString("userId", MyApp.instance().userInfo.userId).navigation()
    }
}
