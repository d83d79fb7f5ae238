/*
 * Lists bars for the city passed in the "city" intent extra, in a pull-to-refresh RecyclerView.
 * onCreate builds an EasyAdapter over mData and reads the city, then getBarsByCity loads the list;
 * the refresh listener calls the same method. Tapping a row opens the "/bus/main" route with that
 * bar's barId.
 */
package com.fendetra.corgi.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.bean.BarBean
import com.fendetra.commonmodule.bean.response.BarListResponse
import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.commonmodule.http.MyBaseHttpRequestCallback
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DistanceUtil
import com.fendetra.corgi.R
import com.lxj.easyadapter.EasyAdapter
import com.lxj.easyadapter.MultiItemTypeAdapter
import com.lxj.easyadapter.ViewHolder

import kotlinx.android.synthetic.main.activity_bus_list.*

@Route(path = "/bus/list")
class BusListActivity: BaseActivity() {

    // Handed to the adapter when it is built, so it must be cleared and refilled in place;
    // assigning a new list would leave the adapter showing the old one.
    lateinit var mData: ArrayList<BarBean>
    lateinit var mAdapter: EasyAdapter<BarBean>
    // Must be set from the intent before getBarsByCity runs, because the request sends it as the
    // city.
    var mCity = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bus_list)
        mData = ArrayList()
        rv.layoutManager = LinearLayoutManager(mContext)
        mAdapter = object : EasyAdapter<BarBean>(mData, R.layout.item_bar) {
            override fun bind(holder: ViewHolder, t: BarBean, position: Int) {
                holder.setText(R.id.tv_name, t.barName)
                holder.setText(R.id.tv_address, t.address)
                // The distance text is computed by DistanceUtil from the bar's lat and lng.
                holder.setText(R.id.tv_distance, DistanceUtil.calculateDistance(mContext, t.lat, t.lng))
                Glide.with(this@BusListActivity).load(t.logo).placeholder(R.mipmap.icon_default).into(holder.getView(R.id.riv_avatar) as ImageView)
                // generateActivityType is given the tv_bus_type view and t.type; the next line
                // then sets t.type as that view's text.
                AppUtils.generateActivityType(mActivity!!, t.type, holder.getView(R.id.tv_bus_type) as TextView)
                holder.setText(R.id.tv_bus_type, t.type)
            }
        }
        mAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.SimpleOnItemClickListener() {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                // The position indexes mData directly, since the adapter shows mData in the same
                // order.
                ARouter.getInstance().build("/bus/main").withString("bId", mData[position].barId).navigation()
            }
        })
        title_bar.setLeftClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        mCity = intent.getStringExtra("city")
        rv.adapter = mAdapter
        getBarsByCity()
        srl.setOnRefreshListener { getBarsByCity() }
        // The city request has no paging, so load-more is turned off.
        srl.setEnableLoadMore(false)

    }

    fun getBarsByCity() {
        HttpHelper.getInstance().getBarsByCity(mCity, object : MyBaseHttpRequestCallback<BarListResponse>() {
            override fun onLogicSuccess(t: BarListResponse?) {
                super.onLogicSuccess(t)
                // The list is cleared before refilling, so a null data field leaves it empty
                // instead of keeping stale bars.
                mData.clear()
                t?.data?.let { mData.addAll(it) }
                mAdapter.notifyDataSetChanged()
            }

            override fun onFinish() {
                super.onFinish()
                // The safe call skips finishRefresh when the synthetic srl view is null.
                srl?.apply { finishRefresh() }
            }
        })
    }
}
