/*
 * Maps two evaluation directions to the fixed integer codes 0 and 1.
 */
package com.ralbenex.corgi.ui.fragment

enum class InteractEvaluateType(val value: Int) {
    ToMe(0), ToHim(1)
}
