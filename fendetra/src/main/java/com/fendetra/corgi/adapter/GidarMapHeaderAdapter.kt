/*
 * Two-page ViewPager adapter for the map header: an option picker and a location-status page. Both
 * page views are inflated once and reused. setNowChoose and setNowText store state and call
 * notifyDataSetChanged. Because getItemPosition returns POSITION_NONE, the pager then destroys and
 * re-instantiates the pages, and instantiateItem writes mIndex and mText into the cached views.
 * Taps are sent over RxBus as CloseGidarMapChoosePadEvent codes: 0–4 from the picker page and 5
 * from the status page.
 */
package com.fendetra.corgi.adapter

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.fendetra.commonmodule.event.CloseGidarMapChoosePadEvent
import com.fendetra.corgi.R
import com.eightbitlab.rxbus.Bus
import org.jetbrains.anko.onClick

//地图头部ViewPager
class GidarMapHeaderAdapter(context:Context): PagerAdapter(){
    /**
     * Page views indexed by pager position: 0 is the picker and 1 is the status page. getCount
     * must stay equal to this list's size.
     */
    internal var viewList:ArrayList<View> = ArrayList()
    /**
     * Selected option, expected in 0..3. Any other value skips both when blocks, so the views keep
     * whatever visibility, icon and label they last had.
     */
    var mIndex:Int = 0
    /**
     * Text written to tv_search_sub_text on page 1 each time that page is instantiated.
     */
    var mText = "搜索中..."

    init {
        // Inflated without a parent; instantiateItem attaches the view to the pager's container.
        val view1 = View.inflate(context, R.layout.layout_gidar_map_header_choose, null)
        viewList.add(view1)

        val view2 = View.inflate(context, R.layout.layout_gidar_map_header_finish, null)
        viewList.add(view2)
    }

    //0-1-2-3-card
    fun setNowChoose(index: Int){
        mIndex = index
        Log.e("haha","我点击啦...."+mIndex)
        // Views are only updated inside instantiateItem, so this call, together with
        // POSITION_NONE, is what makes the new index appear.
        notifyDataSetChanged()
    }
    fun setNowText(index: String){
        mText = index
        // Same refresh path as setNowChoose: the new text appears only after the pages are
        // rebuilt.
        notifyDataSetChanged()
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // instantiateItem returns the page view itself as its key, so a plain equality check
        // identifies it.
        return view == `object`
    }

    override fun getCount(): Int {
        // Must match viewList's size; a larger count would index past the list in instantiateItem.
        return 2
    }

    override fun getItemPosition(`object`: Any): Int {
        // Reporting every page as gone forces a full destroy/instantiate cycle on each
        // notifyDataSetChanged.
        return POSITION_NONE
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The same cached view is re-added on every rebuild. This works only because destroyItem
        // removed it from the container first; a view that already has a parent cannot be added
        // again.
        container.addView(viewList[position])
        val rootView = viewList[position]

        when(position){
            0 ->{
                // Exactly one of the four check images is shown. For example, mIndex = 2 shows
                // iv_choose_2 and hides 0, 1 and 3.
                when(mIndex){
                    0->{rootView.findViewById<ImageView>(R.id.iv_choose_0).visibility=View.VISIBLE
                        rootView.findViewById<ImageView>(R.id.iv_choose_1).visibility=View.GONE
                        rootView.findViewById<ImageView>(R.id.iv_choose_2).visibility=View.GONE
                        rootView.findViewById<ImageView>(R.id.iv_choose_3).visibility=View.GONE}
                    1->{rootView.findViewById<ImageView>(R.id.iv_choose_0).visibility=View.GONE
                        rootView.findViewById<ImageView>(R.id.iv_choose_1).visibility=View.VISIBLE
                        rootView.findViewById<ImageView>(R.id.iv_choose_2).visibility=View.GONE
                        rootView.findViewById<ImageView>(R.id.iv_choose_3).visibility=View.GONE}
                    2->{rootView.findViewById<ImageView>(R.id.iv_choose_0).visibility=View.GONE
                        rootView.findViewById<ImageView>(R.id.iv_choose_1).visibility=View.GONE
                        rootView.findViewById<ImageView>(R.id.iv_choose_2).visibility=View.VISIBLE
                        rootView.findViewById<ImageView>(R.id.iv_choose_3).visibility=View.GONE}
                    3->{rootView.findViewById<ImageView>(R.id.iv_choose_0).visibility=View.GONE
                        rootView.findViewById<ImageView>(R.id.iv_choose_1).visibility=View.GONE
                        rootView.findViewById<ImageView>(R.id.iv_choose_2).visibility=View.GONE
                        rootView.findViewById<ImageView>(R.id.iv_choose_3).visibility=View.VISIBLE}
                }

                //功能0-最近24
                rootView.findViewById<LinearLayout>(R.id.ll_choose_0).onClick {
                    Bus.send(CloseGidarMapChoosePadEvent(0))
                }

                //功能1-好友
                rootView.findViewById<LinearLayout>(R.id.ll_choose_1).onClick {
                    Bus.send(CloseGidarMapChoosePadEvent(1))
                }

                //功能2-活动
                rootView.findViewById<LinearLayout>(R.id.ll_choose_2).onClick {
                    Bus.send(CloseGidarMapChoosePadEvent(2))
                }

                //功能3-酒馆
                rootView.findViewById<LinearLayout>(R.id.ll_choose_3).onClick {
                    Bus.send(CloseGidarMapChoosePadEvent(3))
                }

                //收起收藏
                rootView.findViewById<LinearLayout>(R.id.ll_choose_close).onClick {
                    // Code 4 is the close action, separate from the option codes 0–3.
                    Bus.send(CloseGidarMapChoosePadEvent(4))
                }
            }
            else ->{
                // mIndex picks one icon/label pair for iv_refresh_status and tv_refresh_sub; for
                // example, 3 selects icon_map_loc_virture and its matching label.
                when(mIndex){
                    0->{
                        rootView.findViewById<ImageView>(R.id.iv_refresh_status).setImageResource(R.mipmap.icon_map_loc_open)
                        rootView.findViewById<TextView>(R.id.tv_refresh_sub).setText("开启定位")
                    }

                    1->{
                        rootView.findViewById<ImageView>(R.id.iv_refresh_status).setImageResource(R.mipmap.icon_map_loc_close)
                        rootView.findViewById<TextView>(R.id.tv_refresh_sub).setText("关闭定位")
                    }

                    2->{
                        rootView.findViewById<ImageView>(R.id.iv_refresh_status).setImageResource(R.mipmap.icon_map_loc_lock)
                        rootView.findViewById<TextView>(R.id.tv_refresh_sub).setText("锁定定位")
                    }

                    3->{
                        rootView.findViewById<ImageView>(R.id.iv_refresh_status).setImageResource(R.mipmap.icon_map_loc_virture)
                        rootView.findViewById<TextView>(R.id.tv_refresh_sub).setText("虚拟定位")
                    }
                }
                rootView.findViewById<TextView>(R.id.tv_search_sub_text).setText(mText)

                //震动搜索
                rootView.findViewById<ImageView>(R.id.sb_vib).onClick {
                    // Code 5 lets subscribers tell the status-page action apart from every picker
                    // code.
                    Bus.send(CloseGidarMapChoosePadEvent(5))
                }
            }
        }
        // This returned view is the key that isViewFromObject compares against.
        return rootView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The view is removed from the container but stays in viewList, so the next
        // instantiateItem reuses it.
        container.removeView(viewList[position])
    }
}
