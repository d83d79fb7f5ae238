/*
 * General SimpleResponse callback for MainActivity that adds only a toast of the server message on
 * failure. Success falls through to the base class with no extra action.
 */
package com.fendetra.corgi.activity

import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.http.MyBaseHttpRequestCallback

/**
 * 展示接口提示的回调
 */
class SimpleResponseToastCallback(private val activity: MainActivity) :
    MyBaseHttpRequestCallback<SimpleResponse>() {
    override fun onLogicSuccess(t: SimpleResponse?) {
        super.onLogicSuccess(t)
    }

    override fun onFailure(errorCode: Int, msg: String?) {
        super.onFailure(errorCode, msg)
        ToastUtil.showToast(activity.mContext, msg)
    }
}
