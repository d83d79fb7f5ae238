/*
 * Collects the items of the message long-press menu and shows the visible ones in a
 * PopupMenuWindow. initMenu must be called first: it stores the context, empties the list and
 * creates the window. setDefaultMenus, setOutsideTouchable and show do nothing until it has run.
 * Items are unique by item id, and visibility is switched per id. Each show filters and sorts the
 * items, then hands them and both listeners to the window.
 */
package com.ralbenex.libs.im.widget.view.popup

import android.content.Context
import android.view.View
import com.ralbenex.libs.im.R

/**
 * 管理消息长按菜单的菜单项并显示弹窗
 */
class PopupMenuHelper {

    private val menuItems = mutableListOf<PopupMenuItem>()
    private var popupWindow: PopupMenuWindow? = null
    private var context: Context? = null
    private var itemClickListener: PopupMenuWindow.OnItemClickListener? = null
    private var dismissListener: PopupMenuWindow.OnWindowDismissListener? = null

    fun initMenu(context: Context) {
        this.context = context
        menuItems.clear()
        popupWindow = PopupMenuWindow(context)
    }

    /**
     * 默认菜单：复制、删除、撤回、翻译、重新翻译、隐藏翻译
     */
    fun setDefaultMenus() {
        val context = context ?: return
        // Orders 1 to 6 fix the display order. Calling this again adds nothing, because each id is
        // already present.
        addItemMenu(0, R.id.libs_im_message_action_copy, 1, context.getString(R.string.libs_im_message_action_copy))
        addItemMenu(0, R.id.libs_im_message_action_delete, 2, context.getString(R.string.libs_im_message_action_delete))
        addItemMenu(0, R.id.libs_im_message_action_recall, 3, context.getString(R.string.libs_im_message_action_recall))
        addItemMenu(0, R.id.libs_im_message_action_translate, 4, context.getString(R.string.libs_im_message_action_translate))
        addItemMenu(0, R.id.libs_im_message_action_re_translate, 5, context.getString(R.string.libs_im_message_action_re_translate))
        addItemMenu(0, R.id.libs_im_message_action_hide, 6, context.getString(R.string.libs_im_message_action_hide))
    }

    fun setOutsideTouchable(touchable: Boolean) {
        popupWindow?.isOutsideTouchable = touchable
    }

    fun addItemMenu(item: PopupMenuItem) {
        // The first item with a given id wins. A later item with the same id is dropped rather
        // than replacing it.
        if (menuItems.none { it.getItemId() == item.getItemId() }) menuItems.add(item)
    }

    fun addItemMenu(groupId: Int, itemId: Int, order: Int, title: String) {
        addItemMenu(PopupMenuItem(groupId, itemId, order, title))
    }

    fun findItem(itemId: Int): PopupMenuItem? = menuItems.firstOrNull { it.getItemId() == itemId }

    fun findItemVisible(itemId: Int, visible: Boolean) {
        // Does nothing when no item has this id.
        findItem(itemId)?.isVisible = visible
    }

    fun clear() {
        menuItems.clear()
    }

    fun setOnPopupMenuItemClickListener(listener: PopupMenuWindow.OnItemClickListener?) {
        itemClickListener = listener
    }

    fun setOnPopupMenuWindowDismissListener(listener: PopupMenuWindow.OnWindowDismissListener?) {
        dismissListener = listener
    }

    fun show(parent: View, anchor: View) {
        val window = popupWindow ?: return
        // Hidden items are left out and the rest are sorted by order. sortedBy is stable, so items
        // with equal order keep the order they were added in.
        val items = menuItems.filter { it.isVisible }.sortedBy { it.getOrder() }
        if (items.isEmpty()) return
        window.setMenuItems(items)
        window.setOnItemClickListener(itemClickListener)
        window.setOnWindowDismissListener(dismissListener)
        window.show(parent, anchor)
    }
}
