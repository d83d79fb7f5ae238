/*
 * Receives the cancel-registration response. On logical success it shows a fixed toast on
 * MainActivity, and failures get only the base callback's handling.
 */
package com.fendetra.corgi.activity

import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.http.MyBaseHttpRequestCallback

internal class CancelRegisterCallback(private val activity: MainActivity) :
    MyBaseHttpRequestCallback<SimpleResponse>() {
    override fun onLogicSuccess(t: SimpleResponse?) {
        super.onLogicSuccess(t)
        ToastUtil.showToast(activity, "已解除注销")
    }
}
