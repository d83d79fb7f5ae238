/*
 * HTTP callback for a SimpleResponse request whose success and failure handlers add nothing and
 * defer entirely to MyBaseHttpRequestCallback.
 */
package com.fendetra.corgi.activity

import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.http.MyBaseHttpRequestCallback

class NotifyPlayCallback : MyBaseHttpRequestCallback<SimpleResponse>() {
    override fun onLogicSuccess(t: SimpleResponse?) {
        super.onLogicSuccess(t)
    }

    override fun onFailure(errorCode: Int, msg: String?) {
        super.onFailure(errorCode, msg)
    }
}
