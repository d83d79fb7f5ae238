/*
 * Shows one evaluation tag as a bubble with the evaluator's round avatar, the tag text and an
 * optional "x<count>" label. The constructor inflates the layout, caches the three child views and
 * applies the default style through setLayoutOptions. Callers may restyle with setLayoutOptions
 * and then bind data with init, which checks the count label's visibility to decide whether to
 * write the count.
 */
package com.ralbenex.corgi.module.basic.widget

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.ralbenex.corgi.http.entity.ResEvaluateResult
import com.ralbenex.corgi.module.basic.R
import com.ralbenex.corgi.module.basic.extensions.image.loadAvatarByCircle

/**
 * 气泡评论
 */
class CorgiEvaluationItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val iconAvatar: AppCompatImageView
    private val textContent: AppCompatTextView
    private val textCount: AppCompatTextView

    init {
        inflate(context, R.layout.module_basic_layout_widget_corgi_evaluation_item, this)
        iconAvatar = findViewById(R.id.icon_avatar)
        textContent = findViewById(R.id.text_content)
        textCount = findViewById(R.id.text_up_count)
        setLayoutOptions()
    }

    // 绑定评价数据
    fun init(evaluate: ResEvaluateResult.Tag) {
        iconAvatar.loadAvatarByCircle(evaluate.evaluatorAvatar)
        textContent.text = evaluate.tag
        // The last setLayoutOptions call sets this visibility, so restyle before binding. If the
        // count is turned on later, the label lacks this tag's count until init runs again.
        if (textCount.visibility == VISIBLE) {
            textCount.text = "x${evaluate.count}"
        }
    }

    // 可设置自定义样式
    fun setLayoutOptions(
        displayCountText: Boolean = true,
        avatarSize: Float = 24f,
        contentTextSize: Float = 14f,
        countTextSize: Float = 16f,
        backgroundRes: Int = R.drawable.module_basic_shape_c30_sofa,
        padding: Int = 10
    ) {
        textContent.textSize = contentTextSize
        textCount.visibility = if (!displayCountText) GONE else VISIBLE
        if (displayCountText) {
            textCount.textSize = countTextSize
        }
        val params = iconAvatar.layoutParams as LayoutParams
        // Sizes are dp values converted with the system display metrics and truncated. For
        // example, 24dp at density 3.0 gives 72px for both width and height.
        params.width = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, avatarSize, Resources.getSystem().displayMetrics
        ).toInt()
        params.height = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, avatarSize, Resources.getSystem().displayMetrics
        ).toInt()
        iconAvatar.layoutParams = params
        // The background is set before the padding, because a drawable that carries its own
        // padding can replace the view's padding when it is assigned.
        setBackgroundResource(backgroundRes)
        padding.let {
            val p = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, it.toFloat(), Resources.getSystem().displayMetrics
            ).toInt()
            setPadding(p, p, p, p)
        }
        requestLayout()
    }
}
