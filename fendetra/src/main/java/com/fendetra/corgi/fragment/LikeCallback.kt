package com.fendetra.corgi.fragment

import com.fendetra.commonmodule.event.MySelfEvent
import com.fendetra.commonmodule.http.MyBaseHttpRequestCallback
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.MyApp
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.eightbitlab.rxbus.Bus

class LikeCallback(private val fragment: CorgiFocusFragment?, private val position: Int) :
    MyBaseHttpRequestCallback<SimpleResponse>() {
    private var normalFragment: NormalActivityFragment? = null

    /**
     * For NormalActivityFragment: updates its related list mRefData; position must still index the
     * same item when the response arrives.
     */
    constructor(fragment: NormalActivityFragment, position: Int) : this(null, position) {
        normalFragment = fragment
    }


    override fun onLogicSuccess(t: SimpleResponse?) {
        super.onLogicSuccess(t)
        normalFragment?.let { fragment ->
            // Skipped once the activity is destroyed, so no list change or event follows teardown.
            if (!ActUtils.isDestroy(fragment.activity) && position < fragment.mRefData!!.size) {
                fragment.mRefData!![position].likeCount = fragment.mRefData!![position].likeCount + 1
                fragment.mRefData!![position].hasLike = 1
                val useId = MyApp.instance().userInfo.userId

                // MySelfEvent is sent only when the item's author, or its userDetail user, is the
                // current user.
                if (fragment.mRefData!![position].userId!!.equals(useId) || (fragment.mRefData!![position].userDetail != null && fragment.mRefData!![position].userDetail!!.userId.equals(useId))) {
                    Bus.send(MySelfEvent())
                }
            }
            return
        }
        val fragment = fragment!!
        // Skips the update if the host activity is gone, or if the list shrank below position
        // after the request was sent.
        if(!ActUtils.isDestroy(fragment.activity) && position < fragment.mData!!.size){
            fragment.mData!![position].likeCount +=1
            fragment.mData!![position].hasLike = 1
            val userId = MyApp.instance().userInfo.userId
            // MySelfEvent is sent when the liked post is the current user's, matched either by the
            // post's userId or its userDetail's userId.
            fragment.mData!![position].userId!!.let {
                if (it == userId) {
                    Bus.send(MySelfEvent())
                }else {
                    fragment.mData!![position].userDetail?.let {
                        if (it.userId == userId) {
                            Bus.send(MySelfEvent())
                        }
                    }
                }
            }
        }
    }

    override fun onFailure(errorCode: Int, msg: String?) {
        super.onFailure(errorCode, msg)
        normalFragment?.let { fragment ->
            if (!ActUtils.isDestroy(fragment.activity)) {
                ToastUtil.showToast(fragment.mActivity, msg)
            }
            return
        }
        val fragment = fragment!!
        if(!ActUtils.isDestroy(fragment.activity)){
            ToastUtil.showToast(fragment.mContext,msg)
        }
    }
}
