/*
 * Builds and shows a prompt dialog with a title, content and up to two buttons. The nested Builder
 * collects the texts, the content size and gravity, the placement and the click callbacks. build()
 * then sets up the base fragment's window (cancel rules, white background, animation, position,
 * width, corner radius) and hands itself to the new dialog. The dialog keeps that Builder and
 * reads it in onViewCreated, so build() must come before show(). A recreated dialog that has no
 * Builder dismisses itself, and a button without a callback just dismisses.
 */
package com.ralbenex.corgi.ui.dialog

import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import com.ralbenex.corgi.R
import com.ralbenex.corgi.databinding.DialogTipsBinding
import com.ralbenex.libs.ui.basic.BasicBindingDialogFragment

/**
 * 提示弹窗
 */
class TipsDialog : BasicBindingDialogFragment<DialogTipsBinding>() {

    /**
     * Outside code can read the values but change them only through the chained setters, which
     * each return this.
     */
    class Builder(val activity: FragmentActivity) {

        /**
         * Only BOTTOM or CENTER can be set, and build() picks the window shape from it.
         */
        var gravity = Gravity.BOTTOM
            private set
        var contentGravity = Gravity.CENTER
            private set

        var title: String? = null
            private set
        var content: String? = null
            private set
        /**
         * At zero or below the layout's own size is kept, because onViewCreated applies only
         * values above 0F.
         */
        var contentSize = 0F //内容大小，单位：sp
            private set
        var buttonCancelText: String? = null
            private set
        var buttonConfirmText: String? = null
            private set
        /**
         * Once a listener is set, its button no longer dismisses on its own, so the listener gets
         * the dialog in order to call dismiss().
         */
        var cancelListener: ((TipsDialog, View) -> Unit)? = null
            private set
        var confirmListener: ((TipsDialog, View) -> Unit)? = null
            private set

        fun center(): Builder {
            gravity = Gravity.CENTER
            return this
        }

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun setContent(content: String): Builder {
            this.content = content
            return this
        }

        fun setContentSize(size: Float): Builder {
            this.contentSize = size
            return this
        }

        fun setContentGravity(gravity: Int): Builder {
            this.contentGravity = gravity
            return this
        }

        fun setButtonCancelText(text: String): Builder {
            this.buttonCancelText = text
            return this
        }

        fun setButtonConfirmText(text: String): Builder {
            this.buttonConfirmText = text
            return this
        }

        fun setCancelListener(listener: (TipsDialog, View) -> Unit): Builder {
            this.cancelListener = listener
            return this
        }

        fun setConfirmListener(listener: (TipsDialog, View) -> Unit): Builder {
            this.confirmListener = listener
            return this
        }

        fun build(): TipsDialog {
            val dialog = TipsDialog()
            dialog.setCanceledBack(true)
                .setCanceledOnTouchOutside(true)
                .setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
                .setAnimations(android.R.style.Animation_InputMethod)
                .setGravity(gravity)
            // Centered gives a card at 80% of the width with all corners at 20dp. At density 3.0,
            // applyDimension gives 60F, so the radius is 60 px.
            if (gravity == Gravity.CENTER) {
                dialog.setWidthRatio(0.8F)
                    .setRadius(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 20F, Resources.getSystem().displayMetrics
                        ).toInt()
                    )
            } else {
                // Bottom placement gives full width with only the top two corners rounded.
                dialog.setWidthRatio(1F)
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
            }
            // The dialog holds this same Builder, so setters called after build() still apply
            // until the view is created.
            dialog.builder = this
            return dialog
        }
    }

    /**
     * It is not saved in the instance state, so it stays unset when the system recreates the
     * fragment through its no-argument constructor.
     */
    private lateinit var builder: Builder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a Builder there is nothing to show, so the dialog closes itself.
        if (!this::builder.isInitialized) {
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reading an unset lateinit property throws, so the views are left untouched when no
        // Builder was given.
        if (!this::builder.isInitialized) {
            return
        }

        //标题
        builder.title?.let { binding.textTitle.setText(it) }

        //内容
        builder.content?.let { binding.textContent.setText(it) }
        // setTextSize(Float) reads the value as sp, so 16F gives 16sp.
        if (builder.contentSize > 0F) {
            binding.textContent.setTextSize(builder.contentSize)
        }
        binding.textContent.gravity = builder.contentGravity

        //操作按钮
        builder.buttonCancelText?.let { binding.btnCancel.setText(it) }
        builder.buttonConfirmText?.let { binding.btnConfirm.setText(it) }
        // A null or empty text hides its button, so a Builder with no button texts shows no
        // buttons.
        binding.btnCancel.isVisible = builder.buttonCancelText.isNullOrEmpty().not()
        binding.btnConfirm.isVisible = builder.buttonConfirmText.isNullOrEmpty().not()
        // The listener gets the dialog's root view from onViewCreated, not the clicked button.
        binding.btnCancel.setOnClickListener {
            val listener = builder.cancelListener
            if (listener != null) {
                listener.invoke(this@TipsDialog, view)
            } else {
                dismiss()
            }
        }
        binding.btnConfirm.setOnClickListener {
            val listener = builder.confirmListener
            if (listener != null) {
                listener.invoke(this@TipsDialog, view)
            } else {
                dismiss()
            }
        }
    }

    /**
     * This needs a dialog made by build(), since the Builder's activity supplies the fragment
     * manager; the tag is fixed.
     */
    fun show(): TipsDialog {
        super.show(builder.activity.supportFragmentManager, "TipsDialog")
        return this
    }
}
