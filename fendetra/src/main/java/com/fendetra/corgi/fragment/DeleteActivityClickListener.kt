package com.fendetra.corgi.fragment

import android.view.View
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.event.DeleteImageEvent
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.corgi.bean.response.SimpleResponse
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.library_widget.pop.PopWindowHelper
import com.eightbitlab.rxbus.Bus
import kotlin.jvm.internal.Ref

class DeleteActivityClickListener(
    private val fragment: ActivityImageDetailFragment,
    private val bean: ActivityBean,
    private val popHelper: Ref.ObjectRef<PopWindowHelper>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Loading is shown before the request starts. onFinish hides it and closes the popup
        // whether the delete succeeded or failed.
        fragment.mActivity?.showLoading()
        HttpHelper.getInstance().getDelActivity(bean.id.toString(),
            object : MyBaseHttpRequestCallback<SimpleResponse>() {
                override fun onLogicSuccess(t: SimpleResponse?) {
                    super.onLogicSuccess(t)
                    // Subscribers are notified before this screen finishes.
                    Bus.send(DeleteImageEvent(0))
                    fragment.mActivity?.finish()
                }

                override fun onFailure(errorCode: Int, msg: String?) {
                    super.onFailure(errorCode, msg)
                }

                override fun onFinish() {
                    super.onFinish()
                    // Cleanup runs only while the activity is alive. The !! throws if mActivity is
                    // already null.
                    if (!ActUtils.isDestroy(fragment.mActivity!!)) {
                        fragment.mActivity?.hideLoading()
                        popHelper.element.popupWindow.dismiss()
                    }
                }
            })
    }
}
