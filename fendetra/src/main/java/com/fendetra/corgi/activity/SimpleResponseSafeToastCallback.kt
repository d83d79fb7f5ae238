/*
 * Reports a SimpleResponse request result to MainActivity: success gets only the base handling,
 * while failure runs the base handling and then toasts the server's message.
 */
package com.fendetra.corgi.activity

import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.http.MyBaseHttpRequestCallback

/**
 * 展示接口提示的回调
 */
class SimpleResponseSafeToastCallback(private val activity: MainActivity) :
    MyBaseHttpRequestCallback<SimpleResponse>() {
    override fun onLogicSuccess(t: SimpleResponse?) {
        super.onLogicSuccess(t)
    }

    /**
     * Same as SimpleResponseToastCallback, except that no toast is shown once the activity is
     * destroyed.
     */
    override fun onFailure(errorCode: Int, msg: String?) {
        // The base handling runs even when the activity is destroyed; only the toast depends on
        // the check below.
        super.onFailure(errorCode, msg)
        if (!ActUtils.isDestroy(activity.mActivity))
            ToastUtil.showToast(activity.mContext, msg)
    }
}
