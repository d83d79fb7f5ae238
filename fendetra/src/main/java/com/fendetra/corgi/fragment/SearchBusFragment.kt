/*
 * Shows a paged list of bars that match a search key, fetched from the server through
 * HttpHelper.getAllBus and stored in mData, which the inner adapter renders. Requests start on
 * view creation, on pull-to-refresh (page reset to 1), on load-more (page incremented) and when a
 * SearchBusEvent carries a different key. Every request captures a sequence number, so only the
 * newest reply changes the list. Page 1 replaces mData and later pages append to it, while
 * onFinish stops the refresh indicators and the loading overlay.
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

import com.bumptech.glide.Glide
import com.fendetra.commonmodule.bean.BarBean
import com.fendetra.commonmodule.bean.response.BarListResponse
import com.fendetra.commonmodule.event.SearchBusEvent
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.util.DistanceUtil
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.commonmodule.widget.hideLoading
import com.fendetra.commonmodule.widget.showLoading
import com.fendetra.corgi.R
import com.fendetra.corgi.activity.BussinessMainRedActivity
import com.fendetra.corgi.constant.SharePrefrenceConstants
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.corgi.widget.MyRecycleviewLinearLayoutManager
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.fragment_search.*

import org.jetbrains.anko.onClick

class SearchBusFragment : BaseFragment() {

    companion object {
        /**
         * The one shared instance is created lazily under a lock on first access, so its key, page
         * and list stay with it wherever it is reused.
         */
        val instance: SearchBusFragment by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SearchBusFragment() }
    }

    private var mRootView: View? = null
    /**
     * Created in onViewCreated before the adapter is attached; the adapter reads this list
     * directly for its count and rows.
     */
    lateinit var mData: ArrayList<BarBean>
    lateinit var mAdapter: SearchBusAdapter
    /**
     * One-based: refresh and a new key set it to 1, load-more raises it, and a failed later page
     * lowers it again.
     */
    var page: Int = 1
    var pageSize: Int = 20
    var mContext: Context? = null
    var key: String = ""
    /**
     * Raised once per request; a callback whose captured value no longer matches returns early.
     * Example: a new key sends request 3 while request 2 is pending, so reply 2 is ignored.
     */
    private var requestSeq = 0
    var manager: MyRecycleviewLinearLayoutManager? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mRootView = inflater.inflate(R.layout.fragment_search, null)
        mContext = activity
        return mRootView
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mData = ArrayList()
        mAdapter = SearchBusAdapter()

        rv.layoutManager = LinearLayoutManager(mContext)
        rv.adapter = mAdapter

        srl.setOnRefreshListener {
            page = 1
            requestData()
        }

        srl.setOnLoadMoreListener {
            page++
            requestData()
        }

        // A new search key restarts paging from the first page
        Bus.unregister(this)
        Bus.bus.ofType(SearchBusEvent::class.java).subscribe {
            // Both keys are trimmed for the comparison, so "abc " after "abc" starts nothing, but
            // the untrimmed key is what gets stored and sent.
            if (key.trim() != it.key.trim()) {
                key = it.key
                page = 1
                MobclickAgent.onEvent(mContext, "ACT_search_bar")
                showLoading(requireContext())
                requestData()
            }

        }.registerInBus(this)

        requestData()
        // The empty view stays shown until a successful reply decides whether there are rows.
        empty.visibility = View.VISIBLE

    }

    override fun onDestroy() {
        super.onDestroy()
        Bus.unregister(this)
    }

    fun requestData() {
        // The coordinates are read again on every request; the fixed defaults apply only when
        // nothing is stored.
        val lat = PreferencesUtils.getString(mContext, SharePrefrenceConstants.REALLAT, "39.91757038")
        val lng = PreferencesUtils.getString(mContext, SharePrefrenceConstants.REALLNG, "116.39705658")
        val seq = ++requestSeq
        HttpHelper.getInstance().getAllBus(
            key,
            lat,
            lng,
            page,
            pageSize,
            object : MyBaseHttpRequestCallback<BarListResponse>() {
                override fun onLogicSuccess(t: BarListResponse?) {
                    super.onLogicSuccess(t)
                    if (seq != requestSeq) {
                        return
                    }
                    // Once the activity is gone, the reply is dropped without touching the list or
                    // views.
                    if (ActUtils.isDestroy(activity)) {
                        return
                    }
                    // page is read when the reply arrives; the sequence check above guarantees no
                    // newer request has changed it in the meantime.
                    if (page == 1) {
                        mData.clear()
                    }
                    mData.addAll(t?.data!!)
                    mAdapter.notifyDataSetChanged()

                    // The empty view is decided by the whole accumulated list, not by this page
                    // alone.
                    if (mData.size == 0) {
                        empty.visibility = View.VISIBLE
                        empty_tv.text = "暂无相关商户"
                    } else {
                        empty.visibility = View.GONE
                    }

                }

                override fun onFailure(errorCode: Int, msg: String?) {
                    super.onFailure(errorCode, msg)
                    if (seq != requestSeq) {
                        return
                    }
                    // A failed later page is requested again on the next load-more.
                    if (page > 1) {
                        // Example: load-more raises page from 2 to 3, the request fails, page
                        // returns to 2, and the next load-more asks for 3 again.
                        page--
                    }
                    ToastUtil.showToast(activity, msg)
                }

                override fun onFinish() {
                    super.onFinish()
                    // The view is looked up through view?, so nothing happens if the fragment's
                    // view is already gone when the request ends.
                    view?.findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
                    view?.findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore()
                    hideLoading()
                }
            })
    }

    inner class SearchBusAdapter : RecyclerView.Adapter<SearchBusViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchBusViewHolder {
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_search_bar, parent, false)
            return SearchBusViewHolder(view)
        }

        override fun getItemCount(): Int {
            return mData.size
        }

        override fun onBindViewHolder(holder: SearchBusViewHolder, position: Int) {
            val bar = mData.get(position)
            if (mContext != null) {
                // The logo is loaded only while a context is held, with the default icon shown
                // until it arrives.
                Glide.with(mContext!!).load(bar.logo).placeholder(R.mipmap.icon_default).into(holder.riv_avatar)
            }
            holder.tv_name.text = bar.barName
            holder.tv_text.text = bar.address
            // The distance comes from the bar's coordinates, worked out by DistanceUtil with the
            // fragment's context.
            holder.tv_distance.text = DistanceUtil.calculateDistance(context, bar.lat, bar.lng)

            holder.itemView.onClick {
                // The tapped bar's id is passed to the detail screen under the "bId" extra.
                startActivity(Intent(mContext, BussinessMainRedActivity::class.java).putExtra("bId", bar.barId))
            }
        }

    }

    inner class SearchBusViewHolder : RecyclerView.ViewHolder {
        val riv_avatar: EaseImageView
        val tv_name: TextView
        val tv_distance: TextView
        val tv_text: TextView


        /**
         * Each row's views are looked up once here and then reused on every bind.
         */
        constructor(itemView: View) : super(itemView) {
            riv_avatar = itemView.findViewById(R.id.riv_avatar)
            tv_name = itemView.findViewById(R.id.tv_name)
            tv_distance = itemView.findViewById(R.id.tv_distance)
            tv_text = itemView.findViewById(R.id.tv_text)
        }
    }


}
