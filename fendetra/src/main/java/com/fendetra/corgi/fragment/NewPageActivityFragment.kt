/*
 * Shows a paged list of shareable activities and returns the one the user taps to the caller as a
 * result. onCreate reads the earlier choice from the "activity" extra, sets up the adapter and the
 * refresh/load-more listener, then loads the first page. requestData fetches whatever page `page`
 * holds, and its callbacks fill the shared mData list and tell the adapter to redraw. The adapter
 * ticks the row whose id matches the earlier choice. Tapping a row sends that bean back under the
 * same "activity" key with RESULT_OK and closes the screen.
 */
package com.fendetra.corgi.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.response.ActivityListResponse
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.commonmodule.widget.RadiusImageView
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_new_page_activities.*
import org.jetbrains.anko.onClick

@Route(path = "/main/page/choose/activity")
class NewPageActivityFragment : BaseActivity() {
    /**
     * The selection passed in by the caller; only its id is compared when binding rows, and when
     * it is null every row shows the unchosen icon.
     */
    var mLastChooseActivity:ActivityBean?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_new_page_activities)
        // The extra is cast to ActivityBean; when it is absent, mLastChooseActivity stays null.
        intent.getSerializableExtra("activity")?.let {
            mLastChooseActivity = it as ActivityBean
        }
        mAdapter = ActivityHasSignAdapter()
        rv.adapter = mAdapter
        rv.layoutManager = LinearLayoutManager(mContext)
        srl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page number is raised before the request; onFailure steps it back so the
                // next pull asks for the same page again.
                page++
                requestData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Turns load-more back on, because a short page in an earlier load may have
                // switched it off.
                srl.setEnableLoadMore(true)
                page = 1
                requestData()
            }

        })
        title_bar.setLeftClickListener {
            finish()
        }
        requestData()
    }

    var mData = ArrayList<ActivityBean>()
    /**
     * A 1-based page index shared by the listener and the callbacks; requestData reads its current
     * value at call time.
     */
    var page = 1
    var pageSize = 10

    var mAdapter: ActivityHasSignAdapter? = null
    private fun requestData() {
        HttpHelper.getInstance().getCouldShareActivities(page, pageSize, object :
            MyBaseHttpRequestCallback<ActivityListResponse?>() {
            override fun onLogicSuccess(t: ActivityListResponse?) {
                super.onLogicSuccess(t)
                // Only a refresh of the first page replaces the list; later pages are appended
                if (page == 1) {
                    mData?.clear()
                }
                mData?.addAll(t?.data!!)
                //如果数据量不够一页，禁止上拉加载
                if (t?.data!!.size < pageSize) {
                    srl.setEnableLoadMore(false)
                }
                mAdapter?.notifyDataSetChanged()
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
                // Example: a failed load of page 3 sets page back to 2. A failed refresh leaves it
                // at 1.
                if (page > 1) {
                    page--
                }
                ToastUtil.showToast(this@NewPageActivityFragment, msg)
            }

            // Runs after both success and failure, so whichever indicator is spinning, refresh or
            // load-more, is stopped.
            override fun onFinish() {
                super.onFinish()
                srl?.finishLoadMore()
                srl?.finishRefresh()
            }
        })

    }

    inner class ActivityHasSignAdapter : RecyclerView.Adapter<ActivityHasViewholder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivityHasViewholder {
            val view = LayoutInflater.from(mContext).inflate(
                R.layout.item_activity_has_sign
                , parent, false
            )

            return ActivityHasViewholder(view)
        }

        override fun getItemCount(): Int {
            return mData.size
        }

        override fun onBindViewHolder(holder: ActivityHasViewholder, position: Int) {
            val bean = mData.get(position)
            // Glide is given the application context, so the image load is tied to the app's
            // lifecycle rather than this screen's.
            Glide.with(MyApp.instance().application)
                .load(AppUtils.fetchActivityFirstPic(bean)).into(holder.riv_avatar)
            holder.tv_title.text = bean.title
            holder.tv_tip.text = bean.content
            holder.tv_time.text = bean.signUpTime
            // Rows are matched by id, so a separate ActivityBean instance for the same activity
            // still shows as chosen.
            if (mLastChooseActivity?.id == bean.id) {
                holder.iv_choose.setImageResource(R.mipmap.icon_choose)
            } else {
                holder.iv_choose.setImageResource(R.mipmap.icon_unchoose)
            }
            // Sends the tapped bean back under the same "activity" key the caller used to pass in
            // its choice.
            holder.itemView.onClick {
                val intent = Intent()
                intent.putExtra("activity", bean)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    /**
     * Each view is looked up once when the holder is created, so onBindViewHolder only sets
     * values.
     */
    inner class ActivityHasViewholder(view: View) : RecyclerView.ViewHolder(view) {
        var iv_choose: ImageView = view.findViewById(R.id.iv_choose)
        var riv_avatar: RadiusImageView = view.findViewById(R.id.riv_avatar)
        var tv_title: TextView = view.findViewById(R.id.tv_title)
        var tv_tip: TextView = view.findViewById(R.id.tv_tip)
        var tv_time: TextView = view.findViewById(R.id.tv_time)
    }
}
