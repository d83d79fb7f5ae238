package com.fendetra.corgi.fragment

import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.event.MySelfEvent
import com.fendetra.commonmodule.http.MyBaseHttpRequestCallback
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.bean.response.SimpleResponse
import com.eightbitlab.rxbus.Bus

class UnlikeCallback(private val fragment: CorgiFocusFragment,private val bean: ActivityBean) :
    MyBaseHttpRequestCallback<SimpleResponse>() {


    override fun onLogicSuccess(t: SimpleResponse?) {
        super.onLogicSuccess(t)
        // Works on the bean itself rather than a list index, so no bounds check on position is
        // needed.
        if(!ActUtils.isDestroy(fragment.activity)){
            // Adjusts the local count without refetching; a later like or unlike keeps changing it
            // from this value.
            bean.likeCount -=1
            bean.hasLike = 0
            val userId = MyApp.instance().userInfo.userId
            // MySelfEvent is sent when the post is the current user's, matched by userId or
            // userDetail's userId.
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
        if(!ActUtils.isDestroy(fragment.activity)){
            ToastUtil.showToast(fragment.mContext,msg)
        }
    }
}
