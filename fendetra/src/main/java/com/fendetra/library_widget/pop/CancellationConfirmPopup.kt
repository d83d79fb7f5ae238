/*
 * Builds a bottom sheet that confirms a cancellation: a title, up to three tip lines and two
 * labelled buttons. Nullable constructor text becomes an empty string in fields that onCreate
 * copies into the pop_cancellation layout. Clicking either button calls its listener when one is
 * set and then dismisses the sheet.
 */
package com.fendetra.library_widget.pop

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import com.fendetra.library_widget.R
import com.lxj.xpopup.core.BottomPopupView

@SuppressLint("ViewConstructor")
class CancellationConfirmPopup(
    context: Context,
    title: String?,
    tip1: String?,
    tip2: String?,
    tip3: String,
    confirmText: String?,
    cancelText: String?,
    var mConfirmListener: View.OnClickListener?,
    var mCancelListener: View.OnClickListener?
) :
    BottomPopupView(context) {

    private var mTitle: String = title ?: ""
    private var mTip1: String = tip1 ?: ""
    var mTip2: String = tip2 ?: ""
    /**
     * tip3 is a non-null parameter, so it needs no empty-string fallback.
     */
    var mTip3: String = tip3
    var mConfirmText: String = confirmText ?: ""
    var mCancelText: String = cancelText ?: ""

    override fun getImplLayoutId(): Int {
        return R.layout.pop_cancellation
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<TextView>(R.id.tv_title).text = mTitle
        // tip1 is always set, even when empty; only tip2 and tip3 depend on their content.
        findViewById<TextView>(R.id.tv_tip1).text = mTip1

        if (mTip2.isEmpty()) {
            findViewById<TextView>(R.id.tv_tip2).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_tip2).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_tip2).text = mTip2
        }

        // Unlike tip2, tip3 is only ever made visible here. When it is empty, its visibility stays
        // as the layout declares.
        if (mTip3.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_tip3).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_tip3).text = mTip3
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
