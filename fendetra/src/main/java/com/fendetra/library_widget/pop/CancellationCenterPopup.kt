/*
 * Builds a centered dialog with a title, up to two optional tip lines, and confirm and cancel
 * buttons whose labels the caller supplies. Constructor text is copied into fields, with null
 * turned into an empty string. onCreate pushes those fields into the layout only once, so changes
 * made to them afterwards are not shown. Each button calls its listener, if one is set, and then
 * dismisses the dialog.
 */
package com.fendetra.library_widget.pop

import android.content.Context
import android.view.View
import android.widget.TextView
import com.fendetra.library_widget.R
import com.lxj.xpopup.core.CenterPopupView

/**
 * 取消 居中 pop 带有 标题 带有 两条 描述
 */
class CancellationCenterPopup(
    context: Context,
    title: String?,
    tip1: String?,
    tip2: String?,
    confirmText: String?,
    cancelText: String?,
    var mConfirmListener: View.OnClickListener?,
    var mCancelListener: View.OnClickListener?
) :
    CenterPopupView(context) {

    /**
     * A null title becomes an empty string, so the title view is simply blank.
     */
    private var mTitle: String = title ?: ""
    private var mTip1: String = tip1 ?: ""
    var mTip2: String = tip2 ?: ""
    var mConfirmText: String = confirmText ?: ""
    var mCancelText: String = cancelText ?: ""


    override fun getImplLayoutId(): Int {
        return R.layout.pop_cancellation_center
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<TextView>(R.id.tv_title).text = mTitle

        // An empty tip hides its row with GONE, so the row takes no space. For example, a null
        // tip1 becomes "" and its row collapses.
        if (mTip1.isEmpty()) {
            findViewById<TextView>(R.id.tv_tip1).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_tip1).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_tip1).text = mTip1
        }

        if (mTip2.isEmpty()) {
            findViewById<TextView>(R.id.tv_tip2).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_tip2).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_tip2).text = mTip2
        }


        findViewById<TextView>(R.id.tv_confirm).text = mConfirmText
        findViewById<TextView>(R.id.tv_cancel).text = mCancelText

        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            mConfirmListener?.onClick(it)
            dismiss()
        }

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            mCancelListener?.onClick(it)
            dismiss()
        }
    }
}
