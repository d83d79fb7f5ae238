/*
 * Click handler that opens the user detail route with the userId from the activity's userDetail;
 * when userDetail is null the click does nothing.
 */
package com.fendetra.module_the_city.adapter

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.fendetra.commonmodule.bean.ActivityBean
import kotlin.jvm.internal.Ref

internal class OpenUserDetailAction(private val bean: Ref.ObjectRef<ActivityBean>) : (View?) -> Unit {
    override fun invoke(it: View?) {
        if (bean.element.userDetail != null) {
            ARouter.getInstance().build("/user/detail")
                .withString("userId", bean.element.userDetail?.userId).navigation()
        }
    }
}
