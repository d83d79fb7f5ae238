/*
 * Shows a confirm/cancel tips dialog configured through a nested Builder. Callers set text, sizes
 * and listeners on the Builder, then build() creates the fragment, applies window styling on the
 * base class and stores itself in the fragment. The dialog reads everything back from that Builder
 * when its view is created, so a TipsDialog only works when it comes from build(). Button clicks
 * go to the optional listeners, falling back to dismissing.
 */
package com.ralbenex.corgi.widget.dialog

import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.ralbenex.corgi.widget.R
import com.ralbenex.corgi.widget.databinding.CorgiWidgetDialogTipsBinding
import com.ralbenex.libs.ui.basic.BasicBindingDialogFragment

/**
 * 提示窗口
 */
class TipsDialog : BasicBindingDialogFragment<CorgiWidgetDialogTipsBinding>() {

    /**
     * Set only by Builder.build(). It is not saved in the fragment's state, so a fragment
     * recreated by the system has no builder.
     */
    private lateinit var builder: Builder

    /**
     * A system-recreated instance has no builder to render from, so it dismisses itself instead of
     * showing an empty dialog.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!this::builder.isInitialized) {
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Guards the recreated case, where dismiss() from onCreate is still pending and the
        // builder is still unset.
        if (!this::builder.isInitialized) {
            return
        }

        // A null value keeps whatever text the layout already defines.
        builder.getTitle()?.let {
            binding.textTitle.text = it
        }

        builder.getContent()?.let {
            binding.textContent.text = it
        }

        builder.getButtonCancelText()?.let {
            binding.btnCancel.text = it
        }

        builder.getButtonConfirmText()?.let {
            binding.btnConfirm.text = it
        }

        // Zero (the default) keeps the layout's text size. Other values go through
        // TextView.setTextSize, which reads them as sp.
        if (builder.getContentSize() > 0f) {
            binding.textContent.textSize = builder.getContentSize()
        }
        binding.textContent.gravity = builder.getContentGravity()

        // Null or empty text hides the button. An empty string is still assigned above, but the
        // button is then gone.
        binding.btnCancel.visibility =
            if (builder.getButtonCancelText().isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.btnConfirm.visibility =
            if (builder.getButtonConfirmText().isNullOrEmpty()) View.GONE else View.VISIBLE

        // A listener replaces the default behaviour, so it must call dismiss() itself if the
        // dialog should close.
        binding.btnCancel.setOnClickListener {
            builder.getCancelListener()
                ?.invoke(this, view)
                ?: run { dismiss() }
        }
        binding.btnConfirm.setOnClickListener {
            builder.getConfirmListener()
                ?.invoke(this, view)
                ?: run { dismiss() }
        }
    }

    /**
     * Throws if builder was never set, so call this only on an instance returned by build().
     */
    fun show(): TipsDialog {
        super.show(builder.getActivity().supportFragmentManager, "TipsDialog")
        return this
    }

    /**
     * Holds every setting the dialog needs. All setters return this so calls can be chained,
     * ending in build().
     */
    class Builder(private val activity: FragmentActivity) {
        /**
         * Bottom is the default placement; center() is the only way to change it.
         */
        private var gravity: Int = Gravity.BOTTOM
        private var contentSize: Float = 0f
        private var contentGravity: Int = Gravity.CENTER
        private var canceledBack: Boolean = true
        private var canceledOnTouchOutside: Boolean = true
        private var title: String? = null
        private var content: String? = null
        private var buttonCancelText: String? = null
        private var buttonConfirmText: String? = null
        private var cancelListener: ((TipsDialog, View) -> Unit)? = null
        private var confirmListener: ((TipsDialog, View) -> Unit)? = null

        fun getActivity() = activity

        fun getGravity() = gravity
        fun getContentSize() = contentSize
        fun getContentGravity() = contentGravity
        fun getCanceledBack() = canceledBack
        fun getCanceledOnTouchOutside() = canceledOnTouchOutside

        fun getTitle() = title
        fun getContent() = content
        fun getButtonCancelText() = buttonCancelText
        fun getButtonConfirmText() = buttonConfirmText
        fun getCancelListener() = cancelListener
        fun getConfirmListener() = confirmListener


        fun center() = apply {
            this.gravity = Gravity.CENTER
        }

        fun setCanceledBack(canceledBack: Boolean) = apply {
            this.canceledBack = canceledBack
        }

        fun setCanceledOnTouchOutside(canceledOnTouchOutside: Boolean) = apply {
            this.canceledOnTouchOutside = canceledOnTouchOutside
        }

        fun setTitle(title: String) = apply {
            this.title = title
        }

        fun setContent(content: String) = apply {
            this.content = content
        }

        fun setContentSize(size: Float) = apply {
            this.contentSize = size
        }

        fun setContentGravity(gravity: Int) = apply {
            this.contentGravity = gravity
        }

        fun setButtonCancelText(text: String) = apply {
            this.buttonCancelText = text
        }

        fun setButtonConfirmText(text: String) = apply {
            this.buttonConfirmText = text
        }

        fun setCancelListener(listener: (TipsDialog, View) -> Unit) = apply {
            this.cancelListener = listener
        }

        fun setConfirmListener(listener: (TipsDialog, View) -> Unit) = apply {
            this.confirmListener = listener
        }

        /**
         * Creates the fragment, styles it through the base class setters, and hands over this
         * builder last, before any lifecycle callback can read it.
         */
        fun build(): TipsDialog {
            val dialog = TipsDialog()
            dialog.setCanceledBack(canceledBack)
                .setCanceledOnTouchOutside(canceledOnTouchOutside)
                .setBackgroundColor(ContextCompat.getColor(activity, R.color.corgi_widget_white))
                .setAnimations(android.R.style.Animation_InputMethod)
                .setGravity(gravity)
            // A centered dialog takes 80% width with all corners rounded. Any other gravity takes
            // full width with only the top corners rounded. For example, 20 dp at density 2.75
            // gives 55 px.
            if (gravity == Gravity.CENTER) {
                dialog.setWidthRatio(0.8f)
                    .setRadius(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics
                        ).toInt()
                    )
            } else {
                dialog.setWidthRatio(1.0f)
                    .setLeftTopRadius(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics
                        ).toInt()
                    )
                    .setRightTopRadius(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics
                        ).toInt()
                    )
            }
            dialog.builder = this
            return dialog
        }
    }
}
