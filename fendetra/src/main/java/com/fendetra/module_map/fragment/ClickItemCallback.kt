/*
 * When the camera animation finishes, waits 500 ms on a Handler, then opens the ARouter route
 * "/bus/main", passing the bar id as "bId"; cancellation does nothing.
 */
package com.fendetra.module_map.fragment

import android.os.Handler
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.maps.AMap
import com.fendetra.commonmodule.bean.ActivityBean

class ClickItemCallback(private val bean: ActivityBean) : AMap.CancelableCallback {
    override fun onFinish() {
        //跳转到场地主页
        Handler().postDelayed({
            ARouter
                .getInstance()
                .build("/bus/main")
                .withString("bId", bean.barDetail?.barId)
                .navigation()
        }, 500)
    }

    override fun onCancel() {

    }
}
