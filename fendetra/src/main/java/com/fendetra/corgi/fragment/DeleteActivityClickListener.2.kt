package com.fendetra.corgi.fragment

import android.view.View

import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.corgi.activity.MainActivity
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.library_widget.pop.PopWindowHelper

import kotlin.jvm.internal.Ref

class DeleteActivityClickListener(private val fragment: CorgiFocusFragment, private val bean: ActivityBean,
                                  private val popHelper: Ref.ObjectRef<PopWindowHelper>) : View.OnClickListener {
    /**
     * Loading shown here is hidden in DeleteActivityCallback.onFinish; the host activity must be a
     * MainActivity for the cast.
     */
    override fun onClick(v: View?) {
        (fragment.activity as MainActivity).showLoading()
        HttpHelper.getInstance().getDelActivity(bean.id.toString(), DeleteActivityCallback(fragment, popHelper))
    }

}
