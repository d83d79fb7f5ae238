/*
 * Opens the bar route for the bar attached to an activity, as OpenBarDetailAction does; the click
 * throws if the activity has no barDetail.
 */
package com.fendetra.module_the_city.adapter

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.fendetra.commonmodule.bean.ActivityBean
import kotlin.jvm.internal.Ref

internal class OpenBarDetailFromActivityAction(private val bean: Ref.ObjectRef<ActivityBean>) : (View?) -> Unit {
    override fun invoke(it: View?) {
        ARouter.getInstance().build("/bus/main")
            .withString("bId", bean.element.barDetail!!.barId).navigation()
    }
}
