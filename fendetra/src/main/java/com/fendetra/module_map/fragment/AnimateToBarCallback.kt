/*
 * Camera-animation callback whose finish and cancel handlers both do nothing.
 */
package com.fendetra.module_map.fragment

import com.amap.api.maps.AMap

class AnimateToBarCallback : AMap.CancelableCallback {//动画为了去到这个场地

    override fun onCancel() {

    }

    override fun onFinish() {
    }
}
