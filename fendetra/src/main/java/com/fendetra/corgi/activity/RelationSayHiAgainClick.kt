/*
 * Click handler that calls sayHi on the owner activity.
 */
package com.fendetra.corgi.activity

import android.view.View

class RelationSayHiAgainClick(private val owner: UserDetailActivtiyV2) : (View?) -> Unit {
    override fun invoke(view: View?) {
        owner.sayHi()
    }
}
