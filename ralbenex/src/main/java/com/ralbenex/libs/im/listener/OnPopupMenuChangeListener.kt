/*
 * Customizes a message's popup menu. onPreMenu gets the helper, the message and the view,
 * onMenuItemClick gets the chosen item, and onDismiss, empty by default, gets the closed window.
 */
package com.ralbenex.libs.im.listener

import android.view.View
import android.widget.PopupWindow

import com.ralbenex.libs.im.widget.view.popup.PopupMenuHelper
import com.ralbenex.libs.im.widget.view.popup.PopupMenuItem

/**
 * 自定义菜单
 */
interface OnPopupMenuChangeListener<MSG> {
    fun onPreMenu(helper: PopupMenuHelper?, message: MSG, v: View?)
    fun onMenuItemClick(item: PopupMenuItem?, message: MSG): Boolean
    fun onDismiss(menu: PopupWindow?) {}
}
