/*
 * Hosts a two-tab screen: a ViewPager of two child fragments, a MagicIndicator tab strip above it,
 * a "new" badge TextView and a search button. onCreateView inflates the layout and captures the
 * activity as mContext. onViewCreated then fills mTitleList, calls initFragments to build the
 * pages, adapter and indicator, and subscribes to RxBus events that switch pages or show the
 * badge. Tab changes are reported to Umeng analytics with the tab title.
 */
package com.fendetra.corgi.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.fendetra.commonmodule.event.CorgiEvent
import com.fendetra.commonmodule.event.NewCMDEvent
import com.fendetra.commonmodule.event.PublishImageEvent
import com.fendetra.commonmodule.event.ToTopicEvent
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.widget.FragmentAdapter
import com.fendetra.commonmodule.widget.MyPagerTitleView
import com.fendetra.corgi.R
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.umeng.analytics.MobclickAgent
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.jetbrains.anko.onClick

class FindMainFragment : BaseFragment() {

    /**
     * Holds the host activity from onCreateView and is set back to null in onDestroyView;
     * DensityUtil and the analytics call read it.
     */
    private var mContext: Context? = null
    private var mRootView: View? = null
    /**
     * Rebuilt on every initFragments call and handed to FragmentAdapter, so page positions follow
     * insertion order: 0 is the focus page, 1 is CorgiFragment.
     */
    private var mFragments: ArrayList<BaseFragment>? = null


    /**
     * Must be assigned before initFragments runs, because the navigator count, tab labels and
     * analytics lookups all index into it.
     */
    lateinit var mTitleList: ArrayList<String>

    companion object {
        // Created once on first access under a lock, so every caller of instance gets the same
        // fragment object.
        val instance: FindMainFragment by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            FindMainFragment()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mRootView = inflater.inflate(R.layout.fragment_corgi, null)

        // Captured here rather than in onAttach, so it is only non-null between onCreateView and
        // onDestroyView.
        mContext = activity

        return mRootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the view and activity keeps this fragment from holding them after the view is
        // gone.
        mRootView = null
        mContext = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Places the badge near the horizontal centre: on a 1080 px screen where dip2px(12)
        // returns 36, leftMargin is 540 - 36 = 504 px.
        var params: ViewGroup.MarginLayoutParams = requireView().findViewById<TextView>(R.id.tv_new).layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = resources.getDimension(R.dimen.dp_10).toInt()
        params.leftMargin = DensityUtil.getScreenWidth(mContext) / 2 - DensityUtil.dip2px(mContext, 12.0f)

        // Initialised before initFragments because initFragments clears and reads this list.
        mTitleList = ArrayList()
        initFragments()

        requireView().findViewById<View>(R.id.iv_video_search).onClick {

            // Opens the screen registered under the "/main/search" route.
            ARouter.getInstance().build("/main/search").navigation()
        }


        // Each subscription is registered in the bus under this fragment, and each handler looks
        // up its views through requireView().
        Bus.observe<PublishImageEvent>().subscribe {
            requireView().findViewById<ViewPager>(R.id.corgi_view_pager).currentItem = 0
        }.registerInBus(this)

        Bus.observe<NewCMDEvent>().subscribe {
            // Only a NewCMDEvent whose type is "201" shows the badge; any other type is ignored.
            if (it.type == "201") {
                requireView().findViewById<TextView>(R.id.tv_new).visibility = View.VISIBLE
            }
        }.registerInBus(this)

        Bus.observe<ToTopicEvent>().subscribe {
            requireView().findViewById<ViewPager>(R.id.corgi_view_pager).currentItem = 1
        }.registerInBus(this)
        // Opens on page 1 once the adapter from initFragments is attached.
        requireView().findViewById<ViewPager>(R.id.corgi_view_pager).currentItem = 1
    }

    fun initFragments() {

        // Clearing first means a repeated call leaves exactly two titles, not four.
        mTitleList.clear()
        mTitleList.add("关注")
        mTitleList.add("热门")
        // Top padding equal to the status bar height keeps the tab strip below the status bar.
        requireView().findViewById<RelativeLayout>(R.id.ll_all).setPadding(0,DensityUtil.getStatusBarHeight(mContext), 0, 0)


        mFragments = ArrayList<BaseFragment>()
        mFragments?.clear()

        // The first page comes from CorgiFocusFragment.get(), while the second is a new
        // CorgiFragment instance on each call.
        var corgiFocusFragment = CorgiFocusFragment.get()
        corgiFocusFragment.setTitle(mTitleList[0])
        corgiFocusFragment.setIconId(R.drawable.tab_gidar_selector)
        mFragments?.add(corgiFocusFragment)

        var corgiFragment = CorgiFragment()
        corgiFragment.setTitle("发现")
        corgiFragment.setIconId(R.drawable.tab_gidar_selector)
        mFragments?.add(corgiFragment)
        val fragmentAdapter = FragmentAdapter(mFragments!!,childFragmentManager)
        // 设置ViewPager
        requireView().findViewById<ViewPager>(R.id.corgi_view_pager).offscreenPageLimit = mTitleList.size
        requireView().findViewById<ViewPager>(R.id.corgi_view_pager).adapter = fragmentAdapter

        requireView().findViewById<MagicIndicator>(R.id.view_indicator).setBackgroundColor(Color.WHITE)
        CommonNavigator(mContext).apply {
            // With pivot scrolling enabled, the strip scrolls so that the selected tab sits a
            // quarter of the way across.
            scrollPivotX = 0.25f
            isEnablePivotScroll = true
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    return mTitleList.size
                }

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    return MyPagerTitleView(context).apply {
                        text = mTitleList[index]
                        normalColor = Color.parseColor("#333333")
                        // The sp_17 dimension resolves to pixels, and px2sp converts that back so
                        // setTextSize gets an sp value.
                        setTextSize(DensityUtil.px2sp(mContext, resources.getDimension(R.dimen.sp_17).toInt()))
                        selectedColor = resources.getColor(R.color.black_33)
                        setOnClickListener {
                            // Tapping the first tab hides the badge that the NewCMDEvent handler
                            // shows, then moves the pager to the tapped page.
                            if (index == 0)
                                requireView().findViewById<TextView>(R.id.tv_new).visibility = View.GONE
                            requireView().findViewById<ViewPager>(R.id.corgi_view_pager).currentItem = index
                        }
                    }
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    return LinePagerIndicator(context).apply {
                        // MODE_EXACTLY draws the line at the fixed lineWidth of 10 dp rather than
                        // the title width.
                        mode = LinePagerIndicator.MODE_EXACTLY
                        yOffset = 0.0f
                        roundRadius = 100.0f
                        lineHeight = DensityUtil.dip2px(mContext, 4.0f).toFloat()
                        lineWidth = DensityUtil.dip2px(mContext, 10.0f).toFloat()
                        setColors(resources.getColor(R.color.colorPrimary))
                    }
                }
            }
            requireView().findViewById<MagicIndicator>(R.id.view_indicator).navigator = this
        }

        requireView().findViewById<ViewPager>(R.id.corgi_view_pager).apply {
            // Binding forwards the pager's scroll and selection callbacks to the indicator, which
            // keeps the underline in step with swipes.
            ViewPagerHelper.bind(requireView().findViewById<MagicIndicator>(R.id.view_indicator), this)
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    // Each selected page sends the event "PIC_click_tip" with its tab title under
                    // the "type" key; the position is valid because the titles and pages both have
                    // two entries.
                    val Map: MutableMap<String, Any> = HashMap()
                    Map.put(
                        "type",
                        mTitleList[position]
                    )
                    MobclickAgent.onEventObject(
                        mContext,
                        "PIC_click_tip",
                        Map
                    )
                }
            })
        }

        Bus.observe<CorgiEvent>().subscribe {
            // The event's index picks the page, and a null event is skipped.
            it?.let {
                requireView().findViewById<ViewPager>(R.id.corgi_view_pager).currentItem = it.index
            }
        }.registerInBus(this)

        Bus.observe<PublishImageEvent>().subscribe {
        requireView().findViewById<ViewPager>(R.id.corgi_view_pager).currentItem = 0
        }.registerInBus(this)
    }
}
