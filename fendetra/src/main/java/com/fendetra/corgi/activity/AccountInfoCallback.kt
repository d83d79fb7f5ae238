/*
 * Handles the account-info response for MainActivity. On logical success with non-null data it
 * calls openChat with that data, and on failure it toasts the server message. In every case
 * onFinish hides the loading indicator.
 */
package com.fendetra.corgi.activity

import com.fendetra.commonmodule.bean.response.AccountBeanResponse
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.http.MyBaseHttpRequestCallback

internal class AccountInfoCallback(private val activity: MainActivity) :
    MyBaseHttpRequestCallback<AccountBeanResponse>() {
    override fun onLogicSuccess(t: AccountBeanResponse?) {
        super.onLogicSuccess(t)
        // Nothing is opened when ActUtils.isDestroy reports mActivity as destroyed.
        if (!ActUtils.isDestroy(activity.mActivity)) {
            if (null != t && null != t.data) {
                activity.openChat(t.data!!)
            }
        }
    }

    override fun onFailure(errorCode: Int, msg: String?) {
        super.onFailure(errorCode, msg)
        ToastUtil.showToast(activity.mActivity, msg)
    }

    override fun onFinish() {
        super.onFinish()
        activity.hideLoading()
    }
}
