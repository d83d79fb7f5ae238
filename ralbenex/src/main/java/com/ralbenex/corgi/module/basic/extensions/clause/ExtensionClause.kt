/*
 * Builds the agreement line in two styles. Each function appends plain text and two tappable
 * segments into one SpannableStringBuilder. It records each segment's start offset before
 * appending, then spans from there to the new end. A tap looks up IPublicPageProvider through
 * TheRouter and opens the user agreement or the privacy policy as a titled web page. If no
 * provider is found, the tap does nothing. LinkMovementMethod has to be set, or the ClickableSpans
 * never receive taps.
 */
package com.ralbenex.corgi.module.basic.extensions.clause

import android.content.res.Resources
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.therouter.TheRouter
import com.ralbenex.corgi.module.basic.R
import com.ralbenex.corgi.module.basic.provider.IPublicPageProvider

/**
 * Colours both links with the primary colour, and the leading phrase keeps the TextView's own
 * style.
 */
fun TextView.clauseByGuider() {
    this.movementMethod = LinkMovementMethod.getInstance();
    val text = SpannableStringBuilder()
    text.append("我已阅读并同意")
    var color = ContextCompat.getColor(this.context, R.color.module_basic_color_primary)
    val span = ForegroundColorSpan(color)
    // The start is taken before appending, so the spans cover exactly the link text: here 7 to 11.
    val tp1 = text.length
    val userClause = object : ClickableSpan() {
        override fun onClick(widget: View) {
            (TheRouter.get(IPublicPageProvider::class.java))?.start2Web("用户协议", "https://www.app-site.example/agreement")
        }
    }
    text.append("用户协议")
    // INCLUSIVE_EXCLUSIVE means the following append of "和" stays outside the link and its colour.
    text.setSpan(userClause, tp1, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    text.setSpan(span, tp1, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    text.append("和")
    color = ContextCompat.getColor(this.context, R.color.module_basic_color_primary)
    val span1 = ForegroundColorSpan(color)
    val tp2 = text.length
    val privacyClause = object : ClickableSpan() {
        override fun onClick(widget: View) {
            (TheRouter.get(IPublicPageProvider::class.java))?.start2Web("隐私政策", "https://www.app-site.example/privacy")
        }
    }
    text.append("隐私政策")
    text.setSpan(privacyClause, tp2, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    text.setSpan(span1, tp2, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    // SpannedString gives the view an immutable copy of the text and its spans.
    setText(SpannedString(text))
}


/**
 * Uses 12sp for the connecting text, and 13sp in dark grey for both links.
 */
fun TextView.clauseByPhoneLogin() {
    this.movementMethod = LinkMovementMethod.getInstance();
    val text = SpannableStringBuilder()
    // Sizes use the system display metrics, not the view's context, and are truncated to whole
    // pixels. At density 3 and font scale 1, 12sp becomes 36px.
    var size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, Resources.getSystem().displayMetrics).toInt()
    var span = AbsoluteSizeSpan(size)
    var tp1 = text.length
    text.append("我已阅读并同意可基的 ")
    text.setSpan(span, tp1, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

    size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13f, Resources.getSystem().displayMetrics).toInt()
    span = AbsoluteSizeSpan(size)
    // tp1 and tp2 both equal the current end, 11, so the size and colour spans start where "用户协议"
    // begins and end at 15.
    tp1 = text.length

    var color = ContextCompat.getColor(this.context, R.color.module_basic_black_333)
    var span1 = ForegroundColorSpan(color)
    var tp2 = text.length
    val userClause = object : ClickableSpan() {
        override fun onClick(widget: View) {
            (TheRouter.get(IPublicPageProvider::class.java))?.start2Web("用户协议", "https://www.app-site.example/agreement")
        }
    }
    text.append("用户协议")
    text.setSpan(userClause, tp2, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    text.setSpan(span1, tp2, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    // The 13sp span is attached only after the link is appended, so it covers the same range as
    // the colour.
    text.setSpan(span, tp1, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

    size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, Resources.getSystem().displayMetrics).toInt()
    span = AbsoluteSizeSpan(size)
    tp1 = text.length
    text.append(" 和 ")

    // " 和 " covers 15 to 18 at 12sp. Its spaces separate it from both links.
    text.setSpan(span, tp1, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

    size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13f, Resources.getSystem().displayMetrics).toInt()
    span = AbsoluteSizeSpan(size)
    tp1 = text.length

    color = ContextCompat.getColor(this.context, R.color.module_basic_black_333)
    span1 = ForegroundColorSpan(color)
    tp2 = text.length
    val privacyClause = object : ClickableSpan() {
        override fun onClick(widget: View) {
            (TheRouter.get(IPublicPageProvider::class.java))?.start2Web("隐私政策", "https://www.app-site.example/privacy")
        }
    }
    text.append("隐私政策")
    text.setSpan(privacyClause, tp2, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    text.setSpan(span1, tp2, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    // The privacy link covers 18 to 22 with the click, colour and 13sp spans together.
    text.setSpan(span, tp1, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

    setText(SpannedString(text))
}
