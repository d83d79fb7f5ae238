/*
 * Click handler for an activity card that picks its destination by category: a category of exactly
 * "video" opens the video player route, and every other value opens the activity detail route, as
 * OpenVideoAction and OpenActivityDetailAction do separately.
 */
package com.fendetra.module_the_city.adapter

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.fendetra.commonmodule.BaseApplication
import com.fendetra.commonmodule.bean.ActivityBean
import kotlin.jvm.internal.Ref

internal class OpenActivityOrVideoAction(private val bean: Ref.ObjectRef<ActivityBean>) : (View?) -> Unit {
    override fun invoke(it: View?) {
        // The comparison is case-sensitive, and a null category goes to the detail branch.
        if (bean.element.category == "video") {
            ARouter.getInstance().build("/discover/AliyunPlayerActivity")
                .withString("activityId", bean.element.activityId)
                .withString("city", bean.element.city)
                .withLong("lng", 0)
                .withLong("lat", 0)
                .withString("userId", (BaseApplication.getApp() as BaseApplication).userInfo.userId)
                .withInt("videoFromType", 1).navigation()
        } else {
            ARouter.getInstance().build("/corgi/activitydetail")
                .withString("PassActivityItemID", bean.element.activityId).navigation()
        }
    }
}
