/*
 * Models an @-mention of a user that renders itself as styled, optionally clickable text and can
 * later tell whether that text was edited. The spannableString and spannableStringFull getters
 * build "@name" with a foreground color span, attach the object itself as a span over the same
 * range, and append a space outside that range. Because the mention is its own span, isBreak can
 * find its range in any edited Spannable and compare the text there with the display text. Each
 * getter call replaces the stored styleSpan, so isBreak can remove only the color span from the
 * latest build.
 */
package me.welrenor.spcharedittool.data

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import com.welrenor.x.spedit.mention.span.BreakableSpan
import com.welrenor.x.spedit.mention.span.IntegratedBgSpan

class MentionUser : BreakableSpan, DataSpan, IntegratedBgSpan {

    val name: String
    var id: String
    var type: Int = 0

    var itemClickListener: ItemClickListener? = null

    /**
     * Color span from the most recent getter call; isBreak removes it from the text and then sets
     * this field to null once the mention is broken.
     */
    private var styleSpan: Any? = null

    override var isShow: Boolean = false
    override var bgSpan: BackgroundColorSpan? = null

    val spannableString: Spannable
        get() {

            // Type 0 gets one color and every other value gets the other, so type 2 renders the
            // same as type 1.
            if (type == 0) {
                styleSpan = ForegroundColorSpan(Color.parseColor("#FFB436"))
            } else
                styleSpan = ForegroundColorSpan(Color.parseColor("#FFFFFF"))

            val spannableString = SpannableString(displayText)
            if (itemClickListener != null) {
                // The click span is added only when a listener is set, and it reads this mention's
                // id when the click happens.
                spannableString.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        itemClickListener?.clickId(this@MentionUser.id)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = false
                    }
                }, 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            spannableString.setSpan(styleSpan, 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(this, 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            return SpannableStringBuilder().append(spannableString).append(" ")
        }

    val spannableStringFull: Spannable
        get() {

            // Unlike spannableString, this always uses the type 0 color and never adds a click
            // span.
            styleSpan = ForegroundColorSpan(Color.parseColor("#FFB436"))
            val spannableString = SpannableString(displayText)

            spannableString.setSpan(styleSpan, 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(this, 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            return SpannableStringBuilder().append(spannableString).append(" ")
        }

    constructor(name: String, id: String, type: Int, itemClickListener: ItemClickListener? = null) {
        this.name = name
        this.id = id
        this.type = type
        this.itemClickListener = itemClickListener
    }

    private val displayText: CharSequence
        get() = "@$name"

    private val realContentText: CharSequence
        get() = "@[$name,$id]"

    /**
     * Serializes as "@[name,id]"; for example, name Ann and id 7 give "@[Ann,7]".
     */
    override fun toString(): String {
        return "@[$name,$id]"
    }

    override fun isBreak(spannable: Spannable): Boolean {
        val spanStart = spannable.getSpanStart(this)
        val spanEnd = spannable.getSpanEnd(this)
        var isbreak = false
        // If this span is not attached to the spannable, both ends are -1, so the mention never
        // counts as broken. For example, "@Ann" edited to "@An" no longer equals displayText and
        // counts as broken.
        if (spanStart >= 0 && spanEnd >= 0) {
            isbreak = spannable.subSequence(spanStart, spanEnd).toString() != displayText
        }

        if (isbreak) {
            //如果断开了可以设置没有span,然后修正
            if (styleSpan != null) {
                spannable.removeSpan(styleSpan)
                styleSpan = null
            }
        }
        return isbreak
    }


}
