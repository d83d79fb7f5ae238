/*
 * Positive-button handler that sends the block request for the bean's user, then closes the popup
 * and the dialog without waiting for the reply, which goes to DragToBlackCallback.
 */
package com.fendetra.corgi.fragment

import android.content.DialogInterface
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.library_widget.pop.PopWindowHelper
import kotlin.jvm.internal.Ref

class DragToBlackDialogListener(
    private val bean: Ref.ObjectRef<ActivityBean>,
    private val popHelper: Ref.ObjectRef<PopWindowHelper>,
    private val fragment: ZanCommentListFragment
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        HttpHelper.getInstance()
            .dragToBlack(
                bean.element?.userDetail?.userId,
                DragToBlackCallback(fragment, bean)
            )
        popHelper.element!!.popupWindow.dismiss()
        dialog?.dismiss()
    }

}
