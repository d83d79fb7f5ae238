/*
 * Click handler that closes the popup of the shared PopWindowHelper, read from its holder at click
 * time.
 */
package com.fendetra.corgi.activity

import android.view.View
import com.fendetra.library_widget.pop.PopWindowHelper
import kotlin.jvm.internal.Ref

class SharePopDismissClick(private val popHelper: Ref.ObjectRef<PopWindowHelper>) : (View?) -> Unit {
    override fun invoke(view: View?) {
        popHelper.element.popView!!.dismiss()
    }
}
