/*
 * Closes the popup held in the shared reference when invoked; it reads the reference at call time
 * and ignores the view.
 */
package com.fendetra.module_map.fragment

import android.view.View
import com.fendetra.commonmodule.util.PersonPopWindowHelper
import kotlin.jvm.internal.Ref

internal class PersonPopDismissListener(private val popHelper: Ref.ObjectRef<PersonPopWindowHelper>) :
    Function1<View?, Unit> {
    override fun invoke(view: View?) {
        popHelper.element.getPopView().dismiss()
    }

}
