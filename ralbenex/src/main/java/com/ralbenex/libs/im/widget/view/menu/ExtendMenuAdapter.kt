/*
 * Binds extend-menu items to icon-and-label rows and forwards taps. A tap first reaches the item's
 * own listener with its id, then the adapter-wide listener with the view and adapter position.
 */
package com.ralbenex.libs.im.widget.view.menu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralbenex.libs.im.databinding.LibsImItemExtendMenuBinding
import com.ralbenex.libs.im.widget.input.menu.ExtendMenuLayout

/**
 * 扩展菜单条目：图标加名称
 */
class ExtendMenuAdapter : RecyclerView.Adapter<ExtendMenuAdapter.ViewHolder>() {

    private var data: List<ExtendMenuLayout.MenuItem> = emptyList()
    private var itemClickListener: ((View, Int) -> Unit)? = null

    /**
     * 列表由调用方持有，变化后由调用方通知刷新
     */
    fun setData(data: List<ExtendMenuLayout.MenuItem>) {
        this.data = data
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (view: View, position: Int) -> Unit) {
        itemClickListener = listener
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LibsImItemExtendMenuBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        holder.binding.image.setImageResource(item.image)
        holder.binding.text.text = item.name
        holder.binding.root.setOnClickListener {
            // The position is read at click time, since rows may have moved since binding; taps on
            // a row being removed or not yet laid out give NO_POSITION and are ignored.
            val index = holder.bindingAdapterPosition
            if (index != RecyclerView.NO_POSITION) {
                // The item is the one captured at bind time, while the index passed on is the
                // current position.
                item.clickListener?.onMenuItemClick(item.id, it)
                itemClickListener?.invoke(it, index)
            }
        }
    }

    class ViewHolder(val binding: LibsImItemExtendMenuBinding) : RecyclerView.ViewHolder(binding.root)
}
