/*
 * Shows an expression picker made of a tab strip, a paged grid and a page indicator, and keeps the
 * three in step. Each group added or removed goes to the local list, the pager and the tab strip
 * in the same order, so one position means the same group in all three. Tab clicks move the pager.
 * Pager callbacks, received by the inner listener, resize and move the indicator, move the tab
 * highlight, and pass expression and delete clicks to the listener set from outside. The pager and
 * tab callbacks are wired only when init() runs.
 */
package com.ralbenex.libs.im.widget.input.extend

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.ralbenex.libs.im.R
import com.ralbenex.libs.im.interfaces.IChatInputMenuExpressionLayout
import com.ralbenex.libs.im.listener.OnInputMenuExpressionLayoutListener
import com.ralbenex.libs.im.widget.view.expression.Expression
import com.ralbenex.libs.im.widget.view.expression.ExpressionGroup
import com.ralbenex.libs.im.widget.view.expression.ExpressionIndicatorView
import com.ralbenex.libs.im.widget.view.expression.ExpressionPagerView
import com.ralbenex.libs.im.widget.view.expression.ExpressionScrollTabView

class ExpressionExtendLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr), IChatInputMenuExpressionLayout {

    private val scrollTabView: ExpressionScrollTabView
    private val indicatorView: ExpressionIndicatorView
    private val pagerView: ExpressionPagerView
    /**
     * Column counts handed to pagerView.init together with the groups.
     */
    private val emojiColumns = 7
    private val expressionColumns = 4
    /**
     * Index here matches the tab index and the pager group position, so add and remove must change
     * all three together.
     */
    private val expressionGroups: MutableList<ExpressionGroup> = mutableListOf()
    private var inputMenuExpressionListener: OnInputMenuExpressionLayoutListener? = null

    init {
        // Inflates into this layout itself, which is why the findViewById calls below find the
        // tab, indicator and pager children.
        LayoutInflater.from(context).inflate(R.layout.libs_im_layout_conversation_input_menu_extend_expression, this)

        scrollTabView = findViewById(R.id.tab_view)
        indicatorView = findViewById(R.id.indicator_view)
        pagerView = findViewById(R.id.pager_view)
    }

    /**
     * Public setup entry point; the pager is initialised from whatever groups were already added
     * to expressionGroups.
     */
    fun init() {
        init(emptyList())
    }

    private fun init(groups: List<ExpressionGroup>) {
        // The listener is set before pagerView.init, so onPagerViewInitialized reaches the
        // indicator and tabs if the pager reports it during init.
        pagerView.setOnExpressionPagerViewListener(ExpressionPagerViewListener())
        pagerView.init(expressionGroups, emojiColumns, expressionColumns)
        scrollTabView.setOnItemClickListener(object : ExpressionScrollTabView.OnItemClickListener {
            override fun onItemClick(position: Int) {
                pagerView.setGroupPosition(position)
            }
        })
    }

    override fun addExpressionGroup(group: ExpressionGroup) {
        expressionGroups.add(group)
        // A single add passes true, the same flag the batch add gives only to its last group.
        pagerView.addExpressionGroup(group, true)
        scrollTabView.addTab(group.icon)
    }

    override fun addExpressionGroup(groups: List<ExpressionGroup>) {
        for ((index, group) in groups.withIndex()) {
            expressionGroups.add(group)
            // Only the last group of a batch gets true; for three groups the flags are false,
            // false, true.
            pagerView.addExpressionGroup(group, index == groups.size - 1)
            scrollTabView.addTab(group.icon)
        }
    }

    override fun removeExpressionGroup(position: Int) {
        // The same position is removed from all three to keep them aligned; an out-of-range
        // position throws at removeAt before any view changes.
        expressionGroups.removeAt(position)
        pagerView.removeExpressionGroup(position)
        scrollTabView.removeTab(position)
    }

    override fun setTabVisibility(isVisible: Boolean) {
        scrollTabView.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun setOnInputMenuExpressionLayoutListener(listener: OnInputMenuExpressionLayoutListener) {
        inputMenuExpressionListener = listener
    }

    private inner class ExpressionPagerViewListener : ExpressionPagerView.OnExpressionPagerViewListener {
        /**
         * Sizes the indicator to the largest group's page count, shows as many pages as the first
         * group has, and highlights the first tab.
         */
        override fun onPagerViewInitialized(groupMaxPageSize: Int, firstGroupPageSize: Int) {
            indicatorView.init(groupMaxPageSize)
            indicatorView.updateIndicator(firstGroupPageSize)
            scrollTabView.selected(0)
        }

        /**
         * Switching group resizes the indicator to that group's pages and moves the tab highlight
         * to match.
         */
        override fun onGroupPositionChanged(groupPosition: Int, pagerSizeOfGroup: Int) {
            indicatorView.updateIndicator(pagerSizeOfGroup)
            scrollTabView.selected(groupPosition)
        }

        override fun onGroupPagePositionChangedTo(position: Int) {
            indicatorView.select(position)
        }

        override fun onGroupInnerPagePositionChanged(oldPosition: Int, newPosition: Int) {
            indicatorView.select(oldPosition, newPosition)
        }

        override fun onGroupMaxPageSizeChanged(maxCount: Int) {
            indicatorView.updateIndicator(maxCount)
        }

        override fun onDeleteIconClicked() {
            // Delete and expression clicks are dropped while no outside listener is set.
            if (inputMenuExpressionListener != null) {
                inputMenuExpressionListener!!.onDeleteImageClicked()
            }
        }

        override fun onExpressionClicked(expression: Expression) {
            if (inputMenuExpressionListener != null) {
                inputMenuExpressionListener!!.onExpressionClicked(expression)
            }
        }
    }
}
