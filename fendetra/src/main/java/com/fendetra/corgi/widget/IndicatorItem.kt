/*
 * A LinearLayout holding one padded vertical inner layout, which contains a single bottom-aligned
 * title TextView. Toggling isChecked animates the title between 14 and 18 sp over 400 ms, and
 * checkStatus switches it between bold and normal. The title and the checked state can come from
 * the itemTitle and isChecked attributes. mTitleView is lateinit, so the title and isChecked
 * setters work only after init has created it; every constructor calls init before returning.
 */
package com.fendetra.corgi.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.fendetra.corgi.R
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.rightPadding

class IndicatorItem : LinearLayout {
    private lateinit var mTitleView: TextView

    val maxSize = 18f
    val minSize = 14f
    var minWidth = 48f
    var title = ""
    set(value) {
        field = value
        mTitleView.text = field
    }
    /**
     * Only a real change animates: unchecked to checked grows 14 to 18 sp, and the reverse
     * shrinks.
     */
    var isChecked = false
    set(value) {
        if (field != value) {
            field = value
            if (field) {
                smoothText(mTitleView, minSize, maxSize, 400)
            } else {
                smoothText(mTitleView, maxSize, minSize, 400)
            }
            checkStatus()
        }
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        init(context, attributeSet)
    }
    /**
     * This constructor sets minWidth before calling init.
     */
    constructor(context: Context, minWidth: Float) : super(context, null) {
        this.minWidth = minWidth
        init(context, null)
    }


    // Animates the text size from `from` to `to` in 18 ms steps over `time` ms.
    private fun smoothText(text: TextView, from: Float, to: Float, time: Int) {
        Log.e("aaaa", "走这了" + "from" + text + "to" + to)
        text.textSize = from
        var i = 0
        while (i < time) {
            // Clamping makes the last step land exactly on time, so the final size is exactly
            // `to`. For 400 ms the steps are 18, 36 … 396, 400, which is 23 posted updates.
            i = minOf(i + 18, time)
            // Linear interpolation: from 14 to 18 over 400 ms, step i=18 gives 14 + 4*18/400 =
            // 14.18, and i=400 gives 18.
            val value = (to - from) * i / time + from
            // Each step is posted on this view with delay i ms and captures its own value.
            // setTextSize(value) uses sp units.
            postDelayed({
                text.setTextSize(value)
                requestLayout()

            }, i.toLong())
        }
    }

    private fun init(context: Context, attributeSet: AttributeSet?) {
        val ll1 = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
        }
        addView(ll1)
        // ll1 has layoutParams here only because addView assigned default ones; touching them
        // before addView would hit null.
        ll1.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        ll1.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        ll1.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        ll1.leftPadding = resources.getDimension(R.dimen.dp_6).toInt()
        ll1.rightPadding = resources.getDimension(R.dimen.dp_6).toInt()
        mTitleView = TextView(context)

        ll1.addView(mTitleView)
        mTitleView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        mTitleView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        mTitleView.gravity = Gravity.BOTTOM
        // isChecked is still false at this point, so the text starts at minSize. A true isChecked
        // attribute below then animates it up to maxSize.
        mTitleView.textSize = if (isChecked) maxSize else minSize
        mTitleView.setTextColor(resources.getColor(R.color.black_33))
        if (attributeSet != null) {
            val attrs = context.obtainStyledAttributes(attributeSet, R.styleable.indicatorItemLayout)
            title = attrs.getString(R.styleable.indicatorItemLayout_itemTitle) ?: ""
            isChecked = attrs.getBoolean(R.styleable.indicatorItemLayout_isChecked, false)
            attrs.recycle()
        }
        // The isChecked setter calls checkStatus only on a change, so an unchecked item gets its
        // normal typeface only from this call.
        checkStatus()
        mTitleView.text = title

    }

    /**
     * Only the typeface changes here; the size animation is started by the isChecked setter.
     */
    fun checkStatus() {
        if (isChecked) {
            mTitleView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            mTitleView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
    }

}
