/*
 * Click callback that asks for confirmation before blocking a user. It builds a dialog on the
 * fragment's activity whose positive button runs DragToBlackDialogListener and whose negative
 * button runs CancelDialogListener, and both share the same popup ref.
 */
package com.fendetra.corgi.fragment

import android.view.View
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.corgi.dialog.CustomDialog
import com.fendetra.library_widget.pop.PopWindowHelper
import kotlin.jvm.internal.Ref

internal class DragToBlackClick(
    private val fragment: ZanCommentListFragment,
    private val bean: Ref.ObjectRef<ActivityBean>,
    private val popHelper: Ref.ObjectRef<PopWindowHelper>
) : (View?) -> Unit {
    override fun invoke(view: View?) {
        val builder: CustomDialog.Builder =
            CustomDialog.Builder(fragment.activity)
        builder.setMessage("拉黑后他将无法看到你及你发布的活动，你和他的聊天信息也将被永久删除，确认要拉黑？")
        builder.setPositiveButton(
            "拉黑",
            DragToBlackDialogListener(bean, popHelper, fragment)
        )
        builder.setTitle("拉黑")

        builder.setNegativeButton(
            "取消",
            CancelDialogListener(popHelper)
        )

        // The popup stays open behind the dialog until one of its buttons is pressed.
        builder.create().show()
    }

}
