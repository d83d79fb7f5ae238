/*
 * Builds an "@name" mention for the span editing library. getSpannableString colours the text,
 * makes it clickable only when a listener is set, and attaches this object as a span over the same
 * range so the library can later call isBreak on it. When an edit turns the covered text into
 * anything other than "@name", isBreak reports the break and removes the colour span once.
 * toString gives a bracketed name-and-id form.
 */
package com.ralbenex.corgi.module.basic.extensions.dynamic

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import com.welrenor.x.spedit.mention.span.BreakableSpan
import com.welrenor.x.spedit.mention.span.IntegratedBgSpan

/**
 * The click handler reads id when it is tapped, so changing id later also changes what spans
 * already built will report.
 */
class MentionUser(
    var id: String,
    val name: String,
    val color: MentionColor = MentionColor.Primary,
    var itemClickListener: OnItemClickListener? = null
) : BreakableSpan, IntegratedBgSpan {

    /**
     * 文字颜色样式
     */
    private var styleSpan: Any? = null

    override var isShow: Boolean = false

    /**
     * 显示的背景色
     */
    override var bgSpan: BackgroundColorSpan? = null

    /**
     * Each call makes a new colour span and stores it in styleSpan, replacing the old one, so
     * isBreak can only remove the colour of the most recently built string.
     */
    fun getSpannableString(): Spannable {
        val sp = SpannableString(getDisplayText())

        /**
         * 根据颜色设置文字样式
         */
        styleSpan = when (color) {
            MentionColor.White -> ForegroundColorSpan(Color.parseColor("#FFFFFF"))
            MentionColor.Primary -> ForegroundColorSpan(Color.parseColor("#FFB436"))
        }

        // Only clickable when a listener was given.
        if (itemClickListener != null) {
            sp.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    itemClickListener?.clickUser(this@MentionUser.id)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // ClickableSpan underlines by default.
                    ds.isUnderlineText = false
                }
            }, 0, sp.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        //必须写上，否则BreakableSpan不会工作
        sp.setSpan(styleSpan!!, 0, sp.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Attaching this object lets the span library find it and call isBreak.
        sp.setSpan(this, 0, sp.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // The trailing space sits outside all three spans, which cover only the "@name" range.
        val sb = SpannableStringBuilder()
            .append(sp)
            .append(" ")

        return sb
    }

    /**
     * 显示的文字
     */
    private fun getDisplayText(): CharSequence {
        return "@$name"
    }

    override fun toString(): String {
        // For example, name "a" and id "7" give "@[a,7]".
        return "@[$name,$id]"
    }

    override fun isBreak(spannable: Spannable): Boolean {
        val start = spannable.getSpanStart(this)
        val end = spannable.getSpanEnd(this)
        // A detached span (start or end is -1) never counts as broken. An edited "@name" does, and
        // then loses its color.
        val result = start >= 0 && end >= 0 && spannable.subSequence(start, end).toString() != getDisplayText()
        //有断开的情况要css清空
        if (result && styleSpan != null) {
            // styleSpan is cleared after removal, so a later break check does not try to remove it
            // again.
            spannable.removeSpan(styleSpan)
            styleSpan = null
        }
        return result
    }
}
