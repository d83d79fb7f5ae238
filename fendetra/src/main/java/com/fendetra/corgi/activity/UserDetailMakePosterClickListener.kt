/*
 * Click handler that starts SaveSpecialActivity from the activity's mContext with no extras.
 */
package com.fendetra.corgi.activity

import android.content.Intent
import android.view.View

internal class UserDetailMakePosterClickListener(private val activity: UserDetailActivity) :(View?)->Unit{
    override fun invoke(v: View?) {
        activity.startActivity(Intent(activity.mContext,SaveSpecialActivity::class.java))
    }
}
