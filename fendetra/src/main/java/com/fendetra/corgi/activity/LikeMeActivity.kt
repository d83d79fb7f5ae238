/*
 * Shows a paged list of accounts fetched with getBeLovedList for the signed-in user, inside a
 * pull-to-refresh layout. requestData sends the current page, and its callback merges the result
 * into mData, which the inner adapter reads directly. Refresh resets page to 1. Load-more advances
 * page. A failed load-more steps page back, so paging and the list stay in sync.
 */
package com.fendetra.corgi.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.bean.response.UserListResponse
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DateUtil
import com.fendetra.commonmodule.util.DistanceUtil
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.R
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import de.hdodenhof.circleimageview.CircleImageView

import kotlinx.android.synthetic.main.activity_contact_gidar.*

import org.jetbrains.anko.onClick
import org.jetbrains.anko.startActivity

class LikeMeActivity : BaseActivity() {
    lateinit var mAdapter: ContactGidarAdapter

    /**
     * Shared between the request callback, which fills or clears it, and the adapter, which binds
     * rows from it.
     */
    var mData = arrayListOf<AccountBean>();

    /**
     * One-based page index sent with each request. Refresh sets it to 1, load-more increments it,
     * and a failure on a later page decrements it.
     */
    var  page = 1;
    var  pageSize = 30
    var mMeId = "";

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_gidar)
        title_bar.setLeftClickListener { view -> finish() }
        title_bar.setTitle("被可")

        mMeId = mApplication.userInfo.userId

        mAdapter = ContactGidarAdapter()

        rv.layoutManager = LinearLayoutManager(mContext)
        rv.adapter = mAdapter

        // Plays the refresh animation without invoking the refresh listener, so the first page is
        // requested explicitly on the next line.
        srl.autoRefreshAnimationOnly()
        requestData()

        //下拉刷新
        srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                //刷新
                page = 1
                // Re-enables load-more, because a short page seen earlier may have turned it off.
                srl.setEnableLoadMore(true)
                requestData()
            }
        })

        //上拉加载
        srl.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                //加载数据
                page += 1
                requestData()
            }
        })

        srl.autoRefreshAnimationOnly()
    }

    fun requestData(){

        // All UI changes happen in these callbacks, so mData, the empty view and the refresh
        // indicators are only updated here.
        HttpHelper.getInstance().getBeLovedList(mMeId,page,pageSize,object : MyBaseHttpRequestCallback<UserListResponse>(){
            override fun onLogicSuccess(t: UserListResponse?) {
                super.onLogicSuccess(t)
                // A page smaller than pageSize marks the end of the list. For example, 12 items
                // against 30 disables load-more. A null data list also counts as short, because
                // null never equals 30.
                if (t?.data?.size!=pageSize){
                    srl.setEnableLoadMore(false)
                }

                // On the first page the old rows are dropped, so a refresh replaces the list
                // instead of appending to it.
                if (page==1){
                    mData.clear();
                }

                t?.data?.let { mData.addAll(it) }
                mAdapter.notifyDataSetChanged()


                // The empty view reflects the merged list, not just this page. A short last page
                // after earlier pages keeps the empty view hidden.
                if (mData.size==0){
                    empty.visibility = View.VISIBLE
                }else{
                    empty.visibility = View.GONE
                }

            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
                ToastUtil.showToast(mContext,msg)
                // Steps back after a failed load-more so the next attempt asks for the same page.
                // For example, page 3 fails, page returns to 2, and the next load-more requests 3
                // again.
                if (page > 1) {
                    page -= 1
                }
                if (mData.size==0){
                    empty.visibility = View.VISIBLE
                }
            }

            override fun onFinish() {
                super.onFinish()
                // Both indicators are stopped whichever gesture started the request, covering
                // success and failure alike.
                srl.finishRefresh()
                srl.finishLoadMore()
            }
        })


    }

    inner class ContactGidarAdapter : RecyclerView.Adapter<ContactGidarViewHolder>() {


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactGidarViewHolder {
            return ContactGidarViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_contact_active, parent, false))
        }

        override fun getItemCount(): Int {
            return mData.size
        }

        override fun onBindViewHolder(holder: ContactGidarViewHolder, position: Int) {
            val bean = mData[position]
            holder.tv_name.text = bean.nickname;
            val avatar = bean.avatar



            // A null or whitespace-only avatar falls back to the image chosen by
            // AppUtils.fetchUserOnlyPicsAvatar.
            if (avatar != null && avatar.trim().isNotEmpty()) {
                Glide.with(mContext!!)
                    .load(bean.avatar)
                    .placeholder(R.mipmap.icon_default)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(holder.iv_head)

            } else {

                Glide.with(mContext!!)
                    .load(AppUtils.fetchUserOnlyPicsAvatar(mContext!!,bean))
                    .placeholder(R.mipmap.icon_default)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(holder.iv_head)
            }

            holder.tv_distance.text = DistanceUtil.calculateDistance(mContext, bean.lat, bean.lng)


            // followTime is parsed as a Long. If it is not numeric, the parse error is swallowed
            // and time stays 0, which selects the fixed fallback text below.
            var time = 0L;

            try {
                var createTime = bean.followTime
                time = createTime.toLong()
            } catch (e: NumberFormatException) {
            }

            if (time != 0L) {

                holder.tv_active.text = "被可于" + DateUtil.getTime(time) + "前"
            } else {
                holder.tv_active.text = "被可于一年前"
            }
            // Opens the detail screen for this row, passing its userId under the key "userId".
            holder.itemView.onClick(){
                startActivity<UserDetailActivtiyV2>("userId" to bean.userId)
            }



        }
    }


    /**
     * Looks up the row's views once, when the holder is created, so binding only sets their
     * content.
     */
    inner class ContactGidarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_name: TextView = itemView.findViewById(R.id.tv_nickname)
        var tv_distance: TextView = itemView.findViewById(R.id.tv_distance)
        var iv_head: CircleImageView = itemView.findViewById(R.id.iv_head)
        var tv_active: TextView = itemView.findViewById(R.id.tv_activity_time)
    }

}
