/*
 * Deletes an activity item through getDelActivity on click and handles the answer according to
 * which constructor built the listener. The focus-feed and comment-list constructors each set one
 * fragment field and pass the result to DeleteActivityCallback. With neither field set, the
 * primary constructor's detail fragment gets an inline callback. That callback posts
 * DeleteImageEvent(0), finishes the activity, and in onFinish hides loading and dismisses the
 * shared popup.
 */
package com.fendetra.corgi.fragment

import android.view.View
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.event.DeleteImageEvent
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.activity.MainActivity
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.library_widget.pop.PopWindowHelper
import com.eightbitlab.rxbus.Bus
import kotlin.jvm.internal.Ref

class DeleteActivityClickListener(
    private val fragment: ActivityImageDetailFragment?,
    private val bean: ActivityBean,
    private val popHelper: Ref.ObjectRef<PopWindowHelper>
) : View.OnClickListener {
    /**
     * Each secondary constructor sets one of these, and the primary constructor sets neither; both
     * null means the detail-fragment path.
     */
    private var focusFragment: CorgiFocusFragment? = null
    private var listFragment: ZanCommentListFragment? = null
    /**
     * Set only for the comment-list path, where it is passed to the callback with !!.
     */
    private var holderBean: Ref.ObjectRef<ActivityBean>? = null

    /**
     * For the "关注" feed: loading shown here is hidden in DeleteActivityCallback.onFinish; the host
     * activity must be a MainActivity for the cast.
     */
    constructor(fragment: CorgiFocusFragment, bean: ActivityBean,
                popHelper: Ref.ObjectRef<PopWindowHelper>) : this(null, bean, popHelper) {
        focusFragment = fragment
    }

    /**
     * For the comment list: deletes by item.id, while the callback later removes the bean from the
     * holder.
     */
    constructor(
        fragment: ZanCommentListFragment,
        item: ActivityBean,
        bean: Ref.ObjectRef<ActivityBean>,
        popHelper: Ref.ObjectRef<PopWindowHelper>
    ) : this(null, item, popHelper) {
        listFragment = fragment
        holderBean = bean
    }

    override fun onClick(v: View?) {
        // The focus path is checked first and returns, so the paths below are not also taken.
        focusFragment?.let { fragment ->
            (fragment.activity as MainActivity).showLoading()
            HttpHelper.getInstance().getDelActivity(bean.id.toString(), DeleteActivityCallback(fragment, popHelper))
            return
        }
        listFragment?.let { fragment ->
            if (fragment.activity != null && !fragment.activity!!.isFinishing) {
                (fragment.activity as BaseActivity).showLoading()
                HttpHelper.getInstance().getDelActivity(
                    bean.id.toString(),
                    DeleteActivityCallback(fragment, holderBean!!, popHelper)
                )
            }
            return
        }
        // Reaching this line means the primary constructor was used, so fragment is expected to be
        // non-null.
        val fragment = fragment!!
        fragment.mActivity?.showLoading()
        HttpHelper.getInstance().getDelActivity(bean.id.toString(),
            object : MyBaseHttpRequestCallback<SimpleResponse>() {
                override fun onLogicSuccess(t: SimpleResponse?) {
                    super.onLogicSuccess(t)
                    Bus.send(DeleteImageEvent(0))
                    fragment.mActivity?.finish()
                }

                override fun onFailure(errorCode: Int, msg: String?) {
                    super.onFailure(errorCode, msg)
                }

                override fun onFinish() {
                    super.onFinish()
                    // onFinish runs after onLogicSuccess may already have called finish(), so the
                    // UI is touched only while the activity is not destroyed.
                    if (!ActUtils.isDestroy(fragment.mActivity!!)) {
                        fragment.mActivity?.hideLoading()
                        popHelper.element.popupWindow.dismiss()
                    }
                }
            })
    }
}
