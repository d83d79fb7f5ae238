/*
 * One abstract callback for a tap on a list item, given its view and position.
 */
package com.ralbenex.libs.im.listener

import android.view.View

interface OnItemClickListener {
    /**
     * Item的单击事件
     */
    fun onItemClick(view: View, position: Int)
}
