/*
 * Click handler that posts an OpenChatEvent carrying the owner's current mUserBean on the RxBus.
 */
package com.fendetra.corgi.activity

import android.view.View
import com.fendetra.commonmodule.event.OpenChatEvent
import com.eightbitlab.rxbus.Bus

class RelationChatClick(private val owner: UserDetailActivtiyV2) : (View?) -> Unit {
    override fun invoke(view: View?) {
        Bus.send(OpenChatEvent(owner.mUserBean))
    }
}
