/*
 * Click handler that calls followOrNot(false) on the owner activity, then closes the shared popup
 * if it exists and is showing.
 */
package com.fendetra.corgi.activity

import android.view.View
import com.fendetra.library_widget.pop.PopWindowHelper
import kotlin.jvm.internal.Ref

class RangePopFollowDismissClick(
    private val owner: UserDetailActivtiyV2,
    private val popHelper: Ref.ObjectRef<PopWindowHelper>
) : (View?) -> Unit {
    override fun invoke(view: View?) {
        // Runs before the popup check, so it happens even when the popup is already closed.
        owner.followOrNot(false)
        if (popHelper.element.popView != null && popHelper.element.popView!!.isShowing) {
            popHelper.element.popView!!.dismiss()
        }
    }
}
