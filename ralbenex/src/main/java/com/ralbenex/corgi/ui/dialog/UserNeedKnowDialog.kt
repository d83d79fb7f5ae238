/*
 * Shows a bottom sheet at 70% of the screen height where the user picks agree or disagree, and
 * back presses or outside touches cannot close it. The Builder stores a single callback, and
 * build() configures the window and passes itself to the dialog. The dialog reads the callback
 * only when a button is clicked. A dialog recreated without a Builder dismisses itself.
 */
package com.ralbenex.corgi.ui.dialog

import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.ralbenex.corgi.R
import com.ralbenex.corgi.databinding.DialogUserNeedKnowBinding
import com.ralbenex.libs.ui.basic.BasicBindingDialogFragment

/**
 * 必要事项弹窗，如用户协议等，主要是用于展示，用户可选择同意或不同意
 */
class UserNeedKnowDialog : BasicBindingDialogFragment<DialogUserNeedKnowBinding>() {

    class Builder(val activity: FragmentActivity) {
        /**
         * One callback serves both buttons, and its Boolean is true for agree and false for
         * disagree.
         */
        var agreeListener: ((UserNeedKnowDialog, View, Boolean) -> Unit)? = null
            private set

        fun setAgreeListener(setAgreeListener: (UserNeedKnowDialog, View, Boolean) -> Unit): Builder {
            this.agreeListener = setAgreeListener
            return this
        }

        fun build(): UserNeedKnowDialog {
            val dialog = UserNeedKnowDialog()
            // Back and outside touches are both off, so the sheet stays open until the callback or
            // other code dismisses it.
            dialog.setCanceledBack(false)
                .setCanceledOnTouchOutside(false)
                .setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
                .setGravity(Gravity.BOTTOM)
                .setWidthRatio(1F)
                .setHeightRatio(0.7F)
                .setLeftTopRadius(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 20F, Resources.getSystem().displayMetrics
                    ).toInt()
                )
                .setRightTopRadius(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 20F, Resources.getSystem().displayMetrics
                    ).toInt()
                )
                .setAnimations(android.R.style.Animation_InputMethod)
            // The dialog keeps this Builder by reference and reads the callback from it on each
            // click.
            dialog.builder = this
            return dialog
        }

    }

    private lateinit var builder: Builder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!this::builder.isInitialized) {
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Neither button dismisses the dialog itself, so the callback must do it, and with no
        // callback set a click does nothing.
        binding.btnDisagree.setOnClickListener {
            builder.agreeListener?.invoke(this@UserNeedKnowDialog, view, false)
        }
        binding.btnAgree.setOnClickListener {
            builder.agreeListener?.invoke(this@UserNeedKnowDialog, view, true)
        }
    }

    /**
     * This must follow build(), because the Builder supplies the activity's fragment manager.
     */
    fun show(): UserNeedKnowDialog {
        super.show(builder.activity.supportFragmentManager, "UserNeedKnowDialog")
        return this
    }
}
