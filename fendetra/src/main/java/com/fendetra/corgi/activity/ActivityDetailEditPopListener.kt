/*
 * Sets up the popup's actions for the shown activity: it shows or hides fl_five by the activity's
 * status, and binds each entry to opening a screen or to a delete confirmation. The click lambdas
 * read activity.mDetail when they run, so they see whatever the detail load last copied into it.
 * cancel and confirm do nothing.
 */
package com.fendetra.corgi.activity

import android.content.DialogInterface
import android.view.View
import android.widget.FrameLayout
import com.fendetra.corgi.R
import com.fendetra.corgi.dialog.CustomDialog
import com.fendetra.corgi.util.PopWindowHelper
import org.jetbrains.anko.onClick
import org.jetbrains.anko.startActivity

internal class ActivityDetailEditPopListener(private val activity: ActivityDetailActivity) : PopWindowHelper.ActionListener {

    override fun cancel() {
    }

    override fun confirm(it: View) {
    }

    override fun initView(it: View) {
        // This check has no trim(), so a padded "ended" keeps fl_five visible.
        if (activity.mDetail.status == "ended") {
            it.findViewById<FrameLayout>(R.id.fl_five).visibility = View.GONE
        } else {
            it.findViewById<FrameLayout>(R.id.fl_five).visibility = View.VISIBLE
        }
        it.findViewById<FrameLayout>(R.id.fl_zero).onClick {
            // Passes the current mDetail as "item".
            activity.startActivity<PublishActivity>("item" to activity.mDetail)
        }
        // This entry can only be tapped while fl_five is visible, which means while the status is
        // not exactly "ended".
        it.findViewById<FrameLayout>(R.id.fl_five).onClick {
            activity.startActivity<PublishUpdateActivity>("item" to activity.mDetail)
        }
        // Deletion runs only from the dialog's positive button. The negative button just dismisses
        // the dialog.
        it.findViewById<FrameLayout>(R.id.fl_ten).onClick {
            val ab = CustomDialog.Builder(activity.mContext)
            ab.setMessage("活动删除后将无法找回，确认删除吗？")
            ab.setPositiveButton("确认", DialogInterface.OnClickListener { dialog, _ ->
                activity.deleteTheActivity()
                dialog?.dismiss()
            })
            ab.setTitle("删除提示")
            ab.setNegativeButton("我再想想", DialogInterface.OnClickListener { dialog, which -> dialog?.dismiss() })
            // A new dialog is built on every tap, so nothing carries over between taps.
            ab.create().show()
        }
    }

}
