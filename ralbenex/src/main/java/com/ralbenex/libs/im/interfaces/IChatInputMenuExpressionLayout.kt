/*
 * Contract for the input menu's expression panel: expression groups are added one at a time or as
 * a list and removed by position, a listener receives its events, and the tab can be shown or
 * hidden.
 */
package com.ralbenex.libs.im.interfaces

import com.ralbenex.libs.im.listener.OnInputMenuExpressionLayoutListener
import com.ralbenex.libs.im.widget.view.expression.ExpressionGroup

interface IChatInputMenuExpressionLayout {
    fun addExpressionGroup(group: ExpressionGroup)
    fun addExpressionGroup(groups: List<ExpressionGroup>)
    fun removeExpressionGroup(position: Int)
    fun setOnInputMenuExpressionLayoutListener(listener: OnInputMenuExpressionLayoutListener)
    fun setTabVisibility(isVisible: Boolean)
}
