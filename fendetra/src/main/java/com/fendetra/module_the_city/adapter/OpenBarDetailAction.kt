/*
 * Click handler on an activity card that opens the linked bar's route, using the bar id from
 * barDetail, which must be non-null when clicked.
 */
package com.fendetra.module_the_city.adapter

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.fendetra.commonmodule.bean.ActivityBean
import kotlin.jvm.internal.Ref

internal class OpenBarDetailAction(private val bean: Ref.ObjectRef<ActivityBean>) : (View?) -> Unit {
    override fun invoke(it: View?) {
        ARouter.getInstance().build("/bus/main")
            .withString("bId", bean.element.barDetail!!.barId).navigation()
    }
}
