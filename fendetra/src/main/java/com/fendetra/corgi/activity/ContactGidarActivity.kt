/*
 * Paged list of users returned by HttpHelper.getBeFocusedList, shown in a RecyclerView inside a
 * SmartRefreshLayout. Pull-to-refresh resets page to 1 and load-more increments it. Both call
 * requestData, whose callback replaces or appends to the shared mData list and tells the adapter
 * to redraw. The adapter reads mData directly. For each row it shows the nickname, the first
 * photo, the distance from the saved location and a follow-time text, and it opens
 * UserDetailActivity on tap.
 */
package com.fendetra.corgi.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.bumptech.glide.Glide
import com.fendetra.corgi.R
import com.fendetra.corgi.bean.AccountBean
import com.fendetra.corgi.bean.response.UserListResponse
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.corgi.util.AppUtils
import com.fendetra.commonmodule.util.DateUtil
import com.fendetra.commonmodule.util.NumberUtil
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.library_widget.layout.TitleBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import de.hdodenhof.circleimageview.CircleImageView

import org.jetbrains.anko.onClick
import org.jetbrains.anko.startActivity

class ContactGidarActivity: BaseActivity() {
    lateinit var mAdapter: ContactGidarAdapter
    var mData = ArrayList<AccountBean>()
    /**
     * 1-based page index; advanced before a load-more request and rolled back if that request
     * fails.
     */
    var page = 1
    var pageSize = 30
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_gidar)
        findViewById<TitleBar>(R.id.title_bar).setLeftClickListener(View.OnClickListener { this.finish() })
        mAdapter = ContactGidarAdapter()
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.rv).adapter = mAdapter
        requestData()
        findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            page = 1
            // Re-enables load-more, which a short earlier page may have turned off.
            findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadMore(true)
            requestData()
        }
        findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadMoreListener {
            page++
            requestData()
        }
    }

    fun requestData() {
        HttpHelper.getInstance().getBeFocusedList(
            page,
            pageSize,
            object : MyBaseHttpRequestCallback<UserListResponse>() {
                override fun onLogicSuccess(t: UserListResponse?) {
                    super.onLogicSuccess(t)

                    // A page shorter than pageSize means there are no more pages: asking for 30
                    // and getting 12 disables load-more until the next refresh.
                    if (t?.data == null || t?.data!!.size != pageSize) {
                        findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadMore(false)
                    }

                    // Page 1 comes from a refresh, so old rows are dropped before adding; later
                    // pages append.
                    if (page == 1) {
                        mData.clear()
                    }
                    t?.data?.let { mData.addAll(it) }
                    mAdapter.notifyDataSetChanged()

                    // Shows the empty view only when no rows remain after the merge.
                    if (mData.size==0){
                        findViewById<LinearLayout>(R.id.empty).visibility = View.VISIBLE
                    }else{
                        findViewById<LinearLayout>(R.id.empty).visibility = View.GONE
                    }

                }

                override fun onFailure(errorCode: Int, msg: String?) {
                    super.onFailure(errorCode, msg)
                    ToastUtil.showToast(mContext, msg)
                    // Undoes the load-more increment so the next attempt asks for the same page: a
                    // failed page 3 leaves page at 2, and the next load-more requests 3 again.
                    if (page > 1) {
                        page -= 1
                    }

                    // On failure the empty view is shown only if nothing was loaded before;
                    // existing rows stay visible.
                    if (mData.size==0){
                        findViewById<LinearLayout>(R.id.empty).visibility = View.VISIBLE
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                    // Stops whichever indicator started this request, refresh or load-more.
                    findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.srl).finishLoadMore()
                }
            })
    }

    inner class ContactGidarAdapter : RecyclerView.Adapter<ContactGidarViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactGidarViewHolder {
            val conView =
                LayoutInflater.from(mContext).inflate(R.layout.item_contact_active, parent, false)
            return ContactGidarViewHolder(conView)
        }

        override fun getItemCount(): Int {
            return mData.size
        }

        override fun onBindViewHolder(holder: ContactGidarViewHolder, position: Int) {
            val bean = mData[position]
            holder.tv_name.text = bean.nickname
            // Resets a recycled row to the placeholder first, so a user without pictures does not
            // keep the previous row's avatar.
            Glide.with(mContext!!).load(null as String?).placeholder(R.mipmap.icon_default).into(holder.iv_head)
            if (bean.pics != null) {
                val pics = bean.pics
                if (pics != null) {
                    if (pics.size > 0) {
                        Glide.with(mContext!!).load("${pics[0].picUrl}${AppUtils.pic400}")
                            .placeholder(R.mipmap.icon_default)
                            .into(holder.iv_head)
                    }
                }

            }

            // Straight-line distance between the location saved under lat and lng in preferences
            // and the user's coordinates. It is truncated to Int before formatting, so 1234.9
            // becomes 1234.
            val distance = AMapUtils.calculateLineDistance(
                LatLng(
                    PreferencesUtils.getFloat(mContext, "lat").toDouble(),
                    PreferencesUtils.getFloat(mContext, "lng").toDouble()
                ), LatLng(bean.lat, bean.lng)
            )
            holder.tv_distance.text = NumberUtil.formatNumber(distance.toInt())

            var time=0L

                // A followTime that is not a number leaves time at 0, which selects the fixed
                // fallback text below.
                try {
                    val toLong = bean.followTime.toLong()
                    time=toLong
                } catch (e: NumberFormatException) {

                }


            if(time!=0L){
                holder.tv_active.text = "被可于${DateUtil.getTime(time)}前"

            }else{
                holder.tv_active.text = "被可于一年前"

            }
            holder.itemView.onClick {
                // Passes the tapped user's id as the userId extra.
                startActivity<UserDetailActivity>("userId" to bean.userId)
            }
        }

    }

    /**
     * Caches the row views from item_contact_active once per holder, so binding does no view
     * lookups.
     */
    inner class ContactGidarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_name: TextView// 昵称
        var tv_distance: TextView// 距离
        var iv_head: CircleImageView
        var tv_active:TextView//时间
        init {
            tv_name = itemView.findViewById(R.id.tv_nickname)
            tv_distance = itemView.findViewById(R.id.tv_distance)
            iv_head = itemView.findViewById(R.id.iv_head)
            tv_active = itemView.findViewById(R.id.tv_activity_time)
        }
    }
}
