/*
 * Click handler that opens the activity detail route through ARouter with the activity id; the
 * bean is read when clicked, not when the handler is built.
 */
package com.fendetra.module_the_city.adapter

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.fendetra.commonmodule.bean.ActivityBean
import kotlin.jvm.internal.Ref

internal class OpenActivityDetailAction(private val bean: Ref.ObjectRef<ActivityBean>) : (View?) -> Unit {
    override fun invoke(it: View?) {
        ARouter.getInstance().build("/corgi/activitydetail")
            .withString("PassActivityItemID", bean.element.activityId).navigation()
    }
}
