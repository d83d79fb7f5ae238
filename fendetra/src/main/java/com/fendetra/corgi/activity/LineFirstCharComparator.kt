package com.fendetra.corgi.activity

/**
 * Orders subway line names whose first character is not Chinese but the second is, such as
 * "1号线" and "9号线", by that first character.
 */
internal class LineFirstCharComparator : Comparator<String> {
    override fun compare(o1: String, o2: String): Int {
        return o1.trim()[0].compareTo(o2.trim()[0])
    }
}
