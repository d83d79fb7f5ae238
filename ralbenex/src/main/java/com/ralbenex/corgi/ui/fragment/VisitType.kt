/*
 * Two list kinds, whose Int values are stored in fragment argument bundles.
 */
package com.ralbenex.corgi.ui.fragment

enum class VisitType(val value: Int) {
    Visitors(0),
    Visited(1)
}
