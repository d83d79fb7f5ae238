/*
 * Reports expression-panel taps as an untyped, nullable value; delete taps default to doing
 * nothing.
 */
package com.ralbenex.libs.im.listener

interface OnInputMenuExpressionLayoutListener {
    fun onExpressionClicked(expression: Any?)
    fun onDeleteImageClicked() {}
}
