/*
 * Counterpart of LikeCallback for removing a like: on success it subtracts one from the bean's
 * like count, sets hasLike to 0 and writes the new count to the row's like label; on failure it
 * toasts the server's message.
 */
package com.fendetra.module_the_city.adapter

import androidx.recyclerview.widget.RecyclerView
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.commonmodule.http.MyBaseHttpRequestCallback
import com.fendetra.commonmodule.util.ToastUtil
import kotlin.jvm.internal.Ref

class UnlikeCallback(private val bean: Ref.ObjectRef<ActivityBean>, private val holder: RecyclerView.ViewHolder, private val adapter: TheSameCityAdapter) :
    MyBaseHttpRequestCallback<SimpleResponse>() {

    override fun onLogicSuccess(t: SimpleResponse?) {
        super.onLogicSuccess(t)
        // Example: a count of 5 becomes 4; a null count throws here.
        bean.element?.likeCount = bean.element?.likeCount!! - 1
        bean.element?.hasLike = 0
        (holder as TheSameCityAdapter.CityItemViewHolder).tv_like.text = bean.element.likeCount.toString()
    }

    override fun onFailure(errCode: Int, errorMsg: String?) {
        super.onFailure(errCode, errorMsg)
        ToastUtil.showToast(adapter.mContext, errorMsg)
    }
}
