/*
 * Contract for a message popup menu: it exposes a PopupMenuHelper, toggles the default items,
 * finds items or sets their visibility by id, adds items from separate fields or as a
 * PopupMenuItem, and clears the menu.
 */
package com.ralbenex.libs.im.interfaces

import com.ralbenex.libs.im.listener.OnPopupMenuChangeListener
import com.ralbenex.libs.im.widget.view.popup.PopupMenuHelper
import com.ralbenex.libs.im.widget.view.popup.PopupMenuItem

interface IPopupWindow<MSG> {
    fun getPopupMenuHelper(): PopupMenuHelper?
    fun setOnPopupMenuChangeListener(listener: OnPopupMenuChangeListener<MSG>?)

    fun showDefaultMenuItem(isShowDefault: Boolean)
    fun findItemVisible(id: Int, visible: Boolean)
    fun findItem(id: Int): PopupMenuItem?
    fun addItemMenu(groupId: Int, itemId: Int, order: Int, title: String)
    fun addItemMenu(item: PopupMenuItem)
    fun clearMenu()
}
