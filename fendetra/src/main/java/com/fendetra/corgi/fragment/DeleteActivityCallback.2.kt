package com.fendetra.corgi.fragment

import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.event.DeleteImageEvent
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.library_widget.pop.PopWindowHelper
import com.eightbitlab.rxbus.Bus
import kotlin.jvm.internal.Ref

class DeleteActivityCallback(
    private val fragment: ZanCommentListFragment,
    private val bean: Ref.ObjectRef<ActivityBean>,
    private val popHelper: Ref.ObjectRef<PopWindowHelper>
) : MyBaseHttpRequestCallback<SimpleResponse>() {
    override fun onLogicSuccess(t: SimpleResponse?) {
        super.onLogicSuccess(t)
        // Removes whichever bean the holder holds when the response arrives, not when the request
        // was sent.
        fragment.mData.remove(bean.element!!)
        Bus.send(DeleteImageEvent(0))
        // Refreshes the whole list because the removed position is not known here.
        fragment.mAdapter.notifyDataSetChanged()

    }

    override fun onFailure(errorCode: Int, msg: String?) {
        super.onFailure(errorCode, msg)
    }

    override fun onFinish() {
        super.onFinish()
        // The fragment may already be detached when the request completes
        val activity = fragment.activity
        // The loading overlay and popup are closed only while the host activity is alive.
        if (activity != null && !ActUtils.isDestroy(activity)) {
            (fragment.activity as BaseActivity).hideLoading()
            popHelper.element!!.popupWindow.dismiss()
        }
    }
}
