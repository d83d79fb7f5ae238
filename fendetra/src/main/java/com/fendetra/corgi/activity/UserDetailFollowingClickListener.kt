/*
 * Click handler that opens the activity's range popup through showRangePop and ignores the clicked
 * view.
 */
package com.fendetra.corgi.activity

import android.view.View

internal class UserDetailFollowingClickListener(private val activity: UserDetailActivity):(View?)->Unit {
    override fun invoke(v: View?) {
        activity .showRangePop()
    }
}
