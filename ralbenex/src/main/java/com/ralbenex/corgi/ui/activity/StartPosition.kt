/*
 * Gives each start position a fixed integer value from zero to three.
 */
package com.ralbenex.corgi.ui.activity

enum class StartPosition(val value: Int) {
    BeFollow(0),
    BeLike(1),
    BeComment(2),
    BeEvaluate(3)
}
