/*
 * Shows a paged, two-column grid of the users returned by getBeFocusedList, optionally split into
 * a "new" section and an "earlier" section. newMsg, read from preferences, is how many leading
 * entries count as new; while it is non-zero, title rows sit at adapter position 0 and newMsg+1.
 * Because of these title rows, the span lookup, getItemViewType, getItemCount, onBindViewHolder
 * and the insert offset in requestData must all agree on the same position mapping. Refresh and
 * load-more both go through requestData, with page as the shared cursor. Each entry's button
 * either follows the user back or opens a chat.
 */
package com.fendetra.corgi.fragment

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.bean.response.UserListResponse
import com.fendetra.commonmodule.event.OpenChatEvent
import com.fendetra.commonmodule.event.RelationShipUpdateEvent
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DateUtil
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.DistanceUtil
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R
import com.fendetra.corgi.activity.UserDetailActivtiyV2
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.constant.SharePrefrenceConstants
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.eightbitlab.rxbus.Bus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_contact_gidar_new.*
import org.jetbrains.anko.onClick

class ContactGidarFragment : BaseFragment() {

    /**
     * Accumulated entries across all loaded pages, without title rows. The adapter reads it
     * directly.
     */
    var mData = arrayListOf<AccountBean>()
    /**
     * Page to request next. It is 1-based, and 1 means the list is replaced instead of appended.
     */
    var page = 1
    var pageSize = 30
    var mScreenWidth = 0
    /**
     * Number of leading entries shown under the first title. 0 turns off both title rows and all
     * position offsets.
     */
    var newMsg = 0

    /**
     * Assigned in onViewCreated, so requestData and its callbacks must not run before then.
     */
    lateinit var mAdapter: ContactGidarAdapter
    var mRootView: View?=null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mRootView =
            inflater.inflate(R.layout.fragment_contact_gidar_new, null)
        return mRootView

    }
    /**
     * The first load waits until the fragment is first visible, and is started through the refresh
     * layout instead of calling requestData directly.
     */
    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        srl.autoRefresh()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Defaults to 0 when nothing is stored, which gives a flat grid with no section titles.
        newMsg = PreferencesUtils.getInt(context,SharePrefrenceConstants.UNREAD_BELOVE,0)
        mScreenWidth = DensityUtil.getScreenWidth(context)
        mAdapter = ContactGidarAdapter()
        val manager = GridLayoutManager(context, 2)
        // Section titles span the full row when new follows are shown
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup(){
            override fun getSpanSize(position: Int): Int {
                // Example with newMsg = 3: position 0 (first title) and position 4 (second title)
                // take both columns, and every other cell takes one.
                if (newMsg!=0&&(position==0||position==newMsg+1)){
                    return 2
                }else{
                    return 1
                }
            }

        }
        rv.layoutManager = manager
        rv.adapter = mAdapter
        rv.addItemDecoration(object : RecyclerView.ItemDecoration(){

            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Every cell, title rows included, gets a 5dp left inset and no other spacing.
                outRect.set(DensityUtil.dip2px(context,5f),0,0,0)
            }

        })
        // The placeholder stays visible until a successful response shows that there is data.
        empty.visibility = View.VISIBLE
        empty_tv.text = "加载中..."
        srl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // If the request fails, onFailure undoes this increment, so the next load-more
                // asks for the same page again.
                page ++
                requestData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                // A pull-to-refresh drops the sections and clears the stored count, so later loads
                // show a flat grid.
                newMsg = 0
                PreferencesUtils.putInt(context,SharePrefrenceConstants.UNREAD_BELOVE,0)
                // Re-enabled because a short earlier page may have turned load-more off.
                srl.setEnableLoadMore(true)
                requestData()
            }

        })

    }

    /**
     * Loads one page into mData and tells the adapter what changed. The result depends on page and
     * newMsg at the time the callback runs.
     */
    fun requestData() {
       HttpHelper.getInstance().getBeFocusedList(page, pageSize,
            object : MyBaseHttpRequestCallback<UserListResponse>() {
                override fun onLogicSuccess(t: UserListResponse?) {
                    super.onLogicSuccess(t)
                    // Skips the update if the host activity is already destroyed, because the view
                    // references would no longer be valid.
                    if (!ActUtils.isDestroy(activity)) {
                        val list = t?.data ?: emptyList()
                        var size = list?.size
                        // A page shorter than pageSize marks the end of the list. For example, 12
                        // results with pageSize 30 turn load-more off.
                        if (size != pageSize) {
                            srl?.setEnableLoadMore(false)
                        }
                        // Page 1 replaces the data and redraws everything, while later pages only
                        // append and announce the inserted range.
                        if (page == 1) {
                            mData.clear()
                        }
                        mData.addAll(list!!)
                        if (page == 1) {
                            mAdapter.notifyDataSetChanged()
                        } else {
                            // Adapter positions are shifted by the section title rows
                            var start = 0
                            // Example with newMsg = 3: mData goes from 30 to 60 entries, so 60 > 3
                            // and start is 30 + 2 = 32, the position after both titles and the
                            // first 30 entries.
                            if (newMsg == 0){
                                start = mData.size-list.size
                            }else{
                               start = if (mData.size<=newMsg){
                                    mData.size-list.size+1
                                }else{
                                    mData.size-list.size+2
                                }
                            }
                            mAdapter.notifyItemRangeInserted(start, list.size)
                        }
                        // The unread count is cleared in storage after any successful load, but
                        // newMsg in memory keeps the sections for the current session.
                        PreferencesUtils.putInt(context,SharePrefrenceConstants.UNREAD_BELOVE,0)
                        // The empty text is only replaced here, because "loading" stays up until
                        // the first result arrives.
                        if (mData.size==0){
                            empty_tv?.text = "还没有人可你诶，去发点状态吧"
                            empty?.visibility = View.VISIBLE
                        }else{
                            empty?.visibility = View.GONE
                        }
                    }
                }

                override fun onFailure(errorCode: Int, msg: String?) {
                    super.onFailure(errorCode, msg)
                    ToastUtil.showToast(activity, msg)
                    // Rolls back a failed load-more. A failed first page leaves page at 1.
                    if (page > 1) {
                        srl?.finishLoadMore()
                        page--
                    }
                    if (mData.size==0){
                        empty?.visibility = View.VISIBLE
                    }
                }

                // Ends whichever indicator matches the current page value. It runs after
                // onFailure, which may already have lowered page.
                override fun onFinish() {
                    super.onFinish()
                    if (page == 1) {
                        srl?.finishRefresh()
                    } else {
                        srl?.finishLoadMore()
                    }
                }
            })
    }

    /**
     * Maps adapter positions to mData, adding the title rows while newMsg is non-zero.
     */
    inner class ContactGidarAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // View type 0 is an entry card and any other type is a title row, matching
            // getItemViewType.
            if (viewType==0){
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_contact_active_be_focused, parent, false)
                return ContactGidarViewHolder(view)
            }else{
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_simple_text, parent, false)
                return TitleViewHolder(view)
            }
        }

        override fun getItemViewType(position: Int): Int {
                if(newMsg!=0&&(position ==0||position==newMsg+1)){
                    return 1
                }else{
                    return 0
                }
        }
        override fun getItemCount(): Int {
            // The title rows are counted only when there is at least one entry, so an empty
            // list shows no headers; the second one only once the new section is full.
            return if (newMsg!=0&&mData.size!=0){
                // Example with newMsg = 3: 2 entries give 3 rows (one title), and 10 entries give
                // 12 rows (two titles).
                if (mData.size<newMsg) mData.size+1 else mData.size+2
            }else{
                mData.size
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (getItemViewType(position)==0){
                val viewholder = holder as ContactGidarViewHolder
                // Positions 1..newMsg are shifted by one title and later positions by two. For
                // example, with newMsg = 3, position 2 reads mData[1] and position 5 reads
                // mData[3].
                val data = if (newMsg==0){
                    mData.get(position)
                }else{
                    if (position<=newMsg){
                        mData.get(position-1)
                    }else{
                        mData.get(position-2)
                    }
                }
                viewholder.tv_name.text = data.nickname
                viewholder.tv_age.text = ", " + DateUtil.getAge(data.birthday)
                // Two columns share the screen width minus the dp_25 margin. The avatar is then
                // made square by copying the width into the height.
                val width = (mScreenWidth - resources.getDimension(R.dimen.dp_25)) / 2
                val layoutParams = viewholder.iv_head.layoutParams
                layoutParams.width = width.toInt()
                layoutParams.height = layoutParams.width
                Glide.with(MyApp.instance().application).load(
                    data.avatar + AppUtils.pic400
                )
                    .centerCrop()
                    .placeholder(R.mipmap.icon_default)
                    .into(viewholder.iv_head)
                // Joins the height with "cm " and the weight with "kg ", skipping either one when
                // it is null or empty, and appends the computed distance. For example, height
                // "180" with no weight gives "180cm " followed by the distance.
                viewholder.tv_distance.text = "${if (data.height.isNullOrEmpty()) "" else "${data.height}" + "cm "}${if (data.weight.isNullOrEmpty()) "" else
                    "${data.weight}" + "kg "
                }${
                    DistanceUtil.calculateDistance(
                        context,
                        data.lat,
                        data.lng
                    )
                }"
                // Status "0" or "2" shows the follow-back button. Any other value, including null,
                // shows the chat button instead.
                if (data.isFollowed=="0" || data.isFollowed=="2") {
                    viewholder.iv_be_love.setImageResource(R.mipmap.icon_be_love_gen)
                    viewholder.iv_be_love.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            com.fendetra.commonmodule.http.HttpHelper.getInstance().updateFollow(
                                true, data.userId,
                                object : MyBaseHttpRequestCallback<SimpleResponse>() {
                                    override fun onLogicSuccess(t: SimpleResponse?) {
                                        super.onLogicSuccess(t)
                                        // Marks the user as followed locally and rebinds the cell
                                        // so it switches to the chat button. The position used is
                                        // the one captured when this cell was bound.
                                        data.isFollowed = "3"
                                        notifyItemChanged(position)
                                        // Broadcasts the relationship change on the bus so other
                                        // screens can react to it.
                                        Bus.send(RelationShipUpdateEvent(true, data.userId))
                                    }
                                })
                        }
                    })
                } else {
                    viewholder.iv_be_love.setImageResource(R.mipmap.icon_be_love_chat)
                    viewholder.iv_be_love.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            Bus.send(OpenChatEvent(data))
                        }
                    })
                }
                // Only the exact status "influencer" shows the badge. It is reset to GONE
                // otherwise because views are recycled.
                if (data.avatarStatus == "influencer") {
                    viewholder.iv_god_man.visibility = View.VISIBLE
                } else {
                    viewholder.iv_god_man.visibility = View.GONE
                }
                // Tapping anywhere on the card opens the user's detail screen, passing the user id
                // as the "userId" extra.
                holder.itemView.onClick {
                    startActivity(
                        Intent(context, UserDetailActivtiyV2::class.java)
                            .putExtra("userId",data.userId)
                    )
                }
            }else{
                val viewHolder = holder as TitleViewHolder
                // Position 0 is always the new-section title, so any other title row is the second
                // one.
                if (position==0){
                    viewHolder.tv_gidar_title.text = "新增关注"
                }else{
                    viewHolder.tv_gidar_title.text = "之前的关注"
                }
            }
        }
    }

    /**
     * Caches the card's child views once per holder, so binding does not have to look them up
     * again.
     */
    inner class ContactGidarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_name = itemView.findViewById<TextView>(R.id.tv_nickname)
        var tv_distance = itemView.findViewById<TextView>(R.id.tv_distance)
        var iv_head = itemView.findViewById<ImageView>(R.id.iv_head)
        var iv_be_love = itemView.findViewById<ImageView>(R.id.iv_be_love)
        var tv_age = itemView.findViewById<TextView>(R.id.tv_age)
        var iv_god_man = itemView.findViewById<ImageView>(R.id.iv_god_man)
    }
    /**
     * Holder for a full-width section title. Its text is chosen by position in onBindViewHolder.
     */
    inner class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var tv_gidar_title = itemView.findViewById<TextView>(R.id.tv_text)
    }
}
