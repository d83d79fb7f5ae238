/*
 * Click handler that calls HttpHelper.updateFollowNoSend with true and the bean's userId to update
 * the follow state for that user. On logical success it increments the stored FOCUS_NUMBER count,
 * shows a toast and hides the holder's iv_i_can view. The holder must be an
 * ActivityFocusAdapter.ImageViewHolder or that cast throws. Failure and finish only defer to the
 * base callback.
 */
package com.fendetra.corgi.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.constant.SharePrefrenceConstants
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import kotlin.jvm.internal.Ref

/**
 * 互动-点击我可了他成功
 */
internal class ICanFollowClickListener (
    private val bean: Ref.ObjectRef<ActivityBean>,
    private val adapter:ActivityFocusAdapter,
    private val holder:RecyclerView.ViewHolder) : (View?) -> Unit {
    /**
     * Wraps a plain bean in an ObjectRef so both constructors share one storage form.
     */
    constructor(bean: ActivityBean, adapter: ActivityFocusAdapter, holder: RecyclerView.ViewHolder) :
        this(Ref.ObjectRef<ActivityBean>().apply { element = bean }, adapter, holder)

    override fun invoke(p1: View?) {
        HttpHelper.getInstance().updateFollowNoSend(true, bean.element.userId, object  :
            MyBaseHttpRequestCallback<SimpleResponse>() {
            override fun onLogicSuccess( t: SimpleResponse?) {
                super.onLogicSuccess(t)
                // A missing FOCUS_NUMBER reads as 1, so the first success stores 2; a stored 5
                // becomes 6.
                val i = PreferencesUtils.getInt(
                    adapter.context,
                    SharePrefrenceConstants.FOCUS_NUMBER,
                    1
                ) + 1
                PreferencesUtils.putInt(adapter.context, SharePrefrenceConstants.FOCUS_NUMBER, i)
                ToastUtil.showToast(adapter.context, "您可了他")
                (holder as ActivityFocusAdapter.ImageViewHolder).iv_i_can?.visibility = View.GONE
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
            }

            override fun onFinish() {
                super.onFinish()
            }
        })
    
    }
}
