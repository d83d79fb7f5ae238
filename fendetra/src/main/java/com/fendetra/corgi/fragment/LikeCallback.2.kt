package com.fendetra.corgi.fragment

import com.fendetra.commonmodule.event.MySelfEvent
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.MyApp
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.eightbitlab.rxbus.Bus

/**
 * Updates the liked item locally; position must still index the same item when the response
 * arrives.
 */
class LikeCallback(private val fragment: NormalActivityFragment, private val position: Int) : MyBaseHttpRequestCallback<SimpleResponse>() {

    override fun onLogicSuccess(t: SimpleResponse?) {
        super.onLogicSuccess(t)
        // Skipped once the activity is destroyed, so no list change or event follows teardown.
        if (!ActUtils.isDestroy(fragment.activity)) {
            fragment.mRefData!![position].likeCount = fragment.mRefData!![position].likeCount + 1
            fragment.mRefData!![position].hasLike = 1
            val useId = MyApp.instance().userInfo.userId

            // MySelfEvent is sent only when the item's author, or its userDetail user, is the
            // current user.
            if (fragment.mRefData!![position].userId!!.equals(useId) || (fragment.mRefData!![position].userDetail != null && fragment.mRefData!![position].userDetail!!.userId.equals(useId))) {
                Bus.send(MySelfEvent())
            }
        }
    }

    override fun onFailure(errorCode: Int, msg: String?) {
        super.onFailure(errorCode, msg)
        if (!ActUtils.isDestroy(fragment.activity)) {
            ToastUtil.showToast(fragment.mActivity, msg)
        }
    }
}
