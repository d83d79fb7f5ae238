/*
 * Handles the reply to a city call request. On success it clears the detail's canCallCity flag,
 * refreshes the first list item and shows a sent toast. On failure it toasts the server message,
 * and in every case onFinish hides the loading view.
 */
package com.fendetra.corgi.fragment

import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.http.MyBaseHttpRequestCallback

class LoudCallback(private val fragment: NormalActivityFragment) : MyBaseHttpRequestCallback<SimpleResponse>() {

    override fun onLogicSuccess(t: SimpleResponse?) {
        super.onLogicSuccess(t)
        if (!ActUtils.isDestroy(fragment.mActivity)) {
            fragment.mDetail?.canCallCity = false
            // Only adapter position 0 is redrawn after the flag changes.
            fragment.mAdapter.notifyItemChanged(0)
        }

        // This toast is shown even when the activity is gone and the update above was skipped.
        ToastUtil.showToast(fragment.mActivity, "已发送")
    }

    override fun onFailure(errorCode: Int, msg: String?) {
        super.onFailure(errorCode, msg)
        ToastUtil.showToast(fragment.mActivity, msg)
    }

    override fun onFinish() {
        super.onFinish()
        fragment.mActivity?.hideLoading()
    }
}
