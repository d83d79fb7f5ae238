/*
 * Click handler for a bar item that opens the bar's main route through ARouter, passing barId
 * under the bId key.
 */
package com.fendetra.module_the_city.adapter

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.fendetra.commonmodule.bean.BarBean
import kotlin.jvm.internal.Ref

internal class OpenBarAction(private val bean: Ref.ObjectRef<BarBean>) : (View?) -> Unit {
    override fun invoke(it: View?) {
        ARouter.getInstance().build("/bus/main").withString("bId", bean.element.barId).navigation()
    }
}
