/*
 * Handles the server reply to deleting the item chosen from the more popup. On success the item is
 * dropped from the fragment's list, a delete event is posted on the bus and the whole adapter is
 * redrawn. Whatever the outcome, onFinish hides the loading view and closes the popup, but only
 * while the host activity still exists.
 */
package com.fendetra.corgi.fragment

import com.fendetra.commonmodule.event.DeleteImageEvent
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.corgi.activity.MainActivity
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.library_widget.pop.PopWindowHelper
import com.eightbitlab.rxbus.Bus
import kotlin.jvm.internal.Ref

class DeleteMoreCallback(private val fragment: NormalActivityFragment, private val popHelper: Ref.ObjectRef<PopWindowHelper>) : MyBaseHttpRequestCallback<SimpleResponse>() {

    override fun onLogicSuccess(t: SimpleResponse?) {
        super.onLogicSuccess(t)
        // mRefData and mMoreBean must both be non-null here, so the chosen item has to be stored
        // on the fragment before the request starts.
        fragment.mRefData!!.remove(fragment.mMoreBean!!)
        Bus.send(DeleteImageEvent(0))
        fragment.mAdapter.notifyDataSetChanged()
    }

    override fun onFailure(errorCode: Int, msg: String?) {
        super.onFailure(errorCode, msg)
    }

    override fun onFinish() {
        super.onFinish()
        // The activity is checked first because hideLoading and the popup need a live activity;
        // the cast assumes the host is MainActivity.
        if (!ActUtils.isDestroy(fragment.activity)) {
            (fragment.activity as MainActivity).hideLoading()
            popHelper.element!!.getPopupWindow().dismiss()
        }
    }
}
