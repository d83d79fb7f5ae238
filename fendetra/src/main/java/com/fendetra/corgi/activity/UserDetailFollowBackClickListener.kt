/*
 * Click handler that calls followOrNot(true) on the activity, the same call the follow button
 * makes.
 */
package com.fendetra.corgi.activity

import android.view.View

internal class UserDetailFollowBackClickListener(private val activity:UserDetailActivity):(View?)->Unit{
    override fun invoke(v: View?) {
        activity.followOrNot(true)
    }
}
