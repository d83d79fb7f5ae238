/*
 * Contract for the input menu's extend panel, where items are registered with a text or
 * string-resource name, a drawable and an item id, optionally with an order that setItemOrder can
 * change later.
 */
package com.ralbenex.libs.im.interfaces

import com.ralbenex.libs.im.listener.OnInputMenuExtendLayoutListener

interface IChatInputMenuExtendLayout {
    fun setOnInputMenuExtendLayoutListener(listener: OnInputMenuExtendLayoutListener)
    fun clearExtend()
    fun registerMenuItem(name: String, drawableRes: Int, itemId: Int)
    fun registerMenuItem(nameRes: Int, drawableRes: Int, itemId: Int)
    fun registerMenuItem(name: String, drawableRes: Int, itemId: Int, order: Int)
    fun registerMenuItem(nameRes: Int, drawableRes: Int, itemId: Int, order: Int)
    fun setItemOrder(itemId: Int, order: Int)
}
