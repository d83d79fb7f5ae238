/*
 * Builds a five-slot bottom tab bar: initTabs fills tabViews, then notifyDataSetChanged rebuilds
 * the inner mTabLayout by turning each entry into a TabView through addTab and generateTab. Every
 * tab shares one click listener, which sends a ShowCustomLoadingEvent on the Bus instead of
 * changing the selection. onMeasure stores a width in mTabWidth, and each TabView reads that
 * shared field when it measures itself. animateToTab and the attach and detach callbacks share the
 * pending mTabSelector runnable, posting or removing it as the view joins or leaves a window.
 */
package com.fendetra.corgi.widget.indicatorHome

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.RotateAnimation
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView

import com.fendetra.commonmodule.event.ShowCustomLoadingEvent
import com.fendetra.corgi.R
import com.eightbitlab.rxbus.Bus

class IconTabPageIndicatorNewNewCustomer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val mTabClickListener: View.OnClickListener
    private val mTabLayout: LinearLayout

    /**
     * notifyDataSetChanged reads exactly five entries with !!, so this list must be non-null and
     * hold at least five items.
     */
    internal var tabViews: ArrayList<TabBean>? = null
    private var mTabSelector: Runnable? = null
    private var mSelectedTabIndex: Int = 0
    private var mTabReselectedListener: OnTabReselectedListener? = null
    /**
     * Width forced onto each TabView; a value of zero or less leaves the tabs to size by their
     * layout weight.
     */
    private var mTabWidth = 0

    init {
        // Must run before notifyDataSetChanged below, which dereferences tabViews.
        initTabs()

        mTabClickListener = View.OnClickListener { Bus.send(ShowCustomLoadingEvent()) }
        isHorizontalScrollBarEnabled = false

        // Holds the tab views; the outer layout only hosts it, filling both dimensions.
        mTabLayout = LinearLayout(context, null)
        mTabLayout.background = resources.getDrawable(R.mipmap.bg_home_line)
        // Padding is in raw pixels: 20px above and below.
        mTabLayout.setPadding(0, 20, 0, 20)

        addView(mTabLayout, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ))
        notifyDataSetChanged()
    }

    fun initTabs() {
        tabViews = arrayListOf(
            TabBean("附近", R.drawable.tab_corgi_selector, false),    //0
            TabBean("发现", R.drawable.tab_gidar_selector, false),    //1
            TabBean("附近", R.drawable.tab_gidar_selector, true),     //2
            TabBean("消息", R.drawable.tab_messgae_selector, false),  //3
            TabBean("我的", R.drawable.tab_mine_selector, false)      //4
        )
    }

    fun setOnTabReselectedListener(listener: OnTabReselectedListener) {
        mTabReselectedListener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        val widthMode: Int = MeasureSpec.getMode(widthMeasureSpec)
        val lockedExpanded = widthMode == MeasureSpec.EXACTLY
        val horizontalScroller = widthMode == MeasureSpec.AT_MOST

        // EXACTLY and AT_MOST both give -1, so only UNSPECIFIED reaches the else branch; for
        // example, a size of 1080 gives tabs 216px wide.
        mTabWidth = if (horizontalScroller || lockedExpanded) {
            -1
        } else {
            MeasureSpec.getSize(widthMeasureSpec) / 5
        }

        measuredWidth

        // mTabWidth is set before super.onMeasure so children measured in this pass see the new
        // value.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        measuredWidth
    }

    private fun animateToTab(position: Int) {
        val tabView = mTabLayout.getChildAt(position)
        // Cancels an earlier pending selector so only the newest position's runnable runs.
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector)
        }
        mTabSelector = Runnable {
            // Offset that would centre the tab in this view; it is computed when the runnable
            // runs, after layout has set left and width.
            val scrollPos = tabView.left - (width - tabView.width) / 2
            // Clearing the field marks that nothing is pending, so onAttachedToWindow will not
            // post it again.
            mTabSelector = null
        }
        post(mTabSelector)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Posts again a selector that was still pending when the view was detached.
        if (mTabSelector != null) post(mTabSelector)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (mTabSelector != null) removeCallbacks(mTabSelector)
    }

    private fun generateTab(index: Int, text: String, iconResId: Int): TabView {
        val context = context
        val tabView = TabView(context)
        tabView.gravity = Gravity.CENTER_HORIZONTAL
        tabView.index = index
        tabView.text = text
        // An id of zero or less leaves the tab text-only.
        if (iconResId > 0) {
            tabView.setIcon(iconResId)
        }
        return tabView
    }

    private fun addTab(index: Int, text: CharSequence, iconResId: Int) {
        Log.e("createTab", text.toString())
        val tabView = generateTab(index, text.toString(), iconResId)
        // Tabs 1 and 3, and tab 2 in the else branch, get fixed view ids so they can be looked up
        // with findViewById.
        if (index == 1)
            tabView.id = R.id.main_red_dot
        if (index == 3)
            tabView.id = R.id.main_red_dot_msg
        tabView.setOnClickListener(mTabClickListener)
        tabView.tag = index
        // Top and bottom padding come from the dp_8 dimension, truncated to whole pixels by toInt.
        tabView.setPadding(0, resources.getDimension(R.dimen.dp_8).toInt(), 0, resources.getDimension(R.dimen.dp_8).toInt())

        // Both branches add the tab with zero width and weight 1, so the five tabs split the width
        // evenly. The centre tab differs only in its id and in not having its text colour set
        // here.
        if(index!=2){
            val params = LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
            mTabLayout.addView(tabView, params)
            tabView.setTextColor(R.color.colorPrimary)
        }else{
            tabView.id = R.id.main_center
            val params = LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
            mTabLayout.addView(tabView, params)
        }
    }

    fun notifyDataSetChanged() {
        mTabLayout.removeAllViews()
        // The count is fixed at 5, whatever the size of tabViews.
        val count = 5
        for (i in 0 until count) {
            // A null title falls back to EMPTY_TITLE.
            val text = tabViews!!.get(i).title ?: EMPTY_TITLE
            val iconResId = if (tabViews!!.get(i) != null) tabViews!!.get(i).iconId else 0
            addTab(i, text, iconResId)
        }
        if (mSelectedTabIndex > count) {
            mSelectedTabIndex = count - 1
        }
        // Asks for a new layout so the new children are measured against the current mTabWidth.
        requestLayout()
    }


    private fun showAnim() {
        val viewGroup = mTabLayout.getChildAt(2) as LinearLayout
        val tabImageView:TabView = viewGroup.getChildAt(0) as TabView
        //透明并且向左移动的动画
        val translateAndAlphaAnimation = AnimationSet(true)
        // Moves 20px left while fading from opaque to invisible, each over 400ms;
        // AnimationSet(true) makes both parts share one interpolator.
        val translateAnimation = TranslateAnimation(0f,-20f,0f,0f)
        val alphaAnimation = AlphaAnimation(1f,0f)

        translateAnimation.setDuration(400)
        alphaAnimation.setDuration(400)

        translateAndAlphaAnimation.addAnimation(translateAnimation)
        translateAndAlphaAnimation.addAnimation(alphaAnimation)
        // fillAfter keeps the faded, shifted state after the set ends, and repeatCount 1 plays it
        // one extra time.
        translateAndAlphaAnimation.fillAfter = true
        translateAndAlphaAnimation.repeatCount = 1

        translateAndAlphaAnimation.setAnimationListener(object:Animation.AnimationListener{
            override fun onAnimationRepeat(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                viewGroup.setBackgroundResource(R.drawable.btn_choose)
                tabImageView.setIcon(R.mipmap.icon_date_him_white)
                // Turns once about the view's own centre every 2000ms and repeats without end.
                val rotate = RotateAnimation(0f,360f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f)
                rotate.repeatMode = Animation.INFINITE;
                rotate.repeatCount = Animation.INFINITE;
                rotate.setDuration(2000)
                // Clears any running animation first, so the rotation replaces it rather than
                // competing with it.
                tabImageView.clearAnimation()
                tabImageView.animation = rotate
                rotate.start()
            }

            override fun onAnimationStart(animation: Animation) {

            }

        })
        val restoreAnimation = AnimationSet(true)
        // Shifts 30px right over 400ms; fillAfter is not set, so the view returns to its place
        // when this ends.
        val restoreTranslateAnimation = TranslateAnimation(0f,30f,0f,0f)
        restoreTranslateAnimation.duration = 400

        restoreAnimation.addAnimation(restoreTranslateAnimation)
        tabImageView .startAnimation(restoreAnimation)
    }

    enum class CenterStatus {
        ShowNormal,
        ShowToCenter,
        ShowCenterNormal,
        ShowAnim
    }

    // 每个标签的视图，包含文字和可选的图标
    inner class TabView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyle: Int = R.attr.tabView) : AppCompatTextView(context, attr, defStyle) {
        var index: Int = 0
        private val iconWidth: Int
        private val iconHeight: Int


        init {
            // Reads the icon size from the TabView styleable, with defStyle as the default style;
            // a size of 0 tells setIcon to use the drawable's own size.
            val typedArray = context.obtainStyledAttributes(attr, R.styleable.TabView, defStyle, 0)
            iconWidth = typedArray.getDimensionPixelSize(9, 0)
            iconHeight = typedArray.getDimensionPixelSize(8, 0)

            gravity = Gravity.CENTER
            // The typed array is recycled only after both sizes have been read.
            typedArray.recycle()
        }

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            // Measures normally first, then measures again at exactly mTabWidth when that is
            // positive, so the second pass decides the final size.
            if (mTabWidth > 0) {
                super.onMeasure(MeasureSpec.makeMeasureSpec(mTabWidth, MeasureSpec.EXACTLY), heightMeasureSpec)
            }
            // Applies the tab_text_selector state list on every measure, replacing any colour set
            // earlier.
            setTextColor(resources.getColorStateList(R.color.tab_text_selector))
        }

        fun setIcon(resId: Int) {
            if (resId > 0) {
                val drawable = context.resources.getDrawable(resId)
                // Falls back to intrinsic size per axis; for example, with iconWidth 0 and a
                // 48px-wide drawable, the bounds are 48px wide.
                drawable.setBounds(0, 0, if (iconWidth == 0) drawable.intrinsicWidth else iconWidth, if (iconHeight == 0) drawable.intrinsicHeight else iconHeight)
                // Places the icon above the text; setCompoundDrawables uses the bounds set just
                // above.
                setCompoundDrawables(null, drawable, null, null)
            }
        }

    }

    interface OnTabReselectedListener {

        fun onTabReselected(position: Int)
    }

    companion object {

        private val EMPTY_TITLE = ""
    }
}
