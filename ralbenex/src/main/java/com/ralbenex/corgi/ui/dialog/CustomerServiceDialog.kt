/*
 * Shows a centered customer-service dialog with two buttons: one copies a fixed support ID to the
 * clipboard and shows a toast, the other closes the dialog. Callers must create it through
 * Builder.build, which styles the dialog and stores the builder. show then uses that builder's
 * activity to attach the fragment.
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
import com.ralbenex.corgi.databinding.DialogCustomerServiceBinding
import com.ralbenex.libs.ui.basic.BasicBindingDialogFragment
import com.ralbenex.libs.util.toast

/**
 * 联系客服对话框
 */
class CustomerServiceDialog : BasicBindingDialogFragment<DialogCustomerServiceBinding>() {

    private lateinit var builder: Builder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog not made by Builder.build has no builder and is closed at once. This includes
        // one the fragment manager re-creates with the no-arg constructor.
        if (!this::builder.isInitialized) {
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val clipboardManager = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        binding.btnCopyWechat.setOnClickListener {
            clipboardManager.setPrimaryClip(ClipData.newPlainText(null, "support-example"))
            context?.let { ctx -> ctx.toast("复制成功") }
        }
        binding.btnConfirm.setOnClickListener {
            dismiss()
        }
    }

    fun show() = apply {
        super.show(builder.activity.supportFragmentManager, "CustomerServiceDialog")
    }

    class Builder(val activity: FragmentActivity) {
        fun build(): CustomerServiceDialog {
            val dialog = CustomerServiceDialog()
            // The 20dp radius is converted with the system display metrics and truncated. A
            // density of 2.75 gives 55 px and a density of 1.5 gives 30 px.
            dialog.setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
                .setGravity(Gravity.CENTER)
                .setWidthRatio(0.8f)
                .setHeightRatio(0f)
                .setRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics).toInt())
                .setAnimations(android.R.style.Animation_InputMethod)
            dialog.builder = this
            return dialog
        }
    }
}
