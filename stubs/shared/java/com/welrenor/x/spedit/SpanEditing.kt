// Stand-in for the spedit text-span library (com.welrenor.x.spedit): inserting spanned text into an editor.
package com.welrenor.x.spedit

import android.text.Editable
import android.text.Selection

/**
 * Puts text (with its spans) in place of the editable's selection, or at its end when it has no
 * selection, and leaves the cursor after the inserted text.
 */
fun insertSpannableString(editable: Editable, text: CharSequence) {
    var start = Selection.getSelectionStart(editable)
    var end = Selection.getSelectionEnd(editable)
    if (start < 0 || end < 0) {
        start = editable.length
        end = start
    } else if (end < start) {
        val t = start
        start = end
        end = t
    }
    editable.replace(start, end, text)
    Selection.setSelection(editable, start + text.length)
}
