package com.fendetra.corgi.activity

import java.text.Collator
import java.util.Locale

/**
 * Orders line names that start with a Chinese character in Chinese collation order.
 */
internal class LineChineseNameComparator : Comparator<String> {
    private val collator = Collator.getInstance(Locale.CHINA)

    override fun compare(o1: String, o2: String): Int {
        return collator.compare(o1.trim(), o2.trim())
    }
}
