/*
 * Applies a successful unlike to local state for one of two screens, chosen by constructor. For
 * NormalActivityFragment it edits the item at position in mRefData; for the focus fragment it
 * edits the bean passed in. In both cases it lowers likeCount by one, sets hasLike to 0 and, if
 * the item belongs to the current user, posts MySelfEvent on the Bus. On failure it toasts the
 * message, and every path is skipped once the activity is destroyed.
 */
package com.fendetra.corgi.fragment

import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.event.MySelfEvent
import com.fendetra.commonmodule.http.MyBaseHttpRequestCallback
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.MyApp
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.eightbitlab.rxbus.Bus

class UnlikeCallback(private val fragment: CorgiFocusFragment?,private val bean: ActivityBean?) :
    MyBaseHttpRequestCallback<SimpleResponse>() {
    /**
     * Non-null only through the secondary constructor, which selects the list-position path in
     * both callbacks.
     */
    private var normalFragment: NormalActivityFragment? = null
    private var position = 0

    /**
     * For NormalActivityFragment: reverses LikeCallback locally; position must still index the
     * same item when the response arrives.
     */
    constructor(fragment: NormalActivityFragment, position: Int) : this(null, null) {
        normalFragment = fragment
        this.position = position
    }


    override fun onLogicSuccess(t: SimpleResponse?) {
        super.onLogicSuccess(t)
        normalFragment?.let { fragment ->
            if (!ActUtils.isDestroy(fragment.activity) && position < fragment.mRefData!!.size) {
                // The size check above guards against the list shrinking before the reply; for
                // example, position 5 with 5 items skips the update.
                fragment.mRefData!![position].likeCount = fragment.mRefData!![position].likeCount - 1
                fragment.mRefData!![position].hasLike = 0
                val useId = MyApp.instance().userInfo.userId

                if (fragment.mRefData!![position].userId!!.equals(useId) || (fragment.mRefData!![position].userDetail != null && fragment.mRefData!![position].userDetail!!.userId.equals(useId))) {
                    Bus.send(MySelfEvent())
                }
            }
            return
        }
        val fragment = fragment!!
        val bean = bean!!
        if(!ActUtils.isDestroy(fragment.activity)){
            bean.likeCount -=1
            bean.hasLike = 0
            val userId = MyApp.instance().userInfo.userId
            // The owner is matched first on the item's userId, then on userDetail's userId; either
            // match sends one MySelfEvent.
            bean.userId!!.let {
                if (it == userId) {
                    Bus.send(MySelfEvent())
                }else {
                    bean.userDetail?.let {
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
