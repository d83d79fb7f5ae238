/*
 * Shows a topic's activities in a RecyclerView. Position 0 is a header with the topic's picture,
 * title and text plus the first three activities as large tiles, and each later position shows one
 * activity from the fourth on as a square tile. The constructor stores the context and the
 * caller's activity list and reads the screen width once. setTopicDetail fills the header later
 * and rebinds only position 0. With a GridLayoutManager, onAttachedToRecyclerView makes type 0 and
 * type 2 rows span the whole row, and every tile click opens NewActivityDetailActivity with that
 * activity's id.
 */
package com.fendetra.corgi.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.TopicBean
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.NoMultiClickListener
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R
import com.fendetra.corgi.activity.NewActivityDetailActivity
import java.util.ArrayList

class TopicDetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    lateinit var mContext: Context
    /**
     * Holds the caller's list itself, read on every count and bind, so changes the caller makes to
     * it appear after a notify call.
     */
    lateinit var mData: ArrayList<ActivityBean>
    /**
     * Null until setTopicDetail is called; until then the header binds its tiles but leaves the
     * topic picture and texts unset.
     */
    var mTopicDetail:TopicBean?=null
    /**
     * Pixel width read once in the constructor; every tile size below is derived from it.
     */
    var screenWidth=0

    constructor(context: Context, data: ArrayList<ActivityBean>) {
        mContext = context
        mData = data
        screenWidth=DensityUtil.getScreenWidth(mContext)
    }

    /**
     * Type 0 is the header at position 0, type 2 is returned for position mData.size + 1, and
     * every other position is type 1, an activity tile.
     */
    override fun getItemViewType(position: Int):Int {
        return if (position == 0) {
            0
        }else if (position==mData.size+1){
            2
        } else 1
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The !! throws if the RecyclerView has no layout manager when the adapter is attached, so
        // one must be set first.
        val layoutManager = recyclerView.layoutManager!!
        if (layoutManager is GridLayoutManager) {
            // Full-span rows for types 0 and 2 make the next tile start a new row; type 1 tiles
            // take one span each.
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (getItemViewType(position) == 0||getItemViewType(position) == 2) {
                        layoutManager.spanCount
                    } else {
                        1
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        // The two whens must map each type the same way, because each holder looks up its views by
        // id in the layout inflated for it.
        when (viewType) {
            0 -> {
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_topic_head, parent, false)
            }
            1 -> {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_activity, parent, false)
            }
            else -> {
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_tc_bottom, parent, false)
            }
        }
        return when (viewType) {
            0 -> {
                TianCaiTopHolder(view)
            }
            1 -> {
                TianCaiHomeViewHolder(view)
            }
            else -> {
                TianCaiBottomHolder(view)
            }
        }
    }
    // The first three activities are shown in the header
    override fun getItemCount():Int {
        // Fewer than four activities give only the header. Otherwise the count is the header plus
        // one row per activity past the third, so 5 activities give 1 + 2 = 3, which is 5 - 2.
        if (mData.size<4){
            return 1
        }
        return mData.size-2
    }
    fun setTopicDetail(topicDetailBean: TopicBean){
        mTopicDetail=topicDetailBean
        // Only the header is rebound; the tiles below are not redrawn.
        notifyItemChanged(0)
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0->{
                var itemHolder = holder as TianCaiTopHolder
                var detail=mTopicDetail
                // The header tiles are still sized and loaded below even while the detail is null.
                if (detail!=null){
                    Glide.with(mContext).load(detail.picUrl).into(itemHolder.iv_head)
                    itemHolder.tv_title.text=detail.topic
                    itemHolder.tv_content.text=detail.content
                }
                // Example: a 1080 px screen where 1 dp is 3 px gives (1080 - 3) / 3 = 359 px for
                // the two small tiles and 1077 * 2 / 3 = 718 px for the first tile, so it is twice
                // as tall.
                var picWidth=(screenWidth - DensityUtil.dip2px(mContext, 1f)) / 3
                var pic0Height=(screenWidth - DensityUtil.dip2px(mContext, 1f)) * 2 / 3

                itemHolder.pic_0.layoutParams.height=pic0Height
                itemHolder.pic_1.layoutParams.height=picWidth
                itemHolder.pic_2.layoutParams.height=picWidth

                // Each header tile loads only if that activity exists; the first uses the full
                // picture, the other two thumbnails.
                if (mData.size>0){
                    Glide.with(mContext).load(AppUtils.fetchActivityFirstPic(mData.get(0))).centerCrop().placeholder(R.mipmap.icon_default).into(itemHolder.pic_0)
                }
                if (mData.size>1){
                    Glide.with(mContext).load(AppUtils.fetchActivityFirstPicThum(mData.get(1))).centerCrop().placeholder(R.mipmap.icon_default).into(itemHolder.pic_1)
                }
                if (mData.size>2){
                    Glide.with(mContext).load(AppUtils.fetchActivityFirstPicThum(mData.get(2))).centerCrop().placeholder(R.mipmap.icon_default).into(itemHolder.pic_2)
                }
                // Each listener checks the size again at click time, since the list can change
                // between bind and click.
                itemHolder.pic_0.setOnClickListener(object : NoMultiClickListener() {
                    override fun onNoMultiClick(v: View?) {
                        if (mData.size>0){
                            mContext.startActivity(Intent(mContext, NewActivityDetailActivity::class.java).putExtra("PassActivityItemID",mData.get(0).id))
                        }
                    }
                })
                itemHolder.pic_1.setOnClickListener(object : NoMultiClickListener() {
                    override fun onNoMultiClick(v: View?) {
                        if (mData.size>1){
                            mContext.startActivity(Intent(mContext, NewActivityDetailActivity::class.java).putExtra("PassActivityItemID",mData.get(1).id))
                        }
                    }
                })
                itemHolder.pic_2.setOnClickListener(object : NoMultiClickListener() {
                    override fun onNoMultiClick(v: View?) {
                        if (mData.size>2){
                            mContext.startActivity(Intent(mContext, NewActivityDetailActivity::class.java).putExtra("PassActivityItemID",mData.get(2).id))
                        }
                    }
                })
            }
            1->{
                // The header holds activities 0 to 2, so position 1 reads index 3, position 2
                // reads index 4, and so on.
                var index=position+2
                var activityBean=mData.get(index)
                var itemHolder = holder as TianCaiHomeViewHolder
                // Loads through the application context, so this request is not tied to mContext's
                // lifecycle.
                Glide.with(MyApp.instance().application).load(AppUtils.fetchActivityFirstPicThum(activityBean)).centerCrop().placeholder(R.mipmap.icon_default).into(itemHolder.image)
                // The label continues the header's ranking: position 1 shows No.4 and position 6
                // shows No.9. From position 7 (No.10) on, the label is cleared, which every bind
                // must do because holders are reused.
                if (position+3<=9){
                    itemHolder.tv_nick.text="No.${position+3}"
                }else{
                    itemHolder.tv_nick.text=""
                }
                // Splits the width in three like the header, after removing dp_2 first; the float
                // result is truncated when it is set as the height.
                val layoutWidth = (screenWidth-mContext.getResources()
                    .getDimension(R.dimen.dp_2)) / 3
                val layoutParams: ViewGroup.LayoutParams = itemHolder.fl_topic_item.layoutParams
                layoutParams.height =layoutWidth.toInt()
                val marginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
                // Indexes with remainder 2 (5, 8, 11, at positions 3, 6, 9) get no right margin
                // and all others get dp_1. Both branches must assign the margin because holders
                // are reused.
                if (index%3!=2){
                    marginLayoutParams.rightMargin = (mContext.getResources().getDimension(R.dimen.dp_1)).toInt()
                } else {
                    marginLayoutParams.rightMargin = 0
                }
                marginLayoutParams.topMargin = (mContext.getResources().getDimension(R.dimen.dp_1)).toInt()
                // The listener captures this bind's activityBean, so a reused holder opens the
                // activity it was last bound to.
                holder.itemView.setOnClickListener(object : NoMultiClickListener() {
                    override fun onNoMultiClick(v: View?) {
                        mContext.startActivity(Intent(mContext, NewActivityDetailActivity::class.java).putExtra("PassActivityItemID",activityBean.id))
                    }
                })
            }
            else->{}
        }
    }

    /**
     * Holds one activity tile: its picture, its rank label and the frame whose height and margins
     * are set on each bind.
     */
    inner class TianCaiHomeViewHolder: RecyclerView.ViewHolder {
        var image: ImageView
        var tv_nick: TextView
        var fl_topic_item: FrameLayout
        constructor(caiHomeView: View):super(caiHomeView) {
            image=caiHomeView.findViewById(R.id.iv_avatar)
            tv_nick=caiHomeView.findViewById(R.id.tv_nick)
            fl_topic_item=caiHomeView.findViewById(R.id.fl_topic_item)
        }

    }
    /**
     * Holds the header's topic picture and texts plus the three large activity tiles.
     */
    inner class TianCaiTopHolder: RecyclerView.ViewHolder {
        var iv_head: ImageView
        var tv_title: TextView
        var tv_content: TextView
        var pic_0: ImageView
        var pic_1: ImageView
        var pic_2: ImageView
        constructor(view: View):super(view) {
            iv_head=view.findViewById(R.id.iv_head)
            tv_title=view.findViewById(R.id.tv_title)
            tv_content=view.findViewById(R.id.tv_content)
            pic_0=view.findViewById(R.id.pic_0)
            pic_1=view.findViewById(R.id.pic_1)
            pic_2=view.findViewById(R.id.pic_2)
        }

    }
    /**
     * Holds the type 2 row, which onBindViewHolder leaves as inflated.
     */
    inner class TianCaiBottomHolder: RecyclerView.ViewHolder {
        var ll_btm: LinearLayout
        constructor(view: View):super(view) {
            ll_btm=view.findViewById(R.id.ll_btm)
        }
    }

}
