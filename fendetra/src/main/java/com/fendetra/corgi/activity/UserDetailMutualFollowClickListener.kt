/*
 * Click handler that calls showRangePop on UserDetailActivity and ignores the view.
 */
package com.fendetra.corgi.activity

import android.view.View

internal class UserDetailMutualFollowClickListener(private val activity:UserDetailActivity):(View?)->Unit {
    override fun invoke(v: View?) {
        activity.showRangePop()
    }
}
