/*
 * Shows registered extend-menu items as a paged grid with a page indicator underneath. Items are
 * kept in menuItems, in display order, and in menuItemMap, keyed by id for duplicate checks and
 * reordering; both change together. Each registration refreshes the adapter and sets the
 * indicator's page count to the item count divided by rows times columns, rounded up. init() sets
 * up the grid, the paging helper and the indicator. Page changes from the helper update the
 * indicator selection, and item clicks are passed on with the clicked item's id to the listener
 * set from outside.
 */
package com.ralbenex.libs.im.widget.input.menu

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralbenex.libs.im.R
import com.ralbenex.libs.im.interfaces.IChatInputMenuExtendLayout
import com.ralbenex.libs.im.listener.OnInputMenuExtendLayoutListener
import com.ralbenex.libs.im.widget.view.menu.ExtendMenuAdapter
import com.ralbenex.libs.im.widget.view.menu.ExtendMenuIndicatorAdapter
import com.ralbenex.libs.im.widget.view.menu.PagingScrollHelper

class ExtendMenuLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), IChatInputMenuExtendLayout {

    /**
     * One row of four columns gives four items per page; this product is the divisor in the page
     * count.
     */
    private val numRows = 1
    private val numColumns = 4
    /**
     * Last page index reported by the paging helper; initIndicator selects this page.
     */
    private var currentPosition = 0

    /**
     * Display order; click positions from the adapter index into this list.
     */
    private val menuItems: MutableList<MenuItem> = mutableListOf()
    /**
     * Keyed by item id; a second registration with an id already here is ignored.
     */
    private val menuItemMap: MutableMap<Int, MenuItem> = mutableMapOf()

    private val menuList: RecyclerView
    private val menuIndicatorList: RecyclerView
    private var menuExtendListener: OnInputMenuExtendLayoutListener? = null

    /**
     * Created on first use, so items registered before init() already notify a live adapter.
     */
    private val menuAdapter: ExtendMenuAdapter by lazy { ExtendMenuAdapter() }
    private val indicatorAdapter: ExtendMenuIndicatorAdapter by lazy { ExtendMenuIndicatorAdapter() }
    private val pagingScrollHelper: PagingScrollHelper by lazy { PagingScrollHelper() }

    init {
        LayoutInflater.from(context).inflate(R.layout.libs_im_layout_conversation_input_menu_extend, this)
        menuList = findViewById(R.id.list_menu)
        menuIndicatorList = findViewById(R.id.list_indicator)
    }

    fun init() {
        initMenu()
        initIndicator()
    }

    private fun initMenu() {
        menuList.layoutManager = GridLayoutManager(context, numColumns)
        menuList.setHasFixedSize(true)

        val adapter = ConcatAdapter()
        adapter.addAdapter(menuAdapter)
        menuList.setAdapter(adapter)
        menuAdapter.setData(menuItems)

        pagingScrollHelper.setUpRecycleView(menuList)
        pagingScrollHelper.updateLayoutManger()
        pagingScrollHelper.scrollToPosition(0)
        setHorizontalFadingEdgeEnabled(true)
        // Each page change stores the index and moves the indicator selection to that page.
        pagingScrollHelper.setOnPageChangeListener(object : PagingScrollHelper.OnPageChangeListener {
            override fun onPageChange(index: Int) {
                currentPosition = index
                indicatorAdapter.setSelectedPosition(index)
            }
        })

        menuAdapter.setOnItemClickListener { view, i ->
            if (menuExtendListener != null) {
                // Position i indexes menuItems, so after any sort the id is that of the item shown
                // in the clicked cell.
                menuExtendListener!!.onMenuItemClick(menuItems[i].id, view)
            }
        }
    }

    private fun initIndicator() {
        menuIndicatorList.adapter = indicatorAdapter
        // The drawable spaces out the indicator items; if it cannot be loaded, the decoration
        // keeps its default divider.
        val decoration = DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL)
        val drawable = ContextCompat.getDrawable(context, R.drawable.libs_im_input_menu_extend_indicator_divider)
        if (drawable != null) {
            decoration.setDrawable(drawable)
        }
        menuIndicatorList.addItemDecoration(decoration)
        // Selects the page held in currentPosition, which is 0 until the helper reports a page
        // change.
        indicatorAdapter.setSelectedPosition(currentPosition)
    }

    private fun registerMenuItem(name: String, drawableRes: Int, itemId: Int, listener: OnInputMenuExtendLayoutListener?) {
        // A duplicate id keeps the first registration's name, icon and order.
        if (menuItemMap.containsKey(itemId)) {
            return
        }
        val item = MenuItem()
        item.name = name
        item.image = drawableRes
        item.id = itemId
        item.clickListener = listener
        menuItemMap[itemId] = item
        menuItems.add(item)

        // Appended without sorting, so the new item goes after every existing item whatever their
        // order values.
        menuAdapter.notifyItemInserted(menuItems.size - 1)
        // The float division avoids integer truncation: 5 items / (4 × 1) = 1.25, rounded up to 2
        // pages; 4 items give exactly 1, and 0 items give 0.
        val pageCount = Math.ceil((menuItems.size * 1.0f / (numColumns * numRows)).toDouble()).toInt()
        indicatorAdapter.setPageCount(pageCount)
    }

    private fun registerMenuItem(name: String, drawableRes: Int, itemId: Int, order: Int, listener: OnInputMenuExtendLayoutListener?) {
        if (menuItemMap.containsKey(itemId)) {
            return
        }
        val item = MenuItem()
        item.name = name
        item.image = drawableRes
        item.id = itemId
        item.order = order
        item.clickListener = listener
        menuItemMap[itemId] = item
        menuItems.add(item)
        // The new item may belong anywhere after sorting, so the whole adapter is refreshed
        // instead of one insertion.
        sortByOrder(menuItems)
        menuAdapter.notifyDataSetChanged()
        val pageCount = Math.ceil((menuItems.size * 1.0f / (numColumns * numRows)).toDouble()).toInt()
        indicatorAdapter.setPageCount(pageCount)
    }

    private fun registerMenuItem(nameRes: Int, drawableRes: Int, itemId: Int, listener: OnInputMenuExtendLayoutListener?) {
        val title = context.getString(nameRes)
        registerMenuItem(title, drawableRes, itemId, listener)
    }

    private fun registerMenuItem(nameRes: Int, drawableRes: Int, itemId: Int, order: Int, listener: OnInputMenuExtendLayoutListener?) {
        val title = context.getString(nameRes)
        registerMenuItem(title, drawableRes, itemId, order, listener)
    }

    private fun sortByOrder(itemModels: MutableList<MenuItem>) {
        // Sorts ascending by order; sortWith is stable, so orders 2, 0, 2 become 0, 2, 2 with the
        // two 2s in registration order.
        itemModels.sortWith(Comparator { l, r ->
            val result = l.order - r.order
            if (result > 0) {
                1
            } else if (result == 0) {
                0
            } else -1
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Each time the view leaves the window, the helper goes back to the first page.
        pagingScrollHelper.scrollToPosition(0)
        pagingScrollHelper.checkCurrentStatus()
    }

    override fun clearExtend() {
        // Empties both collections together and sets the indicator to zero pages.
        menuItems.clear()
        menuItemMap.clear()
        menuAdapter.notifyDataSetChanged()
        indicatorAdapter.setPageCount(0)
    }

    /**
     * Ids that were never registered are ignored; the item count stays the same, so the page count
     * is not recomputed.
     */
    override fun setItemOrder(itemId: Int, order: Int) {
        if (menuItemMap.containsKey(itemId)) {
            val item = menuItemMap[itemId]
            if (item != null) {
                item.order = order
                sortByOrder(menuItems)
                menuAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Public overloads register with no per-item listener; variants without an order keep
     * MenuItem's default order of 0 and are not sorted.
     */
    override fun registerMenuItem(name: String, drawableRes: Int, itemId: Int) {
        registerMenuItem(name, drawableRes, itemId, null)
    }

    override fun registerMenuItem(name: String, drawableRes: Int, itemId: Int, order: Int) {
        registerMenuItem(name, drawableRes, itemId, order, null)
    }

    override fun registerMenuItem(nameRes: Int, drawableRes: Int, itemId: Int) {
        registerMenuItem(nameRes, drawableRes, itemId, null)
    }

    override fun registerMenuItem(nameRes: Int, drawableRes: Int, itemId: Int, order: Int) {
        registerMenuItem(nameRes, drawableRes, itemId, order, null)
    }

    override fun setOnInputMenuExtendLayoutListener(listener: OnInputMenuExtendLayoutListener) {
        menuExtendListener = listener
    }

    /**
     * Holds one menu cell's data; order defaults to 0, the same value any other unordered item
     * has.
     */
    class MenuItem {
        var name: String = ""
        var image = 0
        var id = 0
        var order = 0
        var clickListener: OnInputMenuExtendLayoutListener? = null
    }
}
