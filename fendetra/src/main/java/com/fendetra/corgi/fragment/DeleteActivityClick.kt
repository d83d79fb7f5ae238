/*
 * Click handler that asks for confirmation in a custom dialog before deleting the activity. The
 * positive button calls back into the fragment's delete method through DeleteConfirmListener, and
 * the negative button only closes the dialog.
 */
package com.fendetra.corgi.fragment

import android.view.View
import com.fendetra.corgi.dialog.CustomDialog

internal class DeleteActivityClick(private val fragment: NormalActivityFragment) : (View?) -> Unit {
    override fun invoke(it: View?) {
        CustomDialog.Builder(fragment.mActivity).apply {
            setMessage("活动删除后将无法找回，确认删除吗？")
            setPositiveButton("确认", DeleteConfirmListener(fragment))
            setTitle("删除提示")
            setNegativeButton("我再想想", DeleteCancelListener())
        }.also{
            // The builder is fully configured inside apply before the dialog is created and shown.
            it.create().show()
        }
    }
}
