/*
 * Click handler that calls showRangePop on the owner activity.
 */
package com.fendetra.corgi.activity

import android.view.View

class RelationRangeClick(private val owner: UserDetailActivtiyV2) : (View?) -> Unit {
    override fun invoke(view: View?) {
        owner.showRangePop()
    }
}
