/*
 * Click listener that starts deleting an activity. It shows the host's loading indicator and sends
 * a delete request for the bean's id, and the result goes to DeleteMoreCallback along with the
 * fragment and popup reference.
 */
package com.fendetra.corgi.fragment

import android.view.View
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.corgi.activity.MainActivity
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.library_widget.pop.PopWindowHelper
import kotlin.jvm.internal.Ref

class DelActivityClickListener constructor (
        private val fragment: NormalActivityFragment,
        private val bean: ActivityBean,
        private val popHelper: Ref.ObjectRef<PopWindowHelper>
) : View.OnClickListener {
    /**
     * The host activity must be a MainActivity, or the cast throws.
     */
    override fun onClick(v: View?) {
        (fragment.activity as MainActivity).showLoading()
        HttpHelper.getInstance().getDelActivity(bean.id.toString(), DeleteMoreCallback(fragment, popHelper))
    }
}
