/*
 * Click handler that unfollows through followOrNot(false) and then closes the popup held in the
 * shared Ref.
 */
package com.fendetra.corgi.activity

import android.view.View

import com.fendetra.library_widget.pop.PopWindowHelper

import kotlin.jvm.internal.Ref

internal class UserDetailUnfollowClickListener(private val activity: UserDetailActivity,
                                                       private val popHelper: Ref.ObjectRef<PopWindowHelper>) :(View?)->Unit{
    override fun invoke(v: View?) {
        activity.followOrNot(false)
        // Dismiss runs only when popView is non-null and showing. The unfollow call happens in
        // every case.
        if (true == popHelper.element.popView?.run { isShowing }) {
            popHelper.element.popView?.dismiss()
        }
    }
}
