package com.fendetra.corgi.fragment

import com.fendetra.commonmodule.event.MySelfEvent
import com.fendetra.commonmodule.http.MyBaseHttpRequestCallback
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.bean.response.SimpleResponse
import com.eightbitlab.rxbus.Bus

class LikeCallback(private val fragment: CorgiFocusFragment, private val position: Int) :
    MyBaseHttpRequestCallback<SimpleResponse>() {


    override fun onLogicSuccess(t: SimpleResponse?) {
        super.onLogicSuccess(t)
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
        if(!ActUtils.isDestroy(fragment.activity)){
            ToastUtil.showToast(fragment.mContext,msg)
        }
    }
}
