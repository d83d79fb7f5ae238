/*
 * HTTP callback for the ring-date request that PopupRingActionListener sends; it keeps the base
 * class's success and finish handling and also logs failure messages under the "Ring" tag.
 */
package com.fendetra.module_map.fragment

import android.util.Log
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.commonmodule.http.MyBaseHttpRequestCallback

class ClickConfirmCallback : MyBaseHttpRequestCallback<SimpleResponse>() {
    override fun onLogicSuccess(t: SimpleResponse?) {
        super.onLogicSuccess(t)
    }

    override fun onFailure(errorCode: Int, msg: String?) {
        super.onFailure(errorCode, msg)
        Log.e("Ring", msg)
    }

    override fun onFinish() {
        super.onFinish()
    }
}
