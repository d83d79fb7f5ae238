/*
 * Click handler that shows a confirmation dialog for blocking a user: confirming runs
 * DragToBlackDialogClick with the activity, and cancelling dismisses it.
 */
package com.fendetra.corgi.activity

import android.view.View

import com.fendetra.corgi.dialog.CustomDialog

class SharePopDragToBlackClick(
    private val activity: UserDetailActivtiyV2
) : (View?) -> Unit {
    override fun invoke(view: View?) {
        val builder = CustomDialog.Builder(activity.mContext)
        builder.setMessage("拉黑后他将无法看到你及你发布的活动，你和他的聊天信息也将被永久删除，确认要拉黑？")
        builder.setPositiveButton("拉黑", DragToBlackDialogClick(activity))

        //设置标题
        builder.setTitle("拉黑")
        builder.setNegativeButton("取消", DismissDialogClickListener())

        // The dialog is created and shown only after its message, title and both buttons are set.
        builder.create().show()

    }

}
