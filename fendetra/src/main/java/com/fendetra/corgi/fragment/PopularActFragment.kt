/*
 * Shows a list of popular activities in a RecyclerView inside a pull-to-refresh layout, loading
 * them through HttpHelper's billboard call and replacing the whole list on each success. The
 * fragment keeps the list in mData, which the inner adapter reads for its count and rows. The
 * inner view holder caches each row's views. Tapping a row opens either a business page or an
 * activity detail page, depending on the activity's category.
 */
package com.fendetra.corgi.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.maps.AMap
import com.bumptech.glide.Glide
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.response.ActivityListResponse
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R
import com.fendetra.corgi.activity.BussinessMainRedActivity
import com.fendetra.corgi.activity.NewActivityDetailActivity
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.corgi.widget.SeveralUserPicFram
import com.eightbitlab.rxbus.Bus
import kotlinx.android.synthetic.main.fragment_contact_list.*
import org.jetbrains.anko.onClick

class PopularActFragment : BaseFragment() {

    /**
     * Page counter: a pull-to-refresh sets it back to 1 and a load-more adds one.
     */
    var page = 1
    var pageSize = 30
    var mNowChoose : String = "new"

    lateinit var mMap: AMap

    private var mRootView: View? = null

    /**
     * Created in onViewCreated. Until then the adapter reports zero items because getItemCount
     * falls back on null.
     */
    private var mData: ArrayList<ActivityBean>? = null

    var mAdapter: PopularActivityListAdapter? = null

    private var mContext : Context? = null

    companion object {
        /**
         * The getter creates the shared fragment on first read and then keeps returning that same
         * object until it is destroyed, so get() never sees null.
         */
        private var instance: PopularActFragment? = null
            get() {
                if (field == null) {
                    field = PopularActFragment()
                }
                return field
            }

        /**
         * Reading instance runs its getter, which builds the fragment when the field is null, so
         * the !! cannot fail here.
         */
        fun get(): PopularActFragment {
            return instance!!
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.fragment_contact_list, null)
        mContext = activity
        return mRootView
    }

    override fun onFragmentFirstVisible() {
        requestData()
    }

    override fun onDestroy() {
        super.onDestroy()
        Bus.unregister(this)
        // Clears the shared field only when it still holds this fragment, so the next get() builds
        // a new one. A different fragment that is already stored there is left in place.
        if (instance === this) instance = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mData = ArrayList()
        // rv_con and srl_con are the synthetic views of fragment_contact_list. They exist only
        // once the view has been inflated, which is why this setup is done here and not in
        // onCreateView.
        rv_con.layoutManager = LinearLayoutManager(mContext)
        mAdapter = PopularActivityListAdapter()
        rv_con.adapter = mAdapter

        srl_con.setOnRefreshListener {
            page = 1
            requestData()
        }
        // Load-more is switched off, so the swipe never calls the listener below and only the
        // refresh path requests data.
        srl_con.setEnableLoadMore(false)
        srl_con.setOnLoadMoreListener {
            page = page.plus(1)
            requestData()
        }
        // Requests data as soon as the view exists. onFragmentFirstVisible calls requestData as
        // well, so both paths can send a request.
        requestData()

    }

    fun requestData(){
        HttpHelper.getInstance().getBillBoardActivity(object : MyBaseHttpRequestCallback<ActivityListResponse>() {
            // 成功
            override fun onLogicSuccess(t: ActivityListResponse?) {
                super.onLogicSuccess(t)
                // Stops before touching the views when the host activity is already destroyed,
                // because the response can arrive after the screen has closed.
                if (ActUtils.isDestroy(activity)) {
                    return
                }
                empty?.visibility = View.GONE
                try_again?.visibility = View.GONE
                // Replaces the list rather than adding to it, so each success shows only the
                // latest response.
                mData?.clear()
                mData?.addAll(t?.data!!)
                mAdapter?.notifyDataSetChanged()
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
                empty?.visibility = View.VISIBLE
                try_again?.visibility = View.VISIBLE
                // Each failure sets a new click listener on the retry view, replacing the one
                // before it, so a tap makes a single new request.
                try_again?.onClick {
                    requestData()
                }
                ToastUtil.showToast(activity, msg)
            }

            override fun onFinish() {
                super.onFinish()
                // Ends the pull-to-refresh indicator. The safe call covers a view that is already
                // gone.
                srl_con?.finishRefresh()
            }
        })
    }

    inner class PopularActivityListAdapter : RecyclerView.Adapter<PopularActivityListViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PopularActivityListViewHolder {
            // Inflates with the parent for layout params but with attachToRoot false, since
            // RecyclerView attaches the row itself.
            return PopularActivityListViewHolder(
                LayoutInflater.from(mContext).inflate(
                    R.layout.item_popular_act,
                    parent,
                    false
                )
            )
        }

        override fun getItemCount(): Int {
            return mData?.size ?: 0
        }

        override fun onBindViewHolder(holder: PopularActivityListViewHolder, position: Int) {
            var bean = mData!![position]
            // Loads with the application context, so the image request is not bound to this
            // fragment's lifecycle.
            Glide.with(MyApp.instance().application)
                .load(AppUtils.fetchActivityFirstPic(bean))
                .into(holder.iv_head)
            holder.tv_name.text = bean.title
            holder.tv_user_text.text = bean.content

            holder.itemView.onClick {
                showMock("BILL_to_activity_detail")
                // Business activities open the business page with the activity's userId under
                // "bId". Every other category opens the detail page with the activity id under
                // "PassActivityItemID".
                if (bean.category == "business") {
                    val intent = Intent(mContext, BussinessMainRedActivity::class.java)
                    intent.putExtra("bId", bean?.userId)
                    startActivity(intent)
                } else {
                    startActivity(
                        Intent(
                            context,
                            NewActivityDetailActivity::class.java
                        ).putExtra("PassActivityItemID", bean.id)
                    )
                }
            }

            // Show at most the first three signed-up users
            var signUpUses = bean.signUpUsers
            // setPics only appends, so the recycled holder's earlier pictures are removed first.
            holder.pics_fram.removeAllViews()
            if (signUpUses != null){
                // Keeps at most the first three users, e.g. five sign-ups give three pictures and
                // two give two. When the list is null or empty no pictures are shown.
                var picUrls = ArrayList(signUpUses.take(3))
                holder.pics_fram.setPics(picUrls)
            }

            var num = bean.signUpCount
            // A count of 0 hides the label. A count of 12 shows it with the text "12人报名". Both
            // branches set visibility because a recycled holder may still hold the state from its
            // previous row.
            if (bean.signUpCount == 0){
                holder.time_fram.visibility = View.GONE
            }else{
                holder.time_fram.visibility = View.VISIBLE
                holder.time_fram.text = "${bean.signUpCount}人报名"
            }
        }

    }

    /**
     * Looks up each row's views once when the holder is built, so binding does not search the view
     * tree again.
     */
    inner class PopularActivityListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tv_name = itemView.findViewById<TextView>(R.id.tv_nickname)
        var iv_head = itemView.findViewById<EaseImageView>(R.id.iv_head)
        var tv_user_text = itemView.findViewById<TextView>(R.id.tv_user_text)
        var pics_fram = itemView.findViewById<SeveralUserPicFram>(R.id.pics_fram)
        var time_fram = itemView.findViewById<TextView>(R.id.time_fram)
    }
    
}
