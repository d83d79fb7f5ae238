/*
 * Handles the "more" tap from MViewAdapter. It reads the logged-in user from the application
 * object. With no user id, it posts a ShowCustomLoadingEvent on the bus; otherwise it routes to
 * the detail page of the tapped userId.
 */
package com.fendetra.module_map.fragment

import com.alibaba.android.arouter.launcher.ARouter
import com.fendetra.commonmodule.BaseApplication
import com.fendetra.commonmodule.event.ShowCustomLoadingEvent
import com.fendetra.module_map.adapter.MViewAdapter
import com.eightbitlab.rxbus.Bus
import com.tencent.bugly.beta.tinker.TinkerManager

internal class PagesMoreClickListener : MViewAdapter.OnMoreClickListner {
    override fun clickMore(userId: String) {
        val application = TinkerManager.getTinkerApplicationLike() as BaseApplication
        val userInfo = application.mUserInfo
        // A null mUserInfo counts as a missing id, because the safe call yields null. The id
        // checked here is the logged-in user's, not the tapped userId.
        if (userInfo?.userId.isNullOrEmpty()) {
            Bus.send(ShowCustomLoadingEvent())
        } else {
            ARouter.getInstance().build("/user/detail").withString("userId", userId).navigation()
        }
    }

}
