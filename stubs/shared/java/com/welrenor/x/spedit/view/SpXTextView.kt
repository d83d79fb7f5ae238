// Stand-in for the spedit text-span library (com.welrenor.x.spedit): a TextView for text holding
// mention spans; it shows the spans as the platform TextView does.
package com.welrenor.x.spedit.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

open class SpXTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr)
