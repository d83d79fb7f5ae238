// Stand-in for the spedit text-span library (com.welrenor.x.spedit): a span deleted as one piece. The
// first backspace at its end shows bgSpan over it (isShow), the second deletes the whole span.
package com.welrenor.x.spedit.mention.span

import android.text.style.BackgroundColorSpan

interface IntegratedBgSpan {
    var isShow: Boolean
    var bgSpan: BackgroundColorSpan?
}
