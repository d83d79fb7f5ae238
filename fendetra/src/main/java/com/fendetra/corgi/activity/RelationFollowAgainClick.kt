/*
 * Click handler that calls followOrNot(true) on the owner activity.
 */
package com.fendetra.corgi.activity

import android.view.View

class RelationFollowAgainClick(private val owner: UserDetailActivtiyV2) : (View?) -> Unit {
    override fun invoke(view: View?) {
        owner.followOrNot(true)
    }
}
