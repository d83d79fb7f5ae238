/*
 * Handles the server reply to deleting an activity. On success it broadcasts DelActivityEvent on
 * the Bus and then asks for the activity's signed-up people, so that
 * ActivityDetailDeleteMessageCallback can message them. On failure it toasts the server message.
 */
package com.fendetra.corgi.activity

import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.event.DelActivityEvent
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.commonmodule.util.ToastUtil
import com.eightbitlab.rxbus.Bus

internal class ActivityDetailDeleteCallback(val activity: ActivityDetailActivity) : MyBaseHttpRequestCallback<SimpleResponse>() {

    override fun onLogicSuccess(t: SimpleResponse?) {
        super.onLogicSuccess(t)
        Bus.send(DelActivityEvent())
        // The screen is not closed here: it finishes only when this second request succeeds.
        HttpHelper.getInstance().getSignUpSuccessPeople(activity.mDetail.id, "1", ActivityDetailDeleteMessageCallback(this))
    }

    override fun onFailure(errorCode: Int, msg: String?) {
        super.onFailure(errorCode, msg)
        ToastUtil.showToast(activity.mContext, msg)
    }

}
