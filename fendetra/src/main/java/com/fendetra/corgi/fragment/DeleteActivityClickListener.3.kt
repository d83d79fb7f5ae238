package com.fendetra.corgi.fragment

import android.view.View
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.library_widget.pop.PopWindowHelper
import kotlin.jvm.internal.Ref

class DeleteActivityClickListener(
    private val fragment: ZanCommentListFragment,
    private val item: ActivityBean,
    private val bean: Ref.ObjectRef<ActivityBean>,
    private val popHelper: Ref.ObjectRef<PopWindowHelper>
) : View.OnClickListener {
    /**
     * With no activity, or a finishing one, the click does nothing: no loading and no request.
     */
    override fun onClick(v: View?) {
        if (fragment.activity != null && !fragment.activity!!.isFinishing) {
            (fragment.activity as BaseActivity).showLoading()
            // Deletes by item.id, while the callback later removes the bean from the holder.
            HttpHelper.getInstance().getDelActivity(
                item.id.toString(),
                DeleteActivityCallback(fragment, bean, popHelper)
            )
        }

    }

}
