/*
 * Shows one activity's summary card above a paged list of the accounts that liked it. onCreate
 * reads the "aId" extra and builds the RecyclerView around the inner ZanListAdapter, which reads
 * the shared mData list directly. It then starts the first like-list page and the detail request.
 * requestData replaces or extends mData depending on page, and the refresh and load-more listeners
 * set page before each call. Every change to mData is followed by notifyDataSetChanged so the
 * adapter stays in step.
 */
package com.fendetra.corgi.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DateUtil
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.corgi.R
import com.fendetra.corgi.bean.AccountSimpleBean
import com.fendetra.corgi.bean.response.AccountSimpleListResponse
import com.fendetra.corgi.bean.response.ActivitySingleResponse
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.library_widget.layout.TitleBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import java.text.ParseException
import java.util.Calendar

import org.jetbrains.anko.intentFor
import org.jetbrains.anko.onClick

class ZanListActivity: BaseActivity() {

    /**
     * One-based page index. Load-more raises it before the request, refresh resets it to 1, and a
     * failed request past page 1 lowers it again so the next load-more asks for the same page.
     */
    var page = 1
    var pageSize = 30
    var mAdapter : ZanListAdapter? = null
    /**
     * Holds every like-list row loaded so far. It is assigned only after the aId check in
     * onCreate, so requestData and the adapter depend on that check having passed.
     */
    lateinit var mData:ArrayList<AccountSimpleBean>
    /**
     * Identifier sent with both the detail request and the like-list request.
     */
    var mAId:String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zan_list)
        // Without the extra the screen toasts and closes, and the return stops the list setup and
        // both requests from running.
        if (intent.getStringExtra("aId") == null) {
            ToastUtil.showToast(mContext,"数据出错")
            finish()
            return
        }
        mAId = intent.getStringExtra("aId")
        mData = ArrayList()
        findViewById<TitleBar>(R.id.title_bar).setLeftClickListener { finish() }
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(mContext)
        mAdapter = ZanListAdapter()
        findViewById<RecyclerView>(R.id.rv).adapter = mAdapter
        // The first request runs with page still 1, so its result starts mData fresh.
        requestData()
        findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadMoreListener {
            page++
            requestData()
        }
        findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            page = 1
            requestData()
        }
        showLoading()
        getActivityDetail()

    }

    /**
     * Fills the header card with avatar, nickname, content text, relative time and first picture.
     * The views are touched only when the response has data and the activity is not destroyed.
     */
    private fun getActivityDetail() {
        showLoading()
        HttpHelper.getInstance().getActivityDetail(mAId,object:MyBaseHttpRequestCallback<ActivitySingleResponse>(){
            override fun onFinish() {
                super.onFinish()
                hideLoading()
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
            }

            override fun onLogicSuccess(t: ActivitySingleResponse?) {
                super.onLogicSuccess(t)
                hideLoading()
                if (t?.data != null && !ActUtils.isDestroy(mActivity)) {
                    val detail = t?.data!!

                    Glide.with(mContext!!)
                            .load(AppUtils.fetchUserAvatar(mContext!!,detail.userDetail))
                            .centerCrop()
                            .placeholder(R.mipmap.icon_default)
                            .into(findViewById<EaseImageView>(R.id.iv_avatar))
                    val userDetail = detail.userDetail
                    if (userDetail != null) {
                        findViewById<TextView>(R.id.tv_nickname).text = userDetail.nickname
                    }
                    // The "image" and "attendance" categories show the content text and other
                    // categories show the title. Both branches open NewActivityDetailActivity with
                    // the same extra key.
                    if (detail.category == "image" || detail.category == "attendance") {

                        findViewById<TextView>(R.id.tv_content).text = detail.content
                        findViewById<LinearLayout>(R.id.ll_detail).onClick {
                            startActivity(intentFor<NewActivityDetailActivity>("PassActivityItemID" to detail.id!!))
                        }
                    } else {
                        findViewById<TextView>(R.id.tv_content).text = detail.title
                        findViewById<LinearLayout>(R.id.ll_detail).onClick {
                            startActivity(Intent(mContext, NewActivityDetailActivity::class.java).putExtra("PassActivityItemID", detail.id))
                        }
                    }
                    findViewById<EaseImageView>(R.id.iv_avatar).onClick {
                        startActivity(intentFor<UserDetailActivtiyV2>("userId" to detail.userId!!))
                    }

                    Log.e("activityTime",detail.createTime ?: "")
                    // This fixed label is kept when createTime is null, shorter than 19
                    // characters, or fails to parse.
                    var time = "1个月前"
                    // Only the first 19 characters go to the parser, so anything after them is
                    // dropped before parsing.
                    if (detail.createTime != null && detail.createTime!!.length >= 19) {
                            try{
                                // The relative time from DateUtil.getTime gets a fixed suffix
                                // appended.
                                time = DateUtil.getTime(DateUtil.parseTimeDetailByLine(detail.createTime!!.substring(0,19))!!)+"前"
                            }catch (e:ParseException){
                                time ="1个月前"
                            }


                    }
                    findViewById<TextView>(R.id.tv_time).text = time

                    // The disk cache is turned off for the picture, so each load fetches it again
                    // instead of using a stored copy.
                    Glide.with(mContext!!)
                            .load(
                                AppUtils.fetchActivityFirstPic(detail))
                            .diskCacheStrategy(
                                DiskCacheStrategy.NONE)
                            .centerCrop()
                            .placeholder(R.mipmap.icon_default)
                            .into(findViewById<EaseImageView>(R.id.iv_pic))

                }
            }
        })

    }

    /**
     * Fetches page `page` of the like list for mAId with pageSize rows. Page 1 clears mData before
     * adding and later pages append to it.
     */
    fun requestData() {
        HttpHelper.getInstance().getActivityLikeList(mAId,page,pageSize,object:
            MyBaseHttpRequestCallback<AccountSimpleListResponse>(){
            override fun onLogicSuccess(t: AccountSimpleListResponse?) {
                super.onLogicSuccess(t)
                if (page == 1) {
                    mData.clear()
                }
                mData.addAll(t?.data!!)
                // The empty state depends on the total row count. A later page that comes back
                // empty leaves the rows already shown visible.
                if (mData.size == 0) {
                    findViewById<LinearLayout>(R.id.empty).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.empty_tv).text = "无人点赞"
                } else {
                    findViewById<LinearLayout>(R.id.empty).visibility = View.GONE
                }
                mAdapter?.notifyDataSetChanged()
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
                // Undoes the increment made by load-more so page matches what is actually loaded.
                // Page 1 is never lowered.
                if (page > 1) {
                    page--
                }
                if (!ActUtils.isDestroy(mActivity)) {

                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show()
                }
            }

            // Both the refresh and the load-more indicators are stopped whichever one started the
            // request, so neither spinner is left running after success or failure.
            override fun onFinish() {
                super.onFinish()
                findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore()
            }
        })
    }

    inner class ZanListAdapter : RecyclerView.Adapter<ZanViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ZanViewHolder = ZanViewHolder(View.inflate(mContext, R.layout.item_zan, null))

        /**
         * Reports the current size of mData, so the list grows as pages are appended.
         */
        override fun getItemCount(): Int = if (mData == null) 0 else mData.size

        override fun onBindViewHolder(holder: ZanViewHolder, position: Int) {
            val bean = mData[position]
            Glide.with(mContext!!)
                    .load(bean.likeUserAvatar + AppUtils.picthum)
                    .placeholder(R.mipmap.icon_default)
                .centerCrop()
                    .into(holder.iv_avatar)
            holder.tv_nick.text = bean.likeUserName
            // Uses the same 19-character cut as the header. The raw text is set first and then
            // replaced by the DateUtil.compareAndDate result for the parsed time.
            if (bean.ctime != null && bean.ctime.length >= 19) {
                holder.tv_time.text = bean.ctime.substring(0, 19)
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = DateUtil.parseTimeDetail(bean.ctime.substring(0,19))!!
                holder.tv_time.text=DateUtil.compareAndDate(calendar)
            }else{
                // Fixed text shown when ctime is missing or too short to parse.
                holder.tv_time.text = "你猜"
            }
            // Tapping a row opens the profile of that row's liking user.
            holder.itemView.setOnClickListener {
                startActivity(intentFor<UserDetailActivtiyV2>("userId" to bean.likeUserId))
            }
        }

    }

    /**
     * Looks up the three views of an item_zan row once, so onBindViewHolder can reuse them.
     */
    inner class ZanViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var iv_avatar = view.findViewById<EaseImageView>(R.id.iv_avatar)
        var tv_nick = view.findViewById<TextView>(R.id.tv_nick)
        var tv_time = view.findViewById<TextView>(R.id.tv_time)
    }
}
