/*
 * One abstract callback for a tap on an extend-menu item, given its id and view.
 */
package com.ralbenex.libs.im.listener

import android.view.View

interface OnInputMenuExtendLayoutListener {
    /**
     * 拓展菜单Item点击事件
     */
    fun onMenuItemClick(itemId: Int, view: View)
}
