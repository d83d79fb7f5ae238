/*
 * A focusable popup window that lists menu items in a vertical RecyclerView, one title per row,
 * with the row icon and the header hidden. setMenuItems replaces the rows, and the two listener
 * setters store callbacks. show measures the content and places it centred under an anchor. A row
 * tap first reports the item to the click listener and then dismisses the window, which in turn
 * fires the dismiss listener.
 */
package com.ralbenex.libs.im.widget.view.popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralbenex.libs.im.databinding.LibsImItemPopupMenuWindowBinding
import com.ralbenex.libs.im.databinding.LibsImLayoutPopupMenuWindowBinding

/**
 * 菜单弹窗：一列菜单项，点击后回调并关闭
 */
class PopupMenuWindow(context: Context) : PopupWindow(context) {

    private val binding = LibsImLayoutPopupMenuWindowBinding.inflate(LayoutInflater.from(context))
    private val items = mutableListOf<PopupMenuItem>()
    private var itemClickListener: OnItemClickListener? = null
    private var windowDismissListener: OnWindowDismissListener? = null

    private val adapter = object : RecyclerView.Adapter<ItemHolder>() {
        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder =
            ItemHolder(LibsImItemPopupMenuWindowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            val item = items[position]
            holder.binding.iconAction.visibility = View.GONE
            holder.binding.textAction.text = item.getTitle()
            // The Boolean returned by the click callback is ignored; the window closes after every
            // tap.
            holder.binding.root.setOnClickListener {
                itemClickListener?.onMenuItemClick(item)
                dismiss()
            }
        }
    }

    init {
        contentView = binding.root
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding.listMenu.layoutManager = LinearLayoutManager(context)
        binding.listMenu.adapter = adapter
        binding.textTitle.visibility = View.GONE
        // Every dismissal, including the one after a row tap, reaches the dismiss listener with
        // this window as its argument.
        super.setOnDismissListener { windowDismissListener?.onDismiss(this) }
    }

    fun setMenuItems(menuItems: List<PopupMenuItem>) {
        items.clear()
        items.addAll(menuItems)
        // The whole list is replaced, so every row is redrawn.
        adapter.notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
    }

    fun setOnWindowDismissListener(listener: OnWindowDismissListener?) {
        windowDismissListener = listener
    }

    /**
     * 显示在锚点视图的下方并水平居中
     */
    fun show(parent: View, anchor: View) {
        // The popup is not on screen yet, so it is measured without constraints to learn its width
        // before the position is worked out.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        // Centres the popup over the anchor. An anchor at x 100 with width 200 and a popup width
        // of 120 gives 100 + 40 = 140. A popup wider than the anchor gets a smaller x and extends
        // past both sides.
        val x = location[0] + (anchor.width - contentView.measuredWidth) / 2
        val y = location[1] + anchor.height
        showAtLocation(parent, Gravity.NO_GRAVITY, x, y)
    }

    private class ItemHolder(val binding: LibsImItemPopupMenuWindowBinding) : RecyclerView.ViewHolder(binding.root)

    interface OnItemClickListener {
        fun onMenuItemClick(item: PopupMenuItem?): Boolean
    }

    interface OnWindowDismissListener {
        fun onDismiss(menu: PopupWindow?)
    }
}
