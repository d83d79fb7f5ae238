/*
 * Shows a withdrawal result in a centered dialog: the seller id and order id from ResWithdrawInfo,
 * each with a button that copies the shown text to the system clipboard and confirms with a toast.
 * Builder collects the activity, the info and an optional confirm callback. build() styles the
 * dialog and attaches the builder, and show() adds it to the activity's fragment manager. A dialog
 * without an attached builder dismisses itself.
 */
package com.ralbenex.corgi.ui.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.ralbenex.corgi.R
import com.ralbenex.corgi.databinding.DialogWithdrawResultBinding
import com.ralbenex.corgi.http.entity.ResWithdrawInfo
import com.ralbenex.libs.ui.basic.BasicBindingDialogFragment
import com.ralbenex.libs.util.toast

class WithdrawResultDialog : BasicBindingDialogFragment<DialogWithdrawResultBinding>() {

    private lateinit var builder: Builder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // builder is set only by Builder.build(), so a fragment the system recreates without it
        // closes right away.
        if (!this::builder.isInitialized) {
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!this::builder.isInitialized) return
        // One clipboard manager is fetched here and shared by both copy listeners.
        val manager = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // With no info set, both text views keep their text from the layout.
        builder.withdrawInfo?.let {
            binding.textWechatNo.text = it.sellerId
            binding.textWithdrawCode.text = it.orderId
        }
        // Copies the text currently shown rather than the entity field, so the clipboard matches
        // what the user sees.
        binding.textCopyWechatNo.setOnClickListener {
            manager.setPrimaryClip(
                ClipData.newPlainText(
                    null, binding.textWechatNo.text
                )
            )
            toast(builder.activity, "微信号复制成功")
        }
        binding.textCopyWithdrawCode.setOnClickListener {
            manager.setPrimaryClip(
                ClipData.newPlainText(
                    null, binding.textWithdrawCode.text
                )
            )
            toast(builder.activity, "提现码复制成功")
        }
        binding.btnConfirm.setOnClickListener {
            // invoke returns Unit, which is never null, so dismiss() runs only when no listener
            // was set. A given listener receives the dialog and must close it itself.
            builder.confirmListener?.invoke(this) ?: dismiss()
        }
    }

    fun show(): WithdrawResultDialog {
        super.show(builder.activity.supportFragmentManager, "WithdrawResultDialog")
        return this
    }

    class Builder(
        val activity: FragmentActivity,
    ) {

        /**
         * Optional; when it is left null, onViewCreated fills no text.
         */
        var withdrawInfo: ResWithdrawInfo? = null
            private set

        var confirmListener: ((WithdrawResultDialog) -> Unit)? = null
            private set

        fun setInfo(info: ResWithdrawInfo): Builder {
            this.withdrawInfo = info
            return this
        }

        fun setConfirmListener(listener: (WithdrawResultDialog) -> Unit): Builder {
            this.confirmListener = listener
            return this
        }

        /**
         * Centered at 0.8 of the screen width, with 20dp corners on all sides converted to pixels
         * through system display metrics.
         */
        fun build(): WithdrawResultDialog {
            val dialog = WithdrawResultDialog()
            dialog.setCanceledBack(true)
                .setCanceledOnTouchOutside(true)
                .setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
                .setAnimations(android.R.style.Animation_InputMethod)
                .setGravity(Gravity.CENTER)
                .setWidthRatio(0.8f)
                .setRadius(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 20.0f, Resources.getSystem().displayMetrics
                    ).toInt()
                )
            // Linking the builder is what lets onCreate and onViewCreated proceed.
            dialog.builder = this
            return dialog
        }
    }
}
