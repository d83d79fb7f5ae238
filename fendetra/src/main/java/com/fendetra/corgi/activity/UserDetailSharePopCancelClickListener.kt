/*
 * Click handler that dismisses the share popup held in a shared Ref. It reads element at click
 * time, so it uses a helper that was assigned after this listener was built.
 */
package com.fendetra.corgi.activity

import android.view.View

import com.fendetra.library_widget.pop.PopWindowHelper

import kotlin.jvm.internal.Ref

internal class UserDetailSharePopCancelClickListener(private val popHelper: Ref.ObjectRef<PopWindowHelper> ) :(View?)->Unit{
    override fun invoke(v: View?) {
        popHelper.element.popView.dismiss()
    }

}
