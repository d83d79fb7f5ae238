/*
 * Lays out adapter-supplied views in wrapping rows and folds them to a fixed number of rows behind
 * a toggle. refresh rebuilds the children from the adapter and appends the two toggle views.
 * onMeasure measures every child and runs lines() once with no line limit; when that gives more
 * than foldLines lines, it runs lines() again with room reserved for foldDown, then sets item and
 * toggle visibility. onLayout replays the same wrapping over the visible views. isFold is the only
 * state the toggles change, and each change triggers a new measure and layout pass.
 */
package com.ralbenex.corgi.widget.layout

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralbenex.corgi.widget.databinding.CorgiWidgetLayoutWidgetFlodDownBinding
import com.ralbenex.corgi.widget.databinding.CorgiWidgetLayoutWidgetFlodUpBinding
import com.ralbenex.libs.widget.flow.FlowAdapter

/**
 * 可折叠的流式布局：the adapter's items are laid out left to right and wrap into lines. While
 * folded only the first [foldLines] lines show, followed by the "down" toggle; unfolded, all
 * lines show, followed by the "up" toggle. No toggle shows when everything fits.
 */
class FoldLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    private val foldLines = 2
    /**
     * Gap in pixels, used both between views on a row and between rows; 8dp truncated to whole
     * pixels.
     */
    private val spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, resources.displayMetrics).toInt()

    /**
     * Starts folded; refresh does not reset it, so a data change keeps the current fold state.
     */
    private var isFold = true
    private var adapter: FlowAdapter<*>? = null

    /**
     * Inflated without attaching; it becomes a child only when refresh adds it, and clicking it
     * unfolds and forces a new measure.
     */
    private val foldDown: View = CorgiWidgetLayoutWidgetFlodDownBinding.inflate(LayoutInflater.from(context), this, false).root.apply {
        setOnClickListener { isFold = false; requestLayout() }
    }
    private val foldUp: View = CorgiWidgetLayoutWidgetFlodUpBinding.inflate(LayoutInflater.from(context), this, false).root.apply {
        setOnClickListener { isFold = true; requestLayout() }
    }

    fun setAdapter(adapter: FlowAdapter<*>) {
        this.adapter = adapter
        // Each data change rebuilds every child through refresh.
        adapter.setOnDataChangedListener { refresh() }
        refresh()
    }

    private fun refresh() {
        // Also removes the two toggles, which are added back after the items below.
        removeAllViews()
        (adapter as FlowAdapter<Any?>?)?.let { flow ->
            for (position in 0 until flow.getItemCount()) {
                val item = flow.getItem(position)
                val view = flow.getView(this, item, position)
                flow.initView(view, item, position)
                addView(view)
            }
        }
        // The toggles are always children; onMeasure decides through visibility which one shows.
        addView(foldDown)
        addView(foldUp)
    }

    /** Items, without the two toggles. */
    private val items: List<View> get() = (0 until childCount).map { getChildAt(it) }.filter { it !== foldDown && it !== foldUp }

    /**
     * Places [views] in lines within [width]; returns each view's line, or -1 past [maxLines].
     */
    private fun lines(views: List<View>, width: Int, reserve: Int, maxLines: Int): IntArray {
        // Greedy wrapping: x is where the next view would start on the current line, including the
        // gap after the previous view.
        val line = IntArray(views.size)
        var x = 0
        var current = 0
        views.forEachIndexed { i, v ->
            val w = v.measuredWidth
            // A view that does not fit starts a new line unless the line is empty, so a view wider
            // than width still gets a line of its own.
            if (x > 0 && x + w > width) {
                current++
                x = 0
            }
            // The last shown line keeps room for the toggle.
            if (current == maxLines - 1 && x > 0 && x + w + spacing + reserve > width) {
                // Example with width 300, spacing 8 and reserve 60: a 150-wide view at x 108 fits
                // (258), but 258 + 8 + 60 = 326 > 300, so it moves past the last line and gets -1.
                current++
                x = 0
            }
            // current never goes back down, so once one view is past maxLines every later view is
            // too; the shown views are always a prefix of the list.
            line[i] = if (current < maxLines) current else -1
            x += w + spacing
        }
        return line
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        // Children are measured at their natural size, not limited to the width; all of them,
        // toggles included, must be measured before lines() reads measuredWidth and foldDown's
        // width serves as the reserve.
        val childSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        for (i in 0 until childCount) getChildAt(i).measure(childSpec, childSpec)
        val views = items
        val all = lines(views, width, 0, Int.MAX_VALUE)
        // No items gives -1 + 1 = 0 lines.
        val lineCount = (all.maxOrNull() ?: -1) + 1
        // Two lines or fewer never show a toggle.
        val foldable = lineCount > foldLines
        val shown = if (foldable && isFold) lines(views, width, foldDown.measuredWidth, foldLines) else all
        views.forEachIndexed { i, v -> v.visibility = if (shown[i] >= 0) View.VISIBLE else View.GONE }
        foldDown.visibility = if (foldable && isFold) View.VISIBLE else View.GONE
        foldUp.visibility = if (foldable && !isFold) View.VISIBLE else View.GONE
        // Height: the tallest view of each shown line, plus the toggle's own line when unfolded.
        var height = 0
        // Sized by the last shown line; hidden views (-1) are skipped below.
        val lineHeights = IntArray((shown.maxOrNull() ?: -1) + 1)
        views.forEachIndexed { i, v -> if (shown[i] >= 0) lineHeights[shown[i]] = maxOf(lineHeights[shown[i]], v.measuredHeight) }
        lineHeights.forEach { height += it + spacing }
        if (foldUp.visibility == View.VISIBLE) height += foldUp.measuredHeight + spacing
        // Width always takes the spec's size, whatever the mode.
        setMeasuredDimension(
            MeasureSpec.getSize(widthMeasureSpec),
            resolveSize(height + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val right = r - l - paddingRight
        var x = paddingLeft
        var y = paddingTop
        var lineHeight = 0
        // Items first, then whichever toggle is visible, the order lines() assumed.
        val placed = items.filter { it.visibility == View.VISIBLE } +
                listOf(foldDown, foldUp).filter { it.visibility == View.VISIBLE }
        placed.forEach { v ->
            if (x > paddingLeft && (x + v.measuredWidth > right || v === foldUp)) {
                x = paddingLeft
                y += lineHeight + spacing
                lineHeight = 0
            }
            v.layout(x, y, x + v.measuredWidth, y + v.measuredHeight)
            x += v.measuredWidth + spacing
            lineHeight = maxOf(lineHeight, v.measuredHeight)
        }
    }
}
