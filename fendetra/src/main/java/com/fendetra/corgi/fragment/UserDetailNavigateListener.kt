/*
 * Click listener that navigates through ARouter to the "/user/detail" route with the bean's user
 * id.
 */
package com.fendetra.corgi.fragment

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.fendetra.commonmodule.bean.ActivityBean
import kotlin.jvm.internal.Ref

class UserDetailNavigateListener(private val bean: Ref.ObjectRef<ActivityBean>) :
    View.OnClickListener {
    constructor(bean: ActivityBean) : this(Ref.ObjectRef<ActivityBean>().apply { element = bean })

    override fun onClick(v: View?) {
        ARouter.getInstance().build("/user/detail")
            .withString("userId", bean.element!!.userDetail!!.userId)
            .navigation()
    }

}
