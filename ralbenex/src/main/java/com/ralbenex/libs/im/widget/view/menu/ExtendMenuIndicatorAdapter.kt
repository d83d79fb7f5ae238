/*
 * Shows one dot per menu page and checks the dot at the selected position. Each setter redraws
 * every dot.
 */
package com.ralbenex.libs.im.widget.view.menu

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralbenex.libs.im.databinding.LibsImItemExtendMenuIndicatorBinding

/**
 * 扩展菜单的页码指示点，当前页选中
 */
class ExtendMenuIndicatorAdapter : RecyclerView.Adapter<ExtendMenuIndicatorAdapter.ViewHolder>() {

    private var pageCount = 0
    private var selectedPosition = 0

    /**
     * A count of 0 or 1 hides all dots.
     */
    fun setPageCount(count: Int) {
        pageCount = count
        notifyDataSetChanged()
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    /**
     * 只有一页时不显示指示点
     */
    override fun getItemCount(): Int = if (pageCount > 1) pageCount else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LibsImItemExtendMenuIndicatorBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Exactly one dot is checked: with 3 pages and selection 1, the dots read unchecked,
        // checked, unchecked.
        holder.binding.root.isChecked = position == selectedPosition
    }

    class ViewHolder(val binding: LibsImItemExtendMenuIndicatorBinding) : RecyclerView.ViewHolder(binding.root)
}
