/*
 * Shows a three-column grid of users around a map point: a full-width header with three randomly
 * picked recommended users, followed by users loaded in batches. onCreate reads the center from
 * the intent, wires the title bar, grid and refresh layout, then starts the id request and the
 * header request. requestUsersList replaces mUserIds with the ids for the current center and city,
 * and requestUsersByIds turns up to 30 of them into profiles per call, appending to mUsers.
 * Pull-to-load-more repeats that until no ids remain. The adapter reads mUsers and mTCaiRecommend
 * directly, so each change to them is followed by a matching notify call.
 */
package com.fendetra.module_map.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.bean.response.SpecialMapUserResponse
import com.fendetra.commonmodule.bean.response.UserListResponse
import com.fendetra.commonmodule.constant.SharePrefrenceConstants
import com.fendetra.commonmodule.event.ChangeFilterEvent
import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.commonmodule.http.MyBaseHttpRequestCallback
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.DistanceUtil
import com.fendetra.commonmodule.util.FilterPopWindowHelper
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.widget.NineAddOneDecoration
import com.fendetra.library_widget.layout.TitleBar
import com.fendetra.module_map.R
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_nine_center.*

import org.jetbrains.anko.onClick

class NineCenterListActivity : BaseActivity() {

    /**
     * Center of the search, sent to the server as strings and also used as the reference point for
     * each card's distance text.
     */
    var lat = 0.0
    var lng = 0.0
    lateinit var mTitleAction: TitleBar.Action
    var mRange = ""
    var mScreenWidth = 0
    /**
     * Ids still waiting to be fetched as profiles; every user that arrives has its id removed
     * here, so the list shrinks with each batch.
     */
    var mUserIds = arrayListOf<String>()
    /**
     * Loaded users in display order; adapter position p shows mUsers[p - 1] because position 0 is
     * the header.
     */
    var mUsers = arrayListOf<AccountBean>()
    /**
     * Header users; the header is only filled in when this holds exactly three entries.
     */
    var mTCaiRecommend = arrayListOf<AccountBean>()
    /**
     * Limits requestRandomVipUsers to one extra attempt for the life of the activity.
     */
    private var mVipRetried = false

    lateinit var mAdapter: ContactGidarAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_nine_center)

        // Missing extras fall back to 31.0 / 120.0 for the center and "1" for range, since
        // getStringExtra can return null.
        lat = intent.getDoubleExtra("lat", 31.0)
        lng = intent.getDoubleExtra("lng", 120.0)
        mRange = intent.getStringExtra("range") ?: "1"

        // Cached once and used to size every avatar to a third of the screen width.
        mScreenWidth = DensityUtil.getScreenWidth(mContext)

        title_bar.setLeftClickListener {
            finish()
        }
        // Icon-only action with empty text; tapping it opens the filter popup, and the icon is
        // later swapped by the ChangeFilterEvent observer below.
        mTitleAction = object : TitleBar.Action {
            override fun getText(): String {
                return ""
            }

            override fun performAction(view: View?) {
                showFilterPop()
            }

            override fun getDrawable(): Int {
                return R.mipmap.icon_gidar_map_fitler
            }
        }
        title_bar.addAction(mTitleAction)

        requestUsersList()

        val manager = GridLayoutManager(mContext, 3)
        // the header row at position 0 spans the full width
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // With three spans per row, position 0 takes all 3 and fills a row alone, while
            // positions 1, 2 and 3 take 1 each and share the next row.
            override fun getSpanSize(position: Int): Int {
                return if (position == 0) {
                    3
                } else 1

            }
        }

        rv.layoutManager = manager
        mAdapter = ContactGidarAdapter()
        rv.addItemDecoration(NineAddOneDecoration(mContext))
        rv.adapter = mAdapter

        // Refresh fetches a fresh id list from scratch; load more only pulls the next batch from
        // the ids already pending.
        srl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Load more is switched off once the ids run out, so it is switched back on before
                // a new fetch; requestUsersList turns it off again if the new list is empty.
                if (mUserIds.size == 0) {
                    srl.setEnableLoadMore(true)
                }
                requestUsersList()
            }
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                requestUsersByIds()
            }

        })

        // The icon follows the saved FILTER_ENABLE flag (false when unset) each time a
        // ChangeFilterEvent arrives; the cast relies on the view for this action being an
        // ImageView.
        Bus.observe<ChangeFilterEvent>().subscribe {
            if (PreferencesUtils.getBoolean(mContext, SharePrefrenceConstants.FILTER_ENABLE, false)) {
                (title_bar.getViewByAction(mTitleAction) as ImageView).setImageResource(R.mipmap.icon_gidar_map_filter_on)
            } else {
                (title_bar.getViewByAction(mTitleAction) as ImageView).setImageResource(R.mipmap.icon_gidar_map_fitler)
            }
        }.registerInBus(this)

        requestRandomVipUsers()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the subscription tied to this activity by registerInBus(this), so the observer no
        // longer touches title_bar after destruction.
        Bus.unregister(this)
    }

    /**
     * The popup's listener callbacks do nothing here; the title icon is updated by the
     * ChangeFilterEvent observer registered in onCreate.
     */
    private fun showFilterPop() {
        val helper = FilterPopWindowHelper()
        helper.setActionListener(object : FilterPopWindowHelper.ActionListener{
                override fun cancel() {

                }

                override fun confirm(it1: View) {

                }

                override fun initView(it1: View) {

                }

            })
        helper.createPop(this)
    }

    fun requestRandomVipUsers() {
        // Picks one of 21 values, 0 through 20 inclusive, on every call, retries included.
        val random = (0..20).random()

        HttpHelper.getInstance().getQueryUserActivity("", random, 3,  object : MyBaseHttpRequestCallback<UserListResponse>() {
            override fun onLogicSuccess(t: UserListResponse?) {
                super.onLogicSuccess(t)

                // retry once if exactly three recommended users did not come back
                if (null == t || null == t.data || t.data.size != 3) {
                    // A reply with missing data or a count other than three triggers one retry
                    // unless the activity is finishing; if the retry also falls short, the header
                    // keeps its unfilled layout.
                    if (!mVipRetried && !isFinishing) {
                        mVipRetried = true
                        requestRandomVipUsers()
                    }
                } else {
                    mTCaiRecommend.clear()
                    mTCaiRecommend.addAll(t.data)
                    // Only the header item is rebound, so already loaded user cards are not
                    // redrawn.
                    mAdapter.notifyItemChanged(0)
                }
            }
        })
    }

    fun requestUsersList() {
        // City last chosen and saved in preferences, sent alongside the coordinates.
        val city = PreferencesUtils.getString(mContext, SharePrefrenceConstants.NOW_CHOOSE_CITY)
        HttpHelper.getInstance().getUserListByCenter("", lat.toString(), lng.toString(), city, -1, -1, -1, -1, "",
            object: MyBaseHttpRequestCallback<SpecialMapUserResponse>() {
                override fun onLogicSuccess(t: SpecialMapUserResponse?) {
                    super.onLogicSuccess(t)

                    // The shown users and pending ids are replaced by the new ids. The grid is then
                    // redrawn with only the header before the first batch of users arrives.
                    mUsers.clear()
                    mUserIds.clear()
                    // The !! requires the response and its id list to be non-null; a null t or
                    // data throws here.
                    mUserIds.addAll(t?.data?.userIds!!)
                    // After the clear the adapter count is 1, so the grid redraws with just the
                    // header until the first batch arrives.
                    mAdapter.notifyDataSetChanged()

                    // An empty id list disables load more; otherwise the first batch is requested
                    // straight away.
                    if (mUserIds.size == 0) {
                        srl.setEnableLoadMore(false)
                    } else {
                        requestUsersByIds()
                    }
                }

                override fun onFailure(errorCode: Int, msg: String?) {
                    super.onFailure(errorCode, msg)

                }

                override fun onFinish() {
                    super.onFinish()
                    // onFinish runs after success and failure alike, so the refresh spinner always
                    // stops.
                    srl?.finishRefresh()
                }

            })
    }

    fun requestUsersByIds() {
        // Takes at most the first 30 pending ids, joined with commas; with 75 pending, the calls
        // send 30, 30, then 15. An id the server does not return stays at the front and is sent
        // again in the next batch.
        val str = if (mUserIds.size >= 30) mUserIds.subList(0, 30).joinToString(",") else mUserIds.subList(0, mUserIds.size).joinToString(",")

        HttpHelper.getInstance().getUserListByIds(str,
            object : MyBaseHttpRequestCallback<UserListResponse>() {
                override fun onLogicSuccess(t: UserListResponse?) {
                    super.onLogicSuccess(t)

                    // New users go to the end of mUsers, so earlier adapter positions stay valid.
                    mUsers.addAll(t?.data!!)
                    for (user in t?.data!!) {
                        // remove(Object) drops the first matching id, which advances the queue for
                        // the next batch.
                        mUserIds.remove(user.userId)
                    }

                    // For the insert below: with 30 users already shown and 20 arriving,
                    // mUsers.size is 50, so insertion starts at 50 - 20 + 1 = 31 and covers
                    // positions 31 to 50.
                    if (mUserIds.size == 0) {
                        srl.setEnableLoadMore(false)
                    }

                    // +1 skips the header item at position 0
                    mAdapter.notifyItemRangeInserted(mUsers.size - t?.data!!.size + 1, t?.data!!.size)
                }

                override fun onFailure(errorCode: Int, msg: String?) {
                    super.onFailure(errorCode, msg)

                }

                override fun onFinish() {
                    super.onFinish()
                    // Stops the load-more spinner whether or not the request succeeded.
                    srl?.finishLoadMore()
                }

            })

    }

    /**
     * Position 0 is view type 1 (header), every other position is type 0 (user card);
     * onCreateViewHolder picks the layout from that type.
     */
    inner class ContactGidarAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

            return if (viewType == 0) {
                ContactGidarViewHolder(
                    LayoutInflater.from(mContext).inflate(R.layout.item_map_nearby, parent, false))
            } else {
                TitleViewHolder(
                    LayoutInflater.from(mContext).inflate(R.layout.layout_head_nine, parent, false))
            }

        }

        override fun getItemCount(): Int {
            // The extra item is the header, which is present even when no users have loaded.
            return mUsers.size + 1
        }

        override fun getItemViewType(position: Int): Int {
            return if (position == 0) 1 else 0
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (getItemViewType(position) == 0) {
                val viewHolder = holder as ContactGidarViewHolder

                // Shifts by one to skip the header, so position 1 shows mUsers[0].
                val user = mUsers[position - 1]
                viewHolder.tv_name.text = user.nickname
                // The avatar height is a third of the screen width after a 6 dp margin; on a 1080
                // px screen where dip2px gives 18 px, h is (1080 - 18) / 3 = 354.
                val h = (mScreenWidth - DensityUtil.dip2px(mContext, 6F)) / 3
                viewHolder.iv_head.layoutParams.height = h
                Glide.with(mContext!!)
                    .load(AppUtils.fetchUserOnlyPicsAvatar(mContext!!, user))
                    .placeholder(R.mipmap.icon_default)
                    .into(viewHolder.iv_head)
                viewHolder.tv_distance.text = DistanceUtil.calculateDistanceByOther(mContext, user.lat, user.lng, lat, lng)
                // The listener is reset on every bind, so a recycled view always opens the user it
                // currently shows.
                holder.itemView.onClick {
                    ARouter.getInstance().build("/user/detail").withString("userId", user.userId).navigation()
                }
            } else {
                val viewHolder = holder as TitleViewHolder
                // Below three users the header views are left as inflated, which covers the time
                // before requestRandomVipUsers succeeds.
                if (mTCaiRecommend.size == 3) {
                    val h = (mScreenWidth - DensityUtil.dip2px(mContext, 6F)) / 3
                    val user1 = mTCaiRecommend[0]
                    viewHolder.tv_name_0.text = user1.nickname
                    viewHolder.iv_head_0.layoutParams.height = h
                    Glide.with(mContext!!)
                        .load(AppUtils.fetchUserOnlyPicsAvatar(mContext!!, user1))
                        .placeholder(R.mipmap.icon_default)
                        .into(viewHolder.iv_head_0)
                    viewHolder.tv_distance_0.text = DistanceUtil.calculateDistanceByOther(mContext, user1.lat, user1.lng, lat, lng)
                    viewHolder.rl_0.onClick {
                        // The click reads mTCaiRecommend when tapped rather than the user bound
                        // here, so it follows the latest header list.
                        ARouter.getInstance().build("/user/detail").withString("userId", mTCaiRecommend[0].userId).navigation()
                    }

                    val user2 = mTCaiRecommend[1]
                    viewHolder.tv_name_1.text = user2.nickname
                    viewHolder.iv_head_1.layoutParams.height = h
                    Glide.with(mContext!!)
                        .load(AppUtils.fetchUserOnlyPicsAvatar(mContext!!, user2))
                        .placeholder(R.mipmap.icon_default)
                        .into(viewHolder.iv_head_1)
                    viewHolder.tv_distance_1.text = DistanceUtil.calculateDistanceByOther(mContext, user2.lat, user2.lng, lat, lng)
                    viewHolder.rl_1.onClick {
                        ARouter.getInstance().build("/user/detail").withString("userId", mTCaiRecommend[1].userId).navigation()
                    }

                    val user3 = mTCaiRecommend[2]
                    viewHolder.tv_name_2.text = user3.nickname
                    viewHolder.iv_head_2.layoutParams.height = h
                    Glide.with(mContext!!)
                        .load(AppUtils.fetchUserOnlyPicsAvatar(mContext!!, user3))
                        .placeholder(R.mipmap.icon_default)
                        .into(viewHolder.iv_head_2)
                    viewHolder.tv_distance_2.text = DistanceUtil.calculateDistanceByOther(mContext, user3.lat, user3.lng, lat, lng)
                    viewHolder.rl_2.onClick {
                        ARouter.getInstance().build("/user/detail").withString("userId", mTCaiRecommend[2].userId).navigation()
                    }
                    // Opens the "/main/tc" route; like the rest of the header, this is only wired
                    // once three users are present.
                    viewHolder.fl_all_influence.setOnClickListener {
                        ARouter.getInstance().build("/main/tc").navigation()
                    }
                }
            }
        }

    }

    /**
     * Looks up the card views once per holder, so binding only sets their contents.
     */
    inner class ContactGidarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_name = itemView.findViewById<TextView>(R.id.tv_nickname)
        var tv_distance = itemView.findViewById<TextView>(R.id.tv_distance)
        var iv_head = itemView.findViewById<ImageView>(R.id.iv_head)
    }

    /**
     * Three header slots with suffixes 0 to 2 match mTCaiRecommend indexes 0 to 2;
     * fl_all_influence is the header's link to the full list.
     */
    inner class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_name_0 = itemView.findViewById<TextView>(R.id.tv_nickname_0)
        var tv_distance_0 = itemView.findViewById<TextView>(R.id.tv_distance_0)
        var iv_head_0 = itemView.findViewById<ImageView>(R.id.iv_head_0)
        var rl_0 = itemView.findViewById<RelativeLayout>(R.id.rl_0)

        var tv_name_1 = itemView.findViewById<TextView>(R.id.tv_nickname_1)
        var tv_distance_1 = itemView.findViewById<TextView>(R.id.tv_distance_1)
        var iv_head_1 = itemView.findViewById<ImageView>(R.id.iv_head_1)
        var rl_1 = itemView.findViewById<RelativeLayout>(R.id.rl_1)

        var tv_name_2 = itemView.findViewById<TextView>(R.id.tv_nickname_2)
        var tv_distance_2 = itemView.findViewById<TextView>(R.id.tv_distance_2)
        var iv_head_2 = itemView.findViewById<ImageView>(R.id.iv_head_2)
        var rl_2 = itemView.findViewById<RelativeLayout>(R.id.rl_2)

        var fl_all_influence = itemView.findViewById<FrameLayout>(R.id.fl_all_influence)
    }
}
