/*
 * When a map camera animation finishes, waits 500 ms on the calling thread's Handler, then posts
 * HasMatchSbFinishAnimEvent for the user; cancellation does nothing.
 */
package com.fendetra.module_map.fragment

import android.os.Handler
import com.amap.api.maps.AMap
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.event.HasMatchSbFinishAnimEvent
import com.eightbitlab.rxbus.Bus

class AnimateHeAndMeCallback(private val user: AccountBean) : AMap.CancelableCallback {
    override fun onFinish() {
        //跳转到底部人员动画
        Handler().postDelayed({ Bus.send(HasMatchSbFinishAnimEvent(user)) }, 500)
    }

    override fun onCancel() {

    }
}
