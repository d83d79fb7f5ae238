/*
 * Picks how BarLineAdapter binds a row; only SEARCH is handled there.
 */
package com.ralbenex.corgi.adapter

enum class BarLineForm {
    SEARCH, NEAR
}
