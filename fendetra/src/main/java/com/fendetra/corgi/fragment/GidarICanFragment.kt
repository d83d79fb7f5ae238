/*
 * Shows a three-column grid of followed users, fetched page by page from the server and sorted by
 * distance, activity or newest according to a radio group. Pull-to-refresh, load-more and sort
 * changes all end in requestData, which reads the shared page and mNowChoose fields and merges
 * results into mData, the list the inner adapter binds from. Bus events only set shouldRefresh,
 * and onResume turns that flag into a first-page reload. The companion keeps one cached fragment,
 * and onDestroy releases it.
 */
package com.fendetra.corgi.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.bean.response.UserListResponse
import com.fendetra.commonmodule.event.DragToBlackEvent
import com.fendetra.commonmodule.event.RelationShipUpdateEvent
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.commonmodule.util.DateUtil
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.DistanceUtil
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.corgi.R
import com.fendetra.corgi.activity.BussinessMainRedActivity
import com.fendetra.corgi.activity.MainActivity
import com.fendetra.corgi.activity.UserDetailActivtiyV2
import com.fendetra.corgi.constant.SharePrefrenceConstants
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.main.fragment_gidar_i_can.*
import org.jetbrains.anko.onClick

class GidarICanFragment : BaseFragment() {
    var mContext: Context? = null
    lateinit var mAdapter : ICanItemAdapter
    /**
     * Created in onViewCreated, so it is null before the view exists; the adapter reports zero
     * items while it is null.
     */
    private var mData: ArrayList<AccountBean>? = null

    private var mRootView: View? = null

    /**
     * Set by Bus events and consumed in onResume, so a reload waits until the screen is shown
     * again.
     */
    var shouldRefresh: Boolean = false


    /**
     * Sent to the server as the sort key; the radio group writes one of the three listed values.
     */
    var mNowChoose = "distance"  //distance 距离 active 活跃 new 最新

    /**
     * One-based; load-more raises it before requesting, and it is stepped back when a later page
     * comes back empty or fails.
     */
    var page = 1
    var pageSize = 30


    /**
     * Only the refresh animation plays here, and the first page is requested directly;
     * finishRefresh in onFinish stops the animation.
     */
    override fun onFragmentFirstVisible() {
        srl_i_can.autoRefreshAnimationOnly()
        requestData()
    }

    companion object {
        /**
         * The getter creates the fragment lazily, so reading the field never yields null.
         */
        private var instance: GidarICanFragment? = null
            get() {
                if (field == null) {
                    field = GidarICanFragment()
                }
                return field
            }

        /**
         * The getter creates the instance on first read, so this returns the same fragment until
         * it is destroyed.
         */
        fun get(): GidarICanFragment {
            return instance!!
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent; the fragment attaches the returned view itself.
        mRootView = inflater!!.inflate(R.layout.fragment_gidar_i_can, null)
        mContext = activity
        return mRootView
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mData = ArrayList()


        rv_i_can.layoutManager = GridLayoutManager(mContext, 3)
        mAdapter = ICanItemAdapter()
        rv_i_can.adapter = mAdapter

        // Gives every cell a top offset of dp_10, read once when the decoration is created; the
        // other sides stay zero.
        rv_i_can.addItemDecoration(object : RecyclerView.ItemDecoration() {
            var margin: Int = resources.getDimension(R.dimen.dp_10).toInt()
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                Log.e("defaultTest", DensityUtil.dip2px(mContext,10f).toString())
                Log.e("defaultTest2", DensityUtil.dip2px(mContext,resources.getDimension(R.dimen.dp_10)).toString())
                Log.e("defaultTest3", resources.getDimension(R.dimen.dp_10).toString())
                Log.e("defaultTest4", DensityUtil.getScreenWidth(mContext).toString())
                Log.e("defaultTest5", resources.getDimension(R.dimen.dp_360).toString())
                Log.e("defaultTest6", DensityUtil.dip2px(mContext,360f).toString())


                outRect.set(0, margin, 0, 0)
            }
        })

        // Resetting to page 1 makes the success callback clear the list before adding results.
        srl_i_can.setOnRefreshListener {
            page = 1
            requestData()
        }
        // page is raised before the call, so requestData asks for the next page.
        srl_i_can.setOnLoadMoreListener {
            page++
            requestData()
        }


        // Each option acts only when it differs from the current key, so tapping the selected
        // option again does nothing. autoRefresh fires the refresh listener, which requests page 1
        // with the new key.
        rg_choose.setOnCheckedChangeListener { group, checkedId ->

            when (checkedId) {
                R.id.btn_new_focus -> {
                    if (mNowChoose != "new") {
                        mNowChoose = "new"
                        page = 1
                        srl_i_can.autoRefresh()
                    }
                }
                R.id.btn_active -> {
                    if (mNowChoose != "active") {
                        mNowChoose = "active"
                        page = 1
                        srl_i_can.autoRefresh()
                    }
                }
                R.id.btn_distance -> {
                    if (mNowChoose != "distance") {
                        mNowChoose = "distance"
                        page = 1
                        srl_i_can.autoRefresh()
                    }
                }
            }
        }

        // Drops earlier subscriptions first, so a view recreated on the same cached instance does
        // not stack duplicate observers.
        Bus.unregister(this)
        // Reloading is deferred to onResume.
        Bus.observe<DragToBlackEvent>()
                .subscribe {
                    shouldRefresh = true
                }.registerInBus(this)

        // Sets the flag only once the list holds entries.
        Bus.observe<RelationShipUpdateEvent>()
                .subscribe {
                    if (mData != null) {
                        if (mData!!.size > 0) {
                            if (mData!!.count { it.userId == it.userId } > 0) {
                                shouldRefresh = true
                            }
                        }
                    }
                }.registerInBus(this)

    }


    /**
     * The flag is cleared before the request, so one event causes only one reload.
     */
    override fun onResume() {
        super.onResume()
        if (shouldRefresh) {
            page = 1
            shouldRefresh = false
            requestData()

        }

    }


    override fun onDestroy() {
        super.onDestroy()
        Bus.unregister(this)
        // Clears the cache only if it still points at this fragment, so a newer instance is kept.
        if (instance === this) instance = null
    }


    /**
     * Sends the sort key, the stored latitude and longitude strings (with fallback defaults when
     * none are stored), page and pageSize. Results are merged in the callback.
     */
    private fun requestData() {
        HttpHelper.getInstance().getFollowdUserList(mNowChoose, PreferencesUtils.getString(mContext, SharePrefrenceConstants.REALLAT, "39.91757038"),
                PreferencesUtils.getString(mContext, SharePrefrenceConstants.REALLNG, "116.39705658"), page, pageSize, object : MyBaseHttpRequestCallback<UserListResponse>() {
            override fun onLogicSuccess(t: UserListResponse?) {
                super.onLogicSuccess(t)
                // An empty first page clears the list and shows the empty view. An empty later
                // page keeps whatever is already shown and steps the page number back.
                if ( t?.data?.size!! > 0) {
                    // The first page replaces the list; later pages append.
                    if (page == 1) {
                        mData?.clear()
                    }
                    mData?.addAll(t.data!!)

                    if (mData?.size == 0) {
                        empty?.visibility = View.VISIBLE
                        srl_i_can?.setEnableLoadMore(false)

                    } else {
                        empty?.visibility = View.GONE

                        if (t.data!!.size > 0) {

                            // Load-more is switched on only when the total is a multiple of
                            // pageSize. With pageSize 30, a first page of 30 gives 30 % 30 == 0
                            // and enables it, while 25 leaves the setting as it was.
                            if (mData?.size!! % pageSize == 0) {
                                srl_i_can.setEnableLoadMore(true)
                            }
                        }

                    }
                    mAdapter.notifyDataSetChanged()

                } else if (page == 1) {
                    mData?.clear()
                    empty?.visibility = View.VISIBLE
                    srl_i_can?.setEnableLoadMore(false)
                    mAdapter.notifyDataSetChanged()
                } else {
                    // Stepping back means the next load-more asks for this same page again.
                    page--
                }

            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
                // A failed load-more returns to the last page that loaded; page 1 stays as it is.
                if (page > 1) {
                    page--
                }
                // The empty view shows only when nothing is loaded, so a failure keeps earlier
                // results visible.
                if (mData?.size == 0) {
                    empty?.visibility = View.VISIBLE
                    srl_i_can?.setEnableLoadMore(false)
                }

            }

            // Stops both the refresh and the load-more indicator, whichever started the request.
            // The host is cast to MainActivity to hide its loading view unless it is finishing.
            override fun onFinish() {
                super.onFinish()
                srl_i_can?.finishRefresh()
                srl_i_can?.finishLoadMore()
                if (activity != null) {
                    if (!activity?.isFinishing!!) {
                        (activity as MainActivity).hideLoading()
                    }
                }



            }

        })


    }

    /**
     * Reads mData straight from the fragment, so callers must call notifyDataSetChanged after
     * changing the list.
     */
    inner class ICanItemAdapter : RecyclerView.Adapter<ICanViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ICanViewHolder {
            return ICanViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_i_can, parent, false))
        }

        override fun getItemCount(): Int {
            return mData?.size?:0
        }

        override fun onBindViewHolder(holder: ICanViewHolder, position: Int) {
            // Uses the first picture's URL when the user has pictures, falling back to an empty
            // string if that URL is null, and the avatar otherwise.
            var url = if (mData?.get(position)?.pics != null && mData?.get(position)?.pics!!.size > 0) mData?.get(position)?.pics?.get(0)?.picUrl?:"" else mData?.get(position)!!.avatar
            val bean = mData?.get(position)
            // A thumbnail processing style is appended to the URL, and the placeholder shows while
            // loading.
            Glide.with(mContext!!).load(url + "?x-oss-process=style/thumbnail").placeholder(R.mipmap.icon_default).into(holder.iv_head!!)
            // The text is the distance from the current location to the user's lat/lng, a comma,
            // then the elapsed time since the user's time with a suffix.
            holder.tv_text!!.text = "${DistanceUtil.calculateDistance(this@GidarICanFragment.context, bean?.lat!!, bean?.lng!!)},${DateUtil.getTime(bean?.time!!)}前"
            // The iv_each icon shows only when isFollowed equals "3". Both branches set visibility
            // because holders are recycled, and INVISIBLE keeps the icon's space in the layout.
            if(bean!!.isFollowed == "3"){
                holder.iv_each!!.visibility = View.VISIBLE
            }else{
                holder.iv_each!!.visibility = View.INVISIBLE
            }

            // Routing depends on the first character of userId: a digit opens UserDetailActivtiyV2
            // with the extra "userId", and anything else opens BussinessMainRedActivity with the
            // extra "bId".
            holder.itemView.onClick {
                val isLetter = Character.isDigit(bean?.userId!![0])
                if(isLetter){
                    val intent = Intent(mContext, UserDetailActivtiyV2::class.java).putExtra("userId", bean?.userId)
                    startActivity(intent)
                }else{
                    val intent = Intent(mContext, BussinessMainRedActivity::class.java).putExtra("bId", bean?.userId)
                    startActivity(intent)
                }
            }

        }
    }

    /**
     * Looks up the three views once per holder, so binding does not search the layout again.
     */
    inner class ICanViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iv_head: EaseImageView? = null
        var iv_each: EaseImageView? = null
        var tv_text: TextView? = null

        init {
            iv_head = itemView.findViewById(R.id.iv_pic)
            iv_each = itemView.findViewById(R.id.iv_each_other)
            tv_text = itemView.findViewById(R.id.tv_distance)
        }
    }
}
