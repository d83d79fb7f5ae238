// Stand-in for the spedit text-span library (com.welrenor.x.spedit): a span that SpXEditText drops once
// the text it covers has been edited.
package com.welrenor.x.spedit.mention.span

import android.text.Spannable

interface BreakableSpan {
    /** True when the covered text no longer matches what the span was made for. */
    fun isBreak(spannable: Spannable): Boolean
}
