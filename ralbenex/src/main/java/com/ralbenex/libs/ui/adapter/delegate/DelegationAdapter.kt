/*
 * Presents one list made of header items, then data items, then footer items, and any section may
 * hold null. getItem maps an adapter position into the right section by subtracting the sizes of
 * the sections before it. The data methods convert between data and adapter positions so that the
 * narrowest notify call is used. The header and footer setters keep at most one item each.
 */
package com.ralbenex.libs.ui.adapter.delegate

/**
 * 条目依次为：头部条目、数据条目、尾部条目。位置参数都是适配器中的位置。
 */
class DelegationAdapter : AbsDelegationAdapter() {

    private val headerItems = mutableListOf<Any?>()
    private val dataItems = mutableListOf<Any?>()
    private val footerItems = mutableListOf<Any?>()

    override fun getItemCount(): Int = headerItems.size + dataItems.size + footerItems.size

    /**
     * A position at or past headers + data goes to the footer, and a position beyond all three
     * throws from the list access.
     */
    override fun getItem(position: Int): Any? = when {
        position < headerItems.size -> headerItems[position]
        position < headerItems.size + dataItems.size -> dataItems[position - headerItems.size]
        else -> footerItems[position - headerItems.size - dataItems.size]
    }

    fun setHeaderItem(item: Any?) {
        headerItems.clear()
        headerItems.add(item)
        notifyDataSetChanged()
    }

    fun clearHeader() {
        headerItems.clear()
        notifyDataSetChanged()
    }

    fun setFooterItem(item: Any?) {
        footerItems.clear()
        footerItems.add(item)
        notifyDataSetChanged()
    }

    fun setDataItems(items: List<*>?) {
        dataItems.clear()
        items?.let { dataItems.addAll(it) }
        notifyDataSetChanged()
    }

    fun addDataItems(items: List<*>?) {
        if (items.isNullOrEmpty()) return
        val start = headerItems.size + dataItems.size
        dataItems.addAll(items)
        notifyItemRangeInserted(start, items.size)
    }

    fun addDataItem(item: Any?) {
        dataItems.add(item)
        notifyItemInserted(headerItems.size + dataItems.size - 1)
    }

    /**
     * [position] 为数据条目中的位置
     */
    fun addDataItem(position: Int, item: Any?) {
        dataItems.add(position, item)
        // Example: with one header, inserting at data position 2 notifies adapter position 3.
        notifyItemInserted(headerItems.size + position)
    }

    /**
     * 从适配器位置 [position] 起移除 [itemCount] 个数据条目
     */
    fun removeDataItemAt(position: Int, itemCount: Int = 1) {
        val start = position - headerItems.size
        // A position in the header or footer returns without any change.
        if (start < 0 || start >= dataItems.size) return
        // Example: one header and five data items. removeDataItemAt(3, 10) gives start 2 and count
        // 3, which removes data items 2 to 4 and notifies three removals from adapter position 3.
        val count = itemCount.coerceAtMost(dataItems.size - start)
        repeat(count) { dataItems.removeAt(start) }
        notifyItemRangeRemoved(position, count)
    }

    fun removeDataItem(item: Any?) {
        // Only the first equal item is removed.
        val index = dataItems.indexOf(item)
        if (index >= 0) removeDataItemAt(headerItems.size + index)
    }

    fun getDataItems(): List<Any?> = dataItems

    fun getDataCount(): Int = dataItems.size
}
