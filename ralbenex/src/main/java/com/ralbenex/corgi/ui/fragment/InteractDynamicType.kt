/*
 * Selects which list InteractDynamicFragment loads; value travels through fragment arguments.
 */
package com.ralbenex.corgi.ui.fragment

enum class InteractDynamicType(val value: Int) {
    Like(0), Comment(1)
}
