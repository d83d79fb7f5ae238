/*
 * Shows a bottom popup built from pop_add_tags with confirm and cancel buttons. onCreate wires
 * each button to call its optional listener and then dismiss the popup.
 */
package com.fendetra.library_widget.pop

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import com.fendetra.library_widget.R
import com.lxj.xpopup.core.BottomPopupView

@SuppressLint("ViewConstructor")
class AddLikeWeightPopup(
    context: Context,
    var mConfirmListener: View.OnClickListener?,
    var mCancelListener: View.OnClickListener?
) :
    BottomPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.pop_add_tags
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // A null listener is skipped, but the popup still closes.
            mConfirmListener?.onClick(it)
            dismiss()
        }

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            mCancelListener?.onClick(it)
            dismiss()
        }
    }
}
