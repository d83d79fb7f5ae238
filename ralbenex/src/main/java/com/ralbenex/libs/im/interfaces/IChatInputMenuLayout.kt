/*
 * Contract for the whole input menu, which holds a primary, an extend and an expression sub-layout
 * that can be read back or replaced, and which controls which of those panels is shown.
 */
package com.ralbenex.libs.im.interfaces

import com.ralbenex.libs.im.listener.OnInputMenuLayoutListener

interface IChatInputMenuLayout {
    /**
     * The getters return nullable values, so a caller must handle a sub-layout that has not been
     * set.
     */
    fun getInputMenuPrimary(): IChatInputMenuPrimaryLayout?
    fun getInputMenuExtend(): IChatInputMenuExtendLayout?
    fun getInputMenuExpression(): IChatInputMenuExpressionLayout?
    fun setInputMenuPrimaryLayout(menu: IChatInputMenuPrimaryLayout)
    fun setInputMenuExtendLayout(menu: IChatInputMenuExtendLayout)
    fun setInputMenuExpressionLayout(menu: IChatInputMenuExpressionLayout)
    fun showExtendMenu(isShow: Boolean)
    fun showExpressionMenu(isShow: Boolean)
    fun hideExtendContainer()
    fun setOnInputMenuLayoutListener(listener: OnInputMenuLayoutListener)
    fun onBackPressed(): Boolean
    fun hideSoftKeyboard()
}
