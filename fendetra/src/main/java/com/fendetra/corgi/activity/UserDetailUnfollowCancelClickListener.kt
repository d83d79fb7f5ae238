/*
 * Click handler that closes the unfollow popup and does not unfollow.
 */
package com.fendetra.corgi.activity

import android.view.View

import com.fendetra.library_widget.pop.PopWindowHelper

import kotlin.jvm.internal.Ref

internal class UserDetailUnfollowCancelClickListener(private val popHelper: Ref.ObjectRef<PopWindowHelper>) :(View?)->Unit {
    override fun invoke(v: View?) {
        // popView may be null, so dismiss runs only when popView exists and is showing.
        if (true == popHelper.element.popView?.run { isShowing }) {
            popHelper.element.popView?.dismiss()
        }
    }
}
