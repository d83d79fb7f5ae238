/*
 * Closes the popup held in the shared Ref when its cancel area is tapped.
 */
package com.fendetra.corgi.fragment

import android.view.View
import com.fendetra.library_widget.pop.PopWindowHelper
import kotlin.jvm.internal.Ref

internal class DelPopDismissListener(
  val popHelper: Ref.ObjectRef<PopWindowHelper>,
) : (View?) -> Unit {
  override operator fun invoke(v: View?) {
    popHelper.element.popupWindow.dismiss()
  }
}
