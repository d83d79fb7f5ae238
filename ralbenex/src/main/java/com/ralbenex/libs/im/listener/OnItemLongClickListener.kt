/*
 * One abstract long-press callback for a list item, given its view and position.
 */
package com.ralbenex.libs.im.listener

import android.view.View

interface OnItemLongClickListener {
    /**
     * Item的长按事件
     */
    fun onItemLongClick(view: View, position: Int): Boolean
}
