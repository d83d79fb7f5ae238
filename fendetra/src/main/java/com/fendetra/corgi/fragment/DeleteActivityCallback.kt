package com.fendetra.corgi.fragment

import com.fendetra.commonmodule.event.DeleteImageEvent
import com.fendetra.commonmodule.http.MyBaseHttpRequestCallback
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.corgi.activity.MainActivity
import com.fendetra.corgi.bean.response.SimpleResponse
import com.fendetra.library_widget.pop.PopWindowHelper
import com.eightbitlab.rxbus.Bus

import kotlin.jvm.internal.Ref

class DeleteActivityCallback(private val fragment: CorgiFocusFragment,
                             private val popHelper: Ref.ObjectRef<PopWindowHelper>) : MyBaseHttpRequestCallback<SimpleResponse>() {

    override fun onLogicSuccess(t: SimpleResponse?) {
        super.onLogicSuccess(t)
        // Removes the item the more-menu was opened for by equality, not index, so the whole list
        // is redrawn afterwards.
        fragment.mData!!.remove(fragment.mMoreBean!!)
        Bus.send(DeleteImageEvent(0))
        fragment.mAdapter!!.notifyDataSetChanged()
    }

    override fun onFailure(errorCode: Int, msg: String?) {
        super.onFailure(errorCode, msg)
    }

    override fun onFinish() {
        super.onFinish()
        // Hides the loading shown by DeleteActivityClickListener and closes the popup; kept in
        // onFinish rather than the success path.
        if (!ActUtils.isDestroy(fragment.activity)) {
            (fragment.activity as MainActivity).hideLoading()
            popHelper.element.popupWindow.dismiss()
        }
    }

}
