/*
 * One popup menu entry whose group id, item id and order are fixed at construction, while its
 * title and visibility can change.
 */
package com.ralbenex.libs.im.widget.view.popup

/**
 * 长按消息弹出菜单的一项，按 order 排序，不可见的不显示
 */
class PopupMenuItem(
    private val groupId: Int,
    private val itemId: Int,
    private val order: Int,
    private var title: String
) {
    var isVisible = true

    fun getGroupId() = groupId
    fun getItemId() = itemId
    fun getOrder() = order
    fun getTitle() = title

    fun setTitle(title: String) {
        this.title = title
    }
}
