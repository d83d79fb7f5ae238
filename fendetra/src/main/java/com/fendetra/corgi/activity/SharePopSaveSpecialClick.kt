/*
 * Click handler that starts SaveSpecialActivity from the owner's context with no extras.
 */
package com.fendetra.corgi.activity

import android.content.Intent
import android.view.View

class SharePopSaveSpecialClick(private val owner: UserDetailActivtiyV2) : (View?) -> Unit {
    override fun invoke(view: View?) {
        owner.startActivity(Intent(owner.mContext, SaveSpecialActivity::class.java))
    }
}
