/*
 * Click handler that calls followOrNot(true) on UserDetailActivity whenever the view is tapped.
 */
package com.fendetra.corgi.activity

import android.view.View

internal class UserDetailFollowClickListener(private val activity: UserDetailActivity):(View?)->Unit{
    override fun invoke(v: View?) {
        //聊天
        activity.followOrNot(true)
    }
}
