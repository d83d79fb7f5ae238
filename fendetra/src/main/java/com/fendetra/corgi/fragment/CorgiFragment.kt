/*
 * Builds a pager of feed pages with a tab strip bound to it. It starts with one page and grows
 * when the topic list loads. mTitles feeds the tab count and labels, and mPages is handed to the
 * pager adapter, so index i in both must describe the same page. onViewCreated calls showPages
 * before anything else, because the bus handler and the topic request both read the views and
 * lists that showPages sets up. A requested topic is held in mPendingTopicId until that topic is
 * known, since the event can arrive before the list.
 */
package com.fendetra.corgi.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.fendetra.commonmodule.bean.TopicBean
import com.fendetra.commonmodule.event.ToTopicEvent
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.widget.FragmentAdapter
import com.fendetra.commonmodule.widget.MyPagerTitleView
import com.fendetra.corgi.R
import com.fendetra.corgi.bean.response.TopicResponse
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * The "热门" page: the recommended feed first, then one feed per topic. Each page is a
 * CorgiRecommendFragment given its topicId ("" for the recommended feed). A ToTopicEvent opens the
 * page of that topic.
 */
class CorgiFragment : BaseFragment() {

    private var mRootView: View? = null
    private var mContext: Context? = null
    /**
     * Holds only topics with a non-empty id, and topic i is shown on pager page i + 1, because
     * page 0 is the recommended feed.
     */
    private val mTopics = ArrayList<TopicBean>()
    /**
     * The last requested topic id that has not yet been shown. A newer event overwrites it, and it
     * is cleared only once its page has been selected.
     */
    private var mPendingTopicId: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.fragment_corgi_hot, null)
        mContext = activity
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Until the topics arrive, only the recommended feed is shown.
        showPages()
        // Each event tries to select its page at once. If the topics have not loaded yet, the load
        // retries through selectPendingTopic.
        Bus.observe<ToTopicEvent>().subscribe {
            mPendingTopicId = it.topicId
            selectPendingTopic()
        }.registerInBus(this)
        requestTopics()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ends the subscription made in onViewCreated, so a recreated view does not add a second
        // one.
        Bus.unregister(this)
    }

    private fun requestTopics() {
        HttpHelper.getInstance().getTagsForPublish(object : MyBaseHttpRequestCallback<TopicResponse>() {
            override fun onLogicSuccess(t: TopicResponse?) {
                super.onLogicSuccess(t)
                val list = t?.data
                // The reply is dropped if the activity is gone, the view is destroyed, or the list
                // is null or empty. In each of these cases only the recommended page remains.
                if (ActUtils.isDestroy(activity) || view == null || list.isNullOrEmpty()) {
                    return
                }
                mTopics.clear()
                // Dropping topics with no id keeps every topic page off the empty id that marks
                // the recommended feed.
                mTopics.addAll(list.filter { !it.topicId.isNullOrEmpty() })
                // The topic pages are added behind the recommended one, which keeps its page and its feed.
                for (topic in mTopics) {
                    // A missing title becomes "", so mTitles keeps the same length as mPages.
                    mTitles.add(topic.topic ?: "")
                    mPages.add(newFeed(topic.topicId))
                }
                // The pager and the tab strip are both told about the new pages, so tab and page
                // counts stay equal.
                requireView().findViewById<ViewPager>(R.id.vp_topic).adapter?.notifyDataSetChanged()
                mNavigator?.notifyDataSetChanged()
                selectPendingTopic()
            }
        })
    }

    private val mTitles = ArrayList<String>()
    private val mPages = ArrayList<BaseFragment>()
    private var mNavigator: CommonNavigator? = null

    /** The pager and its tabs, holding the recommended feed until the topics come. */
    private fun showPages() {
        mTitles.clear()
        mPages.clear()
        mTitles.add("推荐")
        mPages.add(newFeed(""))
        val pager = requireView().findViewById<ViewPager>(R.id.vp_topic)
        // Keeps one page on each side of the current one alive.
        pager.offscreenPageLimit = 1
        pager.adapter = FragmentAdapter(mPages, childFragmentManager)

        val indicator = requireView().findViewById<MagicIndicator>(R.id.view_indicator_topic)
        val navigator = CommonNavigator(mContext)
        mNavigator = navigator
        navigator.scrollPivotX = 0.25f
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTitles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                return MyPagerTitleView(context).apply {
                    text = mTitles[index]
                    textSize = 14f
                    normalColor = Color.parseColor("#999999")
                    selectedColor = resources.getColor(R.color.black_33)
                    // A tab tap moves the pager, and ViewPagerHelper.bind below makes the
                    // indicator follow pager swipes.
                    setOnClickListener { pager.currentItem = index }
                }
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return LinePagerIndicator(context).apply {
                    mode = LinePagerIndicator.MODE_EXACTLY
                    roundRadius = 100.0f
                    // The indicator is a fixed 8 dp by 3 dp bar, converted to pixels for this
                    // screen.
                    lineHeight = DensityUtil.dip2px(mContext, 3.0f).toFloat()
                    lineWidth = DensityUtil.dip2px(mContext, 8.0f).toFloat()
                    setColors(resources.getColor(R.color.colorPrimary))
                }
            }
        }
        indicator.navigator = navigator
        ViewPagerHelper.bind(indicator, pager)
    }

    private fun newFeed(topicId: String?): CorgiRecommendFragment {
        val fragment = CorgiRecommendFragment()
        // A null id is stored as "", the same argument the recommended feed gets.
        fragment.arguments = Bundle().apply { putString("topicId", topicId ?: "") }
        return fragment
    }

    /**
     * Opens the page of the topic asked for by the last ToTopicEvent, once that topic is known.
     */
    private fun selectPendingTopic() {
        val topicId = mPendingTopicId ?: return
        val index = mTopics.indexOfFirst { it.topicId == topicId }
        // If the view is gone or the topic is unknown, the id stays pending for a later try.
        if (index >= 0 && view != null) {
            // The offset of 1 skips the recommended page. For example, the topic at index 2 opens
            // page 3.
            requireView().findViewById<ViewPager>(R.id.vp_topic).currentItem = index + 1
            mPendingTopicId = null
        }
    }
}
