/*
 * Click handler that, on each call, builds a confirmation dialog whose positive button hands the
 * activity to its blacklist listener and whose negative button only dismisses.
 */
package com.fendetra.corgi.activity

import android.view.View
import com.fendetra.corgi.dialog.CustomDialog

// Asks the user to confirm before blacklisting the shown user
class BlacklistConfirmClick(private val activity: UserDetailActivity) : (View?) -> Unit {
    /**
     * The clicked view is never read, so a null view behaves the same.
     */
    override fun invoke(view: View?) {
        val builder = CustomDialog.Builder(activity.mContext)
        builder.setMessage("拉黑后他将无法看到你及你发布的活动，你和他的聊天信息也将被永久删除，确认要拉黑？")
        builder.setPositiveButton("拉黑", UserDetailDragToBlackConfirmClickListener(activity))
        builder.setTitle("拉黑")
        builder.setNegativeButton("取消", DismissDialogClick())
        // A new dialog is built on every click, and none is kept between clicks.
        builder.create().show()
    }
}
