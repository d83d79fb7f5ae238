/*
 * Completes a request to delete an activity item for one of two screens, chosen by constructor:
 * the focus fragment or the comment list. On logical success it removes the item from the owning
 * list, posts a DeleteImageEvent on the Bus and redraws the whole adapter. onFinish runs after the
 * request ends, hiding the activity's loading indicator and dismissing the popup unless ActUtils
 * reports the activity destroyed. A non-null listFragment selects the comment-list path in both
 * methods.
 */
package com.fendetra.corgi.fragment

import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.event.DeleteImageEvent
import com.fendetra.commonmodule.http.MyBaseHttpRequestCallback
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.corgi.activity.MainActivity
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.library_widget.pop.PopWindowHelper
import com.eightbitlab.rxbus.Bus

import kotlin.jvm.internal.Ref

class DeleteActivityCallback(private val fragment: CorgiFocusFragment?,
                             private val popHelper: Ref.ObjectRef<PopWindowHelper>) : MyBaseHttpRequestCallback<SimpleResponse>() {
    /**
     * Set only by the secondary constructor; when it is null, the primary fragment must be
     * non-null or the !! below throws.
     */
    private var listFragment: ZanCommentListFragment? = null
    private var bean: Ref.ObjectRef<ActivityBean>? = null

    /**
     * For the comment list: removes whichever bean the holder holds when the response arrives, not
     * when the request was sent.
     */
    constructor(
        fragment: ZanCommentListFragment,
        bean: Ref.ObjectRef<ActivityBean>,
        popHelper: Ref.ObjectRef<PopWindowHelper>
    ) : this(null, popHelper) {
        listFragment = fragment
        this.bean = bean
    }

    override fun onLogicSuccess(t: SimpleResponse?) {
        super.onLogicSuccess(t)
        listFragment?.let { fragment ->
            fragment.mData.remove(bean!!.element!!)
            Bus.send(DeleteImageEvent(0))
            fragment.mAdapter.notifyDataSetChanged()
            return
        }
        val fragment = fragment!!
        // The focus path removes mMoreBean as it stands at response time, rather than a bean
        // captured when the request was sent.
        fragment.mData!!.remove(fragment.mMoreBean!!)
        Bus.send(DeleteImageEvent(0))
        fragment.mAdapter!!.notifyDataSetChanged()
    }

    override fun onFailure(errorCode: Int, msg: String?) {
        super.onFailure(errorCode, msg)
    }

    override fun onFinish() {
        super.onFinish()
        listFragment?.let { fragment ->
            // The fragment may already be detached when the request completes
            val activity = fragment.activity
            if (activity != null && !ActUtils.isDestroy(activity)) {
                (fragment.activity as BaseActivity).hideLoading()
                popHelper.element!!.popupWindow.dismiss()
            }
            return
        }
        val fragment = fragment!!
        if (!ActUtils.isDestroy(fragment.activity)) {
            (fragment.activity as MainActivity).hideLoading()
            popHelper.element.popupWindow.dismiss()
        }
    }

}
