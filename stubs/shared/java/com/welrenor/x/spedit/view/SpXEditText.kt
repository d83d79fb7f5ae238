// Stand-in for the spedit text-span library (com.welrenor.x.spedit): an EditText that keeps mention
// spans whole. After each edit it removes every BreakableSpan whose text was changed. A backspace
// right after an IntegratedBgSpan first highlights it with its bgSpan, and the next one deletes it.
package com.welrenor.x.spedit.view

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.BackgroundColorSpan
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import androidx.appcompat.widget.AppCompatEditText
import com.welrenor.x.spedit.mention.span.BreakableSpan
import com.welrenor.x.spedit.mention.span.IntegratedBgSpan

open class SpXEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (s == null) return
                for (span in s.getSpans(0, s.length, BreakableSpan::class.java)) {
                    if (span.isBreak(s)) s.removeSpan(span)
                }
            }
        })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL && deleteIntegratedSpan()) return true
        return super.onKeyDown(keyCode, event)
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        val target = super.onCreateInputConnection(outAttrs) ?: return null
        return object : InputConnectionWrapper(target, true) {
            override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
                if (beforeLength == 1 && afterLength == 0 && deleteIntegratedSpan()) return true
                return super.deleteSurroundingText(beforeLength, afterLength)
            }
        }
    }

    /** Handles a backspace at the cursor; false when no IntegratedBgSpan ends there. */
    private fun deleteIntegratedSpan(): Boolean {
        val text = text ?: return false
        val cursor = selectionStart
        if (cursor <= 0 || cursor != selectionEnd) {
            clearHighlights(text, null)
            return false
        }
        val span = text.getSpans(cursor, cursor, IntegratedBgSpan::class.java)
            .firstOrNull { text.getSpanEnd(it) == cursor }
        clearHighlights(text, span)
        if (span == null) return false
        val start = text.getSpanStart(span)
        if (!span.isShow) {
            val bg = span.bgSpan ?: BackgroundColorSpan(Color.LTGRAY).also { span.bgSpan = it }
            text.setSpan(bg, start, cursor, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            span.isShow = true
        } else {
            span.bgSpan?.let { text.removeSpan(it) }
            span.isShow = false
            text.delete(start, cursor)
        }
        return true
    }

    private fun clearHighlights(text: Editable, keep: IntegratedBgSpan?) {
        for (span in text.getSpans(0, text.length, IntegratedBgSpan::class.java)) {
            if (span === keep || !span.isShow) continue
            span.bgSpan?.let { text.removeSpan(it) }
            span.isShow = false
        }
    }
}
