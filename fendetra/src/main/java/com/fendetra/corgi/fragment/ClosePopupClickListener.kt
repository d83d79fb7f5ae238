/*
 * Click handler, written as a Kotlin function type, that dismisses whichever popup the shared
 * holder references at click time.
 */
package com.fendetra.corgi.fragment

import android.view.View

import com.fendetra.library_widget.pop.PopWindowHelper

import kotlin.jvm.internal.Ref

class ClosePopupClickListener(private val popHelper: Ref.ObjectRef<PopWindowHelper>) : (View?) -> Unit {

    override fun invoke(view: View?) {
        popHelper.element.popupWindow.dismiss()
    }

}
