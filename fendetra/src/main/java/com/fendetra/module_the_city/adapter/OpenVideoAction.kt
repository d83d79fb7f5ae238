/*
 * Click handler that opens the video player route for an activity, sending its id and city, zero
 * for lng and lat, videoFromType 1, and the user id held in BaseApplication's userInfo.
 */
package com.fendetra.module_the_city.adapter

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.fendetra.commonmodule.BaseApplication
import com.fendetra.commonmodule.bean.ActivityBean
import kotlin.jvm.internal.Ref

internal class OpenVideoAction(private val bean: Ref.ObjectRef<ActivityBean>) : (View?) -> Unit {
    override fun invoke(it: View?) {
        ARouter.getInstance().build("/discover/AliyunPlayerActivity")
            .withString("activityId", bean.element.activityId)
            .withString("city", bean.element.city)
            .withLong("lng", 0)
            .withLong("lat", 0)
            .withString("userId", (BaseApplication.getApp() as BaseApplication).userInfo.userId)
            .withInt("videoFromType", 1)
            .navigation()
    }
}
