/*
 * Asks the user to confirm blocking in a dialog when a view is clicked. Confirming calls
 * dragToBlack on the activity and closes the dialog, while cancelling only closes it.
 */
package com.fendetra.corgi.activity

import android.content.DialogInterface
import android.view.View

import com.fendetra.corgi.dialog.CustomDialog

class DragToBlackClick(private val activity: ActivityDetailActivity) : (View?) -> Unit {

    override operator fun invoke(v: View?) {
        val builder = CustomDialog.Builder(activity.mContext)
        builder.setMessage("拉黑后他将无法看到你及你发布的活动，你和他的聊天信息也将被永久删除，确认要拉黑？")
        // dragToBlack runs only from this button, after the user has seen the warning set above.
        builder.setPositiveButton("拉黑") { dialog, which ->
            activity.dragToBlack()
            dialog?.dismiss()
        }
        builder.setTitle("拉黑")
        builder.setNegativeButton("取消", DialogInterface.OnClickListener { dialog, _ ->
            dialog?.dismiss()
        })
        builder.create().show()
    }

}
