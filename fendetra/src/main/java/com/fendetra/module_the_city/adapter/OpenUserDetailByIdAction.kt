/*
 * Callback that takes a user id string rather than a view and opens the user detail route for that
 * id, but only while the activity has a userDetail.
 */
package com.fendetra.module_the_city.adapter

import com.alibaba.android.arouter.launcher.ARouter
import com.fendetra.commonmodule.bean.ActivityBean
import kotlin.jvm.internal.Ref

internal class OpenUserDetailByIdAction(private val bean: Ref.ObjectRef<ActivityBean>) : (String) -> Unit {
    override fun invoke(it: String) {
        if (bean.element.userDetail != null) {
            ARouter.getInstance().build("/user/detail")
                .withString("userId", it).navigation()
        }
    }
}
