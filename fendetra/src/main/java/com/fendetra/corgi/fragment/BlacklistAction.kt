/*
 * Shows a block confirmation dialog when invoked as a view click handler. Confirming calls the
 * fragment's dragToBlack for the current id and closes both the popup window and the dialog.
 * Cancelling closes only the popup window and the dialog.
 */
package com.fendetra.corgi.fragment

import android.content.DialogInterface
import android.view.View
import com.fendetra.corgi.dialog.CustomDialog
import com.fendetra.library_widget.pop.PopWindowHelper
import kotlin.jvm.internal.Ref

/**
 * The id and popup helper come in as Ref.ObjectRef boxes, so element is read when the dialog
 * button is pressed. A value reassigned after construction is therefore still the one used.
 */
internal class BlacklistAction(private val fragment: CorgiFocusFragment,
                               private val id: Ref.ObjectRef<String>,
                               private val popHelper: Ref.ObjectRef<PopWindowHelper>) :
        Function1<View?, Unit> {
    override fun invoke(view: View?) {
        val dialog = CustomDialog.Builder(fragment.activity).apply {
            setMessage("拉黑后他将无法看到你及你发布的活动，你和他的聊天信息也将被永久删除，确认要拉黑？")
            setPositiveButton("拉黑", object : DialogInterface.OnClickListener {
                override fun onClick(dialogInterface: DialogInterface?, which: Int) {
                    // The fragment must still be attached when confirm is tapped, because activity
                    // is force-unwrapped here.
                    fragment.dragToBlack(id.element, fragment.activity!!)
                    popHelper.element.popupWindow.dismiss()
                    dialogInterface?.dismiss()
                }

            })
            setTitle("拉黑")
            setNegativeButton("取消", object : DialogInterface.OnClickListener {
                override fun onClick(dialogInterface: DialogInterface?, which: Int) {
                    popHelper.element.popupWindow.dismiss()
                    dialogInterface?.dismiss()
                }
            })
        }.create()
        dialog.show()
    }

}
