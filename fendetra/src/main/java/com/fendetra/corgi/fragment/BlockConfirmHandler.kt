/*
 * Shows a confirmation dialog when invoked as a view click handler. Its positive button runs
 * BlockOkListener and its negative button runs BlockCancelListener, and both receive the same id
 * and popup references.
 */
package com.fendetra.corgi.fragment

import android.view.View
import com.fendetra.corgi.dialog.CustomDialog
import com.fendetra.library_widget.pop.PopWindowHelper
import kotlin.jvm.internal.Ref

internal class BlockConfirmHandler(
        private val fragment: NormalActivityFragment,
        private val id: Ref.ObjectRef<String>,
        private val popHelper: Ref.ObjectRef<PopWindowHelper>
) : (View?) -> Unit {

    /**
     * The references are passed on without being read here, so each listener sees their contents
     * when its button is pressed.
     */
    override fun invoke(view: View?) {
        val builder = CustomDialog.Builder(fragment.activity)
        builder.setMessage("拉黑后他将无法看到你及你发布的活动，你和他的聊天信息也将被永久删除，确认要拉黑？")
        builder.setPositiveButton("拉黑", BlockOkListener(fragment, id, popHelper))
        builder.setTitle("拉黑")
        builder.setNegativeButton("取消", BlockCancelListener(popHelper))
        builder.create().show()
    }
}
