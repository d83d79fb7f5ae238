package com.fendetra.corgi.activity

/**
 * Orders line names that start with two non-Chinese characters by their leading number, so
 * "10号线" comes before "12号线"; names without a number keep text order after them.
 */
internal class LineNumberComparator : Comparator<String> {
    override fun compare(o1: String, o2: String): Int {
        val n1 = o1.trim().takeWhile { it.isDigit() }.toIntOrNull()
        val n2 = o2.trim().takeWhile { it.isDigit() }.toIntOrNull()
        if (n1 != null && n2 != null && n1 != n2) return n1.compareTo(n2)
        if (n1 != null && n2 == null) return -1
        if (n1 == null && n2 != null) return 1
        return o1.compareTo(o2)
    }
}
