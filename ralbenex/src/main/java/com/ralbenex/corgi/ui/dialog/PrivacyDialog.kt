/*
 * A modal consent dialog showing agreement text with two tappable links, each of which opens an
 * in-app web page. The back key and outside touches cannot close it, so the user has to use
 * confirm or cancel. Each button calls the callback stored in the Builder, or just dismisses if
 * none is set. The builder is kept by reference and read at click time, so a listener set after
 * build() still applies.
 */
package com.ralbenex.corgi.ui.dialog

import android.content.res.Resources
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.ralbenex.corgi.R
import com.ralbenex.corgi.databinding.DialogPrivacyBinding
import com.ralbenex.corgi.ui.activity.WebActivity
import com.ralbenex.libs.ui.basic.BasicBindingDialogFragment

class PrivacyDialog : BasicBindingDialogFragment<DialogPrivacyBinding>() {

    /**
     * Assigned only in Builder.build(). It is left unset when the system recreates the fragment.
     */
    private lateinit var builder: Builder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Recreated by the system without a builder: nothing to show
        if (::builder.isInitialized.not()) {
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Removal is only queued by dismiss in onCreate; skip setup until then
        if (::builder.isInitialized.not()) {
            // Without this return, reading builder.activity below would throw
            // UninitializedPropertyAccessException.
            return
        }

        binding.textTitle.text = "用户协议和隐私政策"

        // ClickableSpan only receives taps when the TextView has LinkMovementMethod. Without it
        // the links would not respond.
        binding.textContent.movementMethod = LinkMovementMethod.getInstance()
        binding.textContent.text = SpannedString(SpannableStringBuilder().apply {
            append("请您务必审慎阅读，充分理解服务协议和隐私政策各条款，包括但不限于：为了向您提供即时通讯、内容分享等服务，我们需要收集你的设备信息等个人信息。您可以在设置中查看、变更、删除个人信息。")
            append("\n\n您可阅读")

            val linkColor = ForegroundColorSpan(ContextCompat.getColor(builder.activity, R.color.color_primary))
            // start is taken before the append so the spans cover exactly the link text. For
            // example, if length is N, the 6-character link occupies N to N+6.
            var start = length
            val userAgreement = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WebActivity.start("用户协议", "https://www.app.example/agreement")
                }
            }
            append("《用户协议》")
            // INCLUSIVE_EXCLUSIVE leaves the text appended at the end, here "和", outside the link
            // and colour spans.
            setSpan(userAgreement, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            setSpan(linkColor, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            append("和")

            // A separate span object is needed because setSpan on an object already attached moves
            // it. Reusing linkColor would take the colour off the first link.
            val privacyLinkColor = ForegroundColorSpan(ContextCompat.getColor(builder.activity, R.color.color_primary))
            start = length
            val privacyClause = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WebActivity.start("隐私政策", "https://www.app.example/privacy")
                }
            }
            append("《隐私政策》")
            setSpan(privacyClause, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            setSpan(privacyLinkColor, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            append("\n\n如您同意，请点击同意。")
        })

        binding.btnConfirm.text = "同意"
        binding.textCancel.text = "暂不使用"

        // The invoke returns Unit, which is never null, so dismiss runs only when no listener is
        // set. A supplied listener must close the dialog itself.
        binding.btnConfirm.setOnClickListener {
            builder.confirmListener
                ?.invoke(this, view)
                ?: dismiss()
        }

        binding.textCancel.setOnClickListener {
            builder.cancelListener
                ?.invoke(this, view)
                ?: dismiss()
        }
    }

    fun show(): PrivacyDialog {
        super.show(builder.activity.supportFragmentManager, "PrivacyDialog")
        return this
    }

    class Builder(val activity: FragmentActivity) {

        var confirmListener: ((dialog: PrivacyDialog, view: View) -> Unit)? = null
            /**
             * The private setter means the chained setters below are the only way to change it.
             */
            private set

        var cancelListener: ((dialog: PrivacyDialog, view: View) -> Unit)? = null
            private set

        fun setConfirmListener(setConfirmListener: ((dialog: PrivacyDialog, view: View) -> Unit)): Builder {
            this.confirmListener = setConfirmListener
            return this
        }

        fun setCancelListener(setCancelListener: ((dialog: PrivacyDialog, view: View) -> Unit)): Builder {
            this.cancelListener = setCancelListener
            return this
        }

        fun build(): PrivacyDialog {
            return PrivacyDialog().apply {
                // Centred at 80% of the width, with 20 dp rounded corners converted using the
                // system display density. For example, at density 3.0 that gives 60 px, and toInt
                // truncates any fraction.
                this.setCanceledBack(false)
                    .setCanceledOnTouchOutside(false)
                    .setBackgroundColor(ContextCompat.getColor(this@Builder.activity, R.color.white))
                    .setAnimations(android.R.style.Animation_InputMethod)
                    .setGravity(Gravity.CENTER)
                    .setWidthRatio(0.8f)
                    .setRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics).toInt())

                this.builder = this@Builder
            }
        }
    }
}
