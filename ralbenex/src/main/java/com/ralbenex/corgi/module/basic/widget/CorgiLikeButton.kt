/*
 * Implements a like toggle as a horizontal or vertical LinearLayout that holds a ShineButton icon
 * and a count label. XML attributes are read once during construction into private fields, and
 * setConfig and setState push those fields into the two child views. Callers bind the view to a
 * dynamic or a comment id through setDynamicInfo or setCommentInfo. A tap on the icon or the
 * layout sends a like or unlike request; on success it flips the cached state, moves the count by
 * one, notifies the listener and re-renders with animation. The view is its own LifecycleOwner,
 * driven by window attach and visibility, so requests run in a scope tied to its attachment.
 */
package com.ralbenex.corgi.module.basic.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.content.res.Resources
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.lifecycleScope
import com.ralbenex.corgi.http.requestHttpByFlow
import com.ralbenex.corgi.module.basic.R
import com.ralbenex.libs.widget.shine.ShineButton

/**
 * 点赞按钮
 */
class CorgiLikeButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes), LifecycleOwner {

    /**
     * Chooses which id field and which pair of like and unlike requests changeState uses.
     */
    sealed class IDType {
        object Dynamic : IDType()
        object Comment : IDType()
    }

    private val defaultTextDefault = "0"
    /**
     * Sizes here are converted with the system display metrics, not the view's context; for
     * example, 12sp at density 3 with font scale 1 gives 36px.
     */
    private val defaultTextSize =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12F, Resources.getSystem().displayMetrics)
    private val defaultTextColor = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.module_basic_black_333))
    private val defaultIconWidth =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24F, Resources.getSystem().displayMetrics).toInt()
    private val defaultIconHeight =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24F, Resources.getSystem().displayMetrics).toInt()
    private val defaultLikedResId = R.drawable.module_basic_ic_like_solid_red_24
    private val defaultUnlikedResId = R.drawable.module_basic_ic_like_hollow_black_24
    private val defaultLikedTint = ContextCompat.getColor(context, R.color.module_basic_red_ff4e38)
    private val defaultUnlikedTint = ContextCompat.getColor(context, R.color.module_basic_black_333)

    /**
     * These start from the defaults above; init overrides them from XML, and the public setters
     * change them later.
     */
    private var textDefault: CharSequence = defaultTextDefault
    private var textSize = defaultTextSize
    private var textColor = defaultTextColor

    private var iconWidth = defaultIconWidth
    private var iconHeight = defaultIconHeight
    private var likedTint = defaultLikedTint
    private var unlikedTint = defaultUnlikedTint
    /**
     * These stay null unless set by an XML attribute; setState then falls back to the matching
     * resource id.
     */
    private var unlikedDrawable: Drawable? = null
    private var likedDrawable: Drawable? = null
    private var unlikedResId: Int = defaultUnlikedResId
    private var likedResId: Int = defaultLikedResId

    // 动态数据
    private var idType: IDType = IDType.Dynamic
    /**
     * Empty until setDynamicInfo or setCommentInfo is called; an empty id for the current IDType
     * makes a tap do nothing.
     */
    private var dynamicId = ""
    private var commentId = ""
    /**
     * Changed by the info setters or after a successful request; a tap does not flip it before the
     * request succeeds.
     */
    private var isLiked = false
    private var likedCount = 0

    // 回调
    private var changeListener: ((isLiked: Boolean, likedCount: Int) -> Unit)? = null

    /**
     * Built with the drawable for the default likedResId; both this icon and the whole layout
     * route clicks to changeState.
     */
    private val imageView = ShineButton(context, ContextCompat.getDrawable(context, likedResId)).apply {
        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        adjustViewBounds = true
        setOnClickListener { changeState() }
    }

    private val textView = AppCompatTextView(context).apply {
        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        setSingleLine()
        ellipsize = TextUtils.TruncateAt.END
        gravity = Gravity.CENTER
    }

    /**
     * Children are added before init reads attributes, because init configures imageView and
     * setConfig reuses the layoutParams object already set on it.
     */
    init {
        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        setGravity(Gravity.CENTER)
        addView(imageView)
        addView(textView)
        setOnClickListener { changeState() }
        init(context, attrs)
        setConfig()
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // The TypedArray is recycled at the end of this block, after every attribute has been
        // read.
        context.obtainStyledAttributes(attrs, R.styleable.CorgiLikeButton).run {
            orientation = getInt(R.styleable.CorgiLikeButton_like_orientation, LinearLayout.HORIZONTAL)
            val textVisibility =
                getBoolean(R.styleable.CorgiLikeButton_like_text_visible, true)
            textView.visibility = if (textVisibility) View.VISIBLE else View.GONE
            // When the text is hidden, the text attributes are skipped and their defaults stay.
            if (textView.visibility == View.VISIBLE) {
                getColorStateList(R.styleable.CorgiLikeButton_like_text_color)?.let {
                    textColor = it
                }
                // The default is truncated to whole pixels before the lookup, so at density 2.625
                // an absent attribute gives 31.0 rather than 31.5.
                textSize = getDimensionPixelSize(
                    R.styleable.CorgiLikeButton_like_text_size,
                    defaultTextSize.toInt()
                ).toFloat()
                val defaultResId = getResourceId(R.styleable.CorgiLikeButton_like_text_default, 0)
                // A string resource reference is resolved through resources, and a literal string
                // is read as it is; with neither present the label falls back to "0".
                textDefault = if (defaultResId > 0) {
                    context.resources.getText(defaultResId)
                } else {
                    getText(R.styleable.CorgiLikeButton_like_text_default) ?: defaultTextDefault
                }
            }
            val iconSize = getDimensionPixelOffset(
                R.styleable.CorgiLikeButton_like_icon_size,
                defaultIconWidth
            )
            // like_icon_size wins only when it differs from the 24dp default; 32dp sets both
            // sides, while an absent value or exactly 24dp falls through to the separate width and
            // height attributes.
            if (iconSize != defaultIconWidth) {
                iconWidth = iconSize
                iconHeight = iconSize
            } else {
                iconWidth = getDimensionPixelOffset(
                    R.styleable.CorgiLikeButton_like_icon_width,
                    defaultIconWidth
                )
                iconHeight = getDimensionPixelOffset(
                    R.styleable.CorgiLikeButton_like_icon_height,
                    defaultIconHeight
                )

            }

            // Only the unliked tint comes from XML; likedTint keeps its default.
            unlikedTint = getColor(
                R.styleable.CorgiLikeButton_like_icon_unliked_tint,
                defaultUnlikedTint
            )

            unlikedDrawable = getDrawable(R.styleable.CorgiLikeButton_like_icon_unliked_resource)
            likedDrawable = getDrawable(R.styleable.CorgiLikeButton_like_icon_liked_resource)

            // These drawables may be null when the attributes are absent; setState later supplies
            // resource-based fallbacks.
            imageView.setCheckedDrawable(likedDrawable)
            imageView.setUncheckedDrawable(unlikedDrawable)
            imageView.setCheckedColor(likedTint)
            imageView.setUncheckedColor(unlikedTint)

            recycle()
        }
    }

    /**
     * Assigning layoutParams back after changing them is what makes the icon request a new layout
     * with the new size.
     */
    private fun setConfig() {
        setTextSize(textSize)
        textView.setTextColor(textColor)

        with(imageView.layoutParams) {
            width = iconWidth
            height = iconHeight
            imageView.layoutParams = this
        }
    }

    /**
     * 设置动态定义，包括id、是否已赞、点赞数量
     * @param id 动态id
     * @param isLike 是否已赞
     * @param likeCount 赞数量
     */
    fun setDynamicInfo(id: String, isLike: Boolean, likeCount: Int = 0) {
        // Switches to dynamic mode and renders without animation; commentId is left as it was.
        idType = IDType.Dynamic
        dynamicId = id
        isLiked = isLike
        this.likedCount = likeCount
        setState()
    }

    /**
     * 设置动态评论定义，包括id、是否已赞、点赞数量
     * @param id 评论id
     * @param isLike 是否已赞
     * @param likeCount 赞数量
     */
    fun setCommentInfo(id: String, isLike: Boolean, likeCount: Int = 0) {
        idType = IDType.Comment
        this.commentId = id
        isLiked = isLike
        this.likedCount = likeCount
        setState()
    }

    /**
     * 设置点赞事件变更回调
     * @param listener 回调函数
     */
    fun setChangeListener(listener: (isLiked: Boolean, likedCount: Int) -> Unit) {
        // Holds a single listener, so a later call replaces the earlier one; it fires after the
        // cached state changes and before the view re-renders.
        changeListener = listener
    }

    /**
     * 去点赞
     */
    fun toLike() {
        // Sends a like only when the item is not yet liked; this method never unlikes.
        if (isLiked) {
            return
        }
        changeState()
    }

    /**
     * 是否已赞
     */
    fun isLiked(): Boolean {
        return isLiked
    }

    private fun setState(anim: Boolean = false) {
        // Counts over 9999 are shown in units of ten thousand, rounded down: 12345 gives "1W+",
        // while 9999 stays "9999". Zero or a negative count shows textDefault.
        textView.text = if (this.likedCount > 0) {
            if (this.likedCount > 9999) "${this.likedCount / 10000}W+" else this.likedCount.toString()
        } else {
            textDefault
        }
        // Only the drawable for the current state is refreshed, so a changed liked or unliked
        // resource appears the next time that state is rendered.
        if (isLiked) {
            imageView.setImageTintList(ColorStateList.valueOf(likedTint))
            imageView.setCheckedDrawable(likedDrawable ?: ContextCompat.getDrawable(context, likedResId))
        } else {
            imageView.setImageTintList(ColorStateList.valueOf(unlikedTint))
            imageView.setUncheckedDrawable(unlikedDrawable ?: ContextCompat.getDrawable(context, unlikedResId))
        }
        imageView.setChecked(isLiked, anim)
    }

    private fun changeState(listener: (() -> Unit)? = null) {
        // Dispatches on the idType chosen by the last info setter.
        when (idType) {
            IDType.Dynamic -> changeDynamicState(listener)
            IDType.Comment -> changeCommentState(listener)
        }
    }

    private fun changeDynamicState(listener: (() -> Unit)? = null) {
        if (dynamicId.isEmpty()) {
            return
        }
        // target is captured at tap time; two quick taps both request the same target, and the
        // equality check below ignores the second success.
        val target = !isLiked
        lifecycleScope.requestHttpByFlow(
            request = {
                if (!target) {
                    unlikeDynamic(dynamicId)
                } else {
                    // Liking sends the id in a map under activityId, while unliking passes the
                    // bare id.
                    likeDynamic(mapOf("activityId" to dynamicId))
                }
            },
            onSuccess = {
                if (isLiked == target) return@requestHttpByFlow
                isLiked = target
                likedCount = if (isLiked) likedCount + 1 else likedCount - 1
                listener?.invoke()
                changeListener?.invoke(isLiked, likedCount)
                setState(true)
            },
        )
    }

    /**
     * Follows the same flow as changeDynamicState, but is keyed by commentId and calls the comment
     * requests, which both take the bare id.
     */
    private fun changeCommentState(listener: (() -> Unit)? = null) {
        if (commentId.isEmpty()) {
            return
        }
        val target = !isLiked
        lifecycleScope.requestHttpByFlow(
            request = {
                if (!target) {
                    unlikeDynamicComment(commentId)
                } else {
                    likeDynamicComment(commentId)
                }
            },
            onSuccess = {
                if (isLiked == target) return@requestHttpByFlow
                isLiked = target
                likedCount = if (isLiked) likedCount + 1 else likedCount - 1
                listener?.invoke()
                changeListener?.invoke(isLiked, likedCount)
                setState(true)
            },
        )
    }

    /**
     * 设置控件的排列方式
     *
     * @param mode LinearLayout.HORIZONTAL(0) 或者 LinearLayout.VERTICAL(1)
     */
    fun setOrientationMode(mode: Int) {
        orientation = mode
    }

    /**
     * 设置文本尺寸
     * @param size 像素
     */
    fun setTextSize(size: Float) {
        // The size is in pixels and is applied with COMPLEX_UNIT_PX, so no further scaling
        // happens.
        textSize = size
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

    /**
     * 设置文本颜色
     * @param color 颜色
     */
    fun setTextColor(@ColorRes color: Int) {
        // Takes a color resource id, not a color int.
        textColor = ColorStateList.valueOf(ContextCompat.getColor(context, color))
        textView.setTextColor(textColor)
    }

    /**
     * 设置文本默认展示内容
     * @param default 内容
     */
    fun setTextDefault(default: String) {
        // The value is only stored; the label changes on the next setState, which happens at the
        // next info setter or successful toggle.
        textDefault = default
    }

    /**
     * 设置图标尺寸
     * @param size 尺寸
     */
    fun setIconSize(size: Int) {
        iconWidth = size
        iconHeight = size
        // setConfig also reapplies the current text size and color.
        setConfig()
    }

    /**
     * 设置图标宽度
     * @param size 尺寸
     */
    fun setIconWidth(size: Int) {
        iconWidth = size
        setConfig()
    }

    /**
     * 设置图标高度
     * @param size 尺寸
     */
    fun setIconHeight(size: Int) {
        iconHeight = size
        setConfig()
    }

    /**
     * 未点赞图标
     * @param resource 资源id
     */
    fun setIconUnlikedResId(@DrawableRes resource: Int) {
        // Clearing the drawable lets setState fall back to the new resource id; the change shows
        // on the next render of the unliked state.
        unlikedDrawable = null
        unlikedResId = resource
    }

    /**
     * 已点赞图标
     * @param resource 资源id
     */
    fun setIconLikedResId(@DrawableRes resource: Int) {
        likedDrawable = null
        likedResId = resource
    }

    /**
     * lifecycleScope, used by the like requests, is bound to whichever registry this field holds
     * when a tap happens.
     */
    private var lifecycleRegistry = LifecycleRegistry(this)

    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A destroyed lifecycle's lifecycleScope is already cancelled, so reattaching after a
        // detach swaps in a new registry to get a live scope.
        if (lifecycleRegistry.currentState == Lifecycle.State.DESTROYED) {
            lifecycleRegistry = LifecycleRegistry(this)
        }
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Moving to DESTROYED cancels coroutines launched in this registry's lifecycleScope,
        // including pending like requests.
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Window visibility drives STARTED and RESUMED on top of the CREATED state set on attach,
        // and each pair of events is sent in lifecycle order.
        when (visibility) {
            View.GONE, View.INVISIBLE -> {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            }
            View.VISIBLE -> {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
            }
        }
    }
}
