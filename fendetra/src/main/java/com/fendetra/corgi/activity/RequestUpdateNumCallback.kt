/*
 * Unlike the other callbacks here, this one extends the commonmodule MyBaseHttpRequestCallback and
 * takes a non-null response. Failure and finish only defer to the base class.
 */
package com.fendetra.corgi.activity

import com.fendetra.commonmodule.event.NewCMDEvent
import com.fendetra.commonmodule.http.MyBaseHttpRequestCallback
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.eightbitlab.rxbus.Bus

/**
 * 返回数量大于 0 时发送 "201" 事件
 */
class RequestUpdateNumCallback : MyBaseHttpRequestCallback<SimpleResponse>() {
    override fun onLogicSuccess(t: SimpleResponse) {
        super.onLogicSuccess(t)
        // Expects data to be an Int; the cast throws on any other type, including null.
        if (t.data as Int > 0) {
            Bus.send(NewCMDEvent("201"));
        }
    }

    override fun onFailure(errorCode: Int, msg: String?) {
        super.onFailure(errorCode, msg)
    }

    override fun onFinish() {
        super.onFinish()
    }
}
