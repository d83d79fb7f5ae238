/*
 * A RadioButton styled as a filter tab: it has no button drawable, centered 13sp text, a color
 * selector and background resource, and weight 1 in a LinearLayout row. checkStatus copies
 * isChecked into isSelected, so selectors keyed on the selected state follow the checked state.
 * init reads the optional itemTitle and isChecked attributes, then syncs once.
 */
package com.fendetra.corgi.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.RadioButton
import com.fendetra.corgi.R

class IndicatorCheckBoxItem : RadioButton {

    /**
     * The setter stores the value and resyncs selection only when it differs from the current
     * isChecked. It never changes isChecked itself.
     */
    var isSelfChecked: Boolean = false
    set(value) {
        if (isChecked != value) {
            field = value
            checkStatus()
        }
    }

    var title: String = ""
    set(value) {
        field = value
        setText(title)
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        init(context, attributeSet)
    }

    private fun init(context: Context, attributeSet: AttributeSet?) {
        // These params assume a LinearLayout parent; the width given here is replaced by
        // WRAP_CONTENT a few lines below.
        layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f).apply {
            leftMargin = resources.getDimension(R.dimen.dp_14).toInt()
            height = resources.getDimension(R.dimen.dp_29).toInt()
            width = 0
        }
        gravity = Gravity.CENTER
        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT
        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT
        textSize = 13.0f
        buttonDrawable = null
        setTextColor(resources.getColorStateList(R.color.filter_text_selector_66))
        setBackgroundResource(R.drawable.selector_bg_btn_gidar_ican)
        width = 0
        if (attributeSet != null) {
            val attrs = context.obtainStyledAttributes(attributeSet, R.styleable.indicatorItemLayout)
            // A missing itemTitle leaves the title empty.
            title = attrs.getString(R.styleable.indicatorItemLayout_itemTitle) ?: ""
            isChecked = attrs.getBoolean(R.styleable.indicatorItemLayout_isChecked, false)
            attrs.recycle()
        }
        // Setting isChecked from the attribute does not call checkStatus, so selection is synced
        // here explicitly.
        checkStatus()
        setText(title)

    }

    /**
     * Any outside change to isChecked needs this call for the selected-state drawables to follow.
     */
    fun checkStatus() {
        isSelected = isChecked
    }

}
